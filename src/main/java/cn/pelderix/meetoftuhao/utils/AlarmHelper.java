/*
 * Schedules and cancels the one-day alarm aimed at AlarmReceiver, which calls scheduleDailyAlarm
 * again to keep the alarm repeating. Both methods build the same explicit intent with request code
 * 0, so the PendingIntent from one matches the other.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.recevier.AlarmReceiver;

public class AlarmHelper {

	public static final String alarmAction = StringDecryptor.decrypt("");

	public static void scheduleDailyAlarm(Context context, long currentTime) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(AlarmManager.class);
		Intent intent = new Intent(alarmAction).setClass(context, AlarmReceiver.class);
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this intent, so only the newest
		// alarm stays live.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		// From KitKat on, set is inexact; setWindow with a window length of 0 keeps delivery at
		// exactly 86400000 ms (24 hours) after currentTime.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			alarmManager.setWindow(AlarmManager.RTC_WAKEUP, currentTime + 86400000, 0, pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, currentTime + 86400000, pendingIntent);
		}
	}

	public static void cancelDailyAlarm(Context context) {
		Intent intent = new Intent(alarmAction).setClass(context, AlarmReceiver.class);
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(AlarmManager.class);
		// The alarm manager matches the alarm by an equal intent, so cancelling here removes the
		// one set by scheduleDailyAlarm.
		alarmManager.cancel(pendingIntent);
	}
}
