/*
 * Keeps a locally stored clock value moving forward and corrects it from a server. One broadcast
 * action advances the stored millisecond time by the realtime elapsed since the previous advance,
 * but only when two preference flags are false. A second action starts a background JSON POST.
 * When that reply arrives in under 5 seconds and reports success, the stored time is replaced by
 * the server time plus half the round trip, with one flag set true before that write and a flag
 * set false after it. Other replies go through retry(3), and the reply is logged only when that
 * returns false.
 */
package frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.base.BackgroundTask;
import frame.net.HttpClient;
import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerReceiver extends BroadcastReceiver {
	/**
	 * Set on every broadcast so the background task in requestServerTime can write preferences
	 * after onReceive has returned.
	 */
	private Context appContext;
	/**
	 * Static, so it is shared by every receiver instance in the process; it starts at 0 again only
	 * when the process is recreated.
	 */
	private static long lastTick; // 上次推进时的开机时长, 0表示还未推进过
	
	@Override
	public void onReceive(Context context, Intent intent) {
		appContext = context;
		if (StringDecryptor.decrypt("")
				.equals(intent.getAction())
				&& !PrefsHelper
						.getBoolean(StringDecryptor.decrypt(""))) { // 每次推进本地保存的时间
			// -1 is the marker for no stored time yet, and it sends the next step to the wall
			// clock.
			long t = PrefsHelper.readLongWithContext(context, StringDecryptor.decrypt(""), -1);
			final long newT;
			if (t == -1) {
				newT = (long) System.currentTimeMillis();
			} else {
				// Example: stored 100000, lastTick 5000 and current realtime 6200 give 101200.
				// With no previous tick, one second is assumed, which matches the one-second alarm
				// set in SysTimeService.
				newT = t + (lastTick == 0 ? 1000 : SystemClock.elapsedRealtime() - lastTick);
			}
			// Updated even when the write below is skipped, so the next interval is counted from
			// this broadcast rather than from the last write.
			lastTick = SystemClock.elapsedRealtime();
			if(!PrefsHelper.getBooleanWithContext(context, StringDecryptor.decrypt(""))){
				PrefsHelper.putLongWithContext(context, StringDecryptor.decrypt(""), newT);
			}
		} else if (StringDecryptor.decrypt("")
				.equals(intent.getAction())) {
			requestServerTime();
		}
	}
	
	private void requestServerTime() {
		new BackgroundTask() {
			@Override
			public void run() {
				// Start of the round-trip measurement, which both filters slow replies and sizes
				// the latency correction.
				final long requestTime = System.currentTimeMillis();
				
				// 请求
				HttpClient httpClient = new HttpClient();
				JSONObject params = new JSONObject();
				try {
					// A JSON failure is only printed, and the request is still posted with
					// whatever params holds.
					params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				HttpResponse response = httpClient.postJson(StringDecryptor.decrypt(""), params);
				final long respTime = System.currentTimeMillis();
				// A reply taking 5000 ms or more is handled like a failed one, even when it
				// reports success.
				if (response.getJson()!= null && response.getJson().optBoolean(StringDecryptor.decrypt("")) && (respTime - requestTime) < 5000) {
					PrefsHelper.putBooleanWithContext(appContext, StringDecryptor.decrypt(""), true);
					// The server value is multiplied by 1000, converting seconds to the
					// milliseconds kept locally.
					long serverTime = response.getJson().optLong(StringDecryptor.decrypt(""))*1000;
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + serverTime);
					// Assumes symmetric latency: a 1200 ms round trip adds 600 ms to the server
					// time.
					serverTime += (respTime - requestTime) / 2;
					PrefsHelper.putLongWithContext(appContext, StringDecryptor.decrypt(""),
							serverTime);
					PrefsHelper.putBooleanWithContext(appContext, StringDecryptor.decrypt(""), false);
				} else if (!retry(3)) {
					// getJson() may be null here, and it is concatenated as is.
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + response.getJson());
				}
			}
		}.start();
	}
}
