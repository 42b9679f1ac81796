/*
 * Handles the daily alarm broadcast. While a stored counter is below 7, it re-arms itself one day
 * ahead through AlarmHelper; once the counter reaches 7 it cancels the alarm. Whenever the app
 * does not own the top task, it increments a stored counter and posts a notification titled with
 * the app label. getForegroundState supplies that check from the running task list.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.AlarmHelper;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import frame.storage.PrefsHelper;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
			int currentCount = PrefsHelper.readInt(StringDecryptor.decrypt(""), 0);
			// Example: a stored value of 6 re-arms the alarm for the same time tomorrow, while 7
			// or more cancels it so no further alarms fire.
			if (currentCount < 7) {
				AlarmHelper.scheduleDailyAlarm(context, System.currentTimeMillis());
			} else {
				AlarmHelper.cancelDailyAlarm(context);
			}
			// Both "running but not on top" (2) and "not running" (0) lead here; only owning the
			// top task suppresses the notification.
			if (getForegroundState(context, context.getPackageName()) != 1) {
				int count = PrefsHelper.readInt(StringDecryptor.decrypt(""), 0);
				PrefsHelper.putInt(
						StringDecryptor.decrypt(""),
						count + 1);
				String label = (String) context.getPackageManager()
						.getApplicationLabel(context.getApplicationInfo());
				NotificationHelper.showNotification(context, label,
						StringDecryptor.decrypt(""),
						NotificationHelper.notificationIdTwo, 2);
			}
		}
	}

	/**
	 * Returns 1 if the package owns the top task, 2 if it owns another running task, else 0.
	 */
	public static int getForegroundState(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(ActivityManager.class);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(20);
		// Only the first 20 running tasks are inspected, with index 0 as the top one; an empty
		// list falls straight through to 0.
		if (!tasks.isEmpty() && tasks.get(0).topActivity.getPackageName().equals(packageName)) {
			return 1;
		}
		for (ActivityManager.RunningTaskInfo info : tasks) {
			if (info.topActivity.getPackageName().equals(packageName)) {
				return 2;
			}
		}
		return 0;
	}
}
