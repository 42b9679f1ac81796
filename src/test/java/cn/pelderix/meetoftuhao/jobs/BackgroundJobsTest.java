package cn.pelderix.meetoftuhao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.recevier.AlarmReceiver;

import frame.analytics.AnalyticsHelper;
import frame.analytics.service.MyBackService;
import frame.receiver.TimerReceiver;
import frame.service.SysTimeService;
import frame.storage.PrefsHelper;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * What runs behind the screens from the start: analytics counting and its upload service, the local
 * clock the timers keep, the daily come-back alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	private final AppHost host = new AppHost();

	private int started(Class<? extends Service> cls) {
		int n = 0;
		for (Service s : host.services) {
			n += cls.isInstance(s) ? 1 : 0;
		}
		return n;
	}

	/** Lets the alarm that goes to this receiver go off, as the system does when its time comes. */
	private void fire(Class<?> receiver) {
		AlarmManager alarms = host.app.getSystemService(AlarmManager.class);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			ComponentName target = shadowOf(alarm.operation).getSavedIntent().getComponent();
			if (target != null && target.getClassName().equals(receiver.getName())) {
				shadowOf(alarms).fireAlarm(alarm);
				host.settle(1);
				return;
			}
		}
		throw new AssertionError("no alarm for " + receiver.getName());
	}

	private long localClock() {
		return PrefsHelper.readLongWithContext(host.app, StringDecryptor.decrypt(""), -1);
	}

	@Test
	public void analyticsServerTimeAndDailyAlarm() throws Exception {
		host.signIn();
		assertEquals(1, started(MyBackService.class));
		assertEquals(1, started(SysTimeService.class));

		// the date tab counts its taps in the local analytics store
		int counted = AnalyticsHelper.getLocalMicrospot().getCount();
		host.click(R.id.main_bottom_btn1);
		assertTrue(AnalyticsHelper.getLocalMicrospot().getCount() > counted);
		host.click(R.id.main_bottom_btn4);

		// the timer's tick keeps the local clock: each tick moves it on by the time since the last one
		fire(TimerReceiver.class);
		long clock = localClock();
		assertTrue(clock > 0);
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		fire(TimerReceiver.class);
		assertTrue(localClock() - clock >= 60000);

		// the daily alarm, with the app in the background: a come-back notification, and the next day's alarm
		NotificationManager notices = host.app.getSystemService(NotificationManager.class);
		assertEquals(0, shadowOf(notices).getAllNotifications().size());
		ActivityManager tasks = host.app.getSystemService(ActivityManager.class);
		shadowOf(tasks).setTasks(Collections.emptyList());
		fire(AlarmReceiver.class); // no running task listed
		assertEquals(1, shadowOf(notices).getAllNotifications().size());
		assertEquals(Notification.FLAG_AUTO_CANCEL, shadowOf(notices).getAllNotifications().get(0).flags & Notification.FLAG_AUTO_CANCEL);
		notices.cancelAll();
		ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
		launcher.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Home");
		shadowOf(tasks).setTasks(Collections.singletonList(launcher));
		fire(AlarmReceiver.class);
		assertEquals(1, shadowOf(notices).getAllNotifications().size());
		fire(AlarmReceiver.class);

		// leaving the app (back twice on the mine tab) hands the counted events to the upload service
		ShadowProcess.clearKilledProcesses();
		host.back();
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		host.back();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals(2, started(MyBackService.class));
	}
}
