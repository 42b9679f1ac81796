/*
 * Starts two repeating RTC_WAKEUP alarms from onCreate, one every second and one every ten
 * minutes, each delivering a broadcast to TimerReceiver. Both PendingIntents use request code 0
 * and the same component and are told apart only by their actions, so they remain separate alarms
 * only while the two actions differ. Otherwise the second would match the first and replace its
 * schedule.
 */
package frame.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.receiver.TimerReceiver;

public class SysTimeService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returns no binder, so the alarms are started only by starting the service.
		return null;
	}

	@Override
	public void onCreate() {
		startAlarms();
		super.onCreate();
	}

	public void startAlarms() {
		final PendingIntent secondIntent = createSecondIntent();
		AlarmManager secondManager = (AlarmManager)getSystemService(AlarmManager.class);
		// The first broadcast fires immediately, and each one after that fires every 1000 ms.
		secondManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1 * 1000, secondIntent);

		final PendingIntent tenMinuteIntent = createTenMinuteIntent();
		AlarmManager tenMinuteManager = (AlarmManager)getSystemService(AlarmManager.class);
		// Ten minutes is 600000 ms; this alarm drives the server time request in TimerReceiver.
		tenMinuteManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 10 * 60 * 1000, tenMinuteIntent);
	}

	private PendingIntent createSecondIntent() {
		Intent i = new Intent(this, TimerReceiver.class);
		i.setAction(StringDecryptor.decrypt(""));
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, i, 0);
		return sender;
	}

	private PendingIntent createTenMinuteIntent() {
		Intent i = new Intent(this, TimerReceiver.class);
		i.setAction(StringDecryptor.decrypt(""));
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, i, 0);
		return sender;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
