/*
 * Background service driven by start intents. Each recognised action does one thing: arm a
 * five-minute wake-up alarm and fetch remote config, run a location search, set a preference flag
 * after a minute, or post device statistics. Replies arrive through the ResponseListener
 * callbacks, and onJsonResponse routes each one by the request id passed to execute (114, 115 or
 * 116). Parsed results go into static MyApplication fields and are announced with broadcasts. The
 * alarm's AlarmManager and PendingIntent are kept so onDestroy can cancel them, and onDestroy also
 * unregisters from the ServiceRegistry that executeTask uses.
 */
package cn.pelderix.meetoftuhao.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.UserInfo2;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.BackgroundTask;
import frame.net.ResponseListener;
import frame.net.ServiceRegistry;
import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import org.json.JSONObject;

/**
 * 轮询服务
 * 
 */
public class NewsService extends Service implements ResponseListener {
	/**
	 * Request ids are passed to execute and matched again in onJsonResponse; the stats request
	 * uses the literal 116 in both places.
	 */
	private static final int ACTION_NEWS_REQUEST = 114;
	private static final int LOCATION_SEARCH_REQUEST = 115;
	/**
	 * Intent actions recognised by onStart; each one selects a single branch there.
	 */
	private static String startAction = StringDecryptor.decrypt("");
	private static String profileAction = StringDecryptor.decrypt("");
	private static String delayedAction = StringDecryptor.decrypt("");
	private static String syncAction = StringDecryptor.decrypt("");

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Logger.log(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Logger.log(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
		// The system can deliver a null intent when it restarts the service; nothing is done in
		// that case.
		if (intent != null) {
			try {
				if (TextUtils.equals(intent.getAction(), startAction)) {
					Intent i1 = new Intent(this, Receiver.class);
					i1.setAction(StringDecryptor.decrypt(""));
					// Request code 100 with flags 0 reuses any matching PendingIntent, so repeated
					// start actions share one alarm slot and the set call below replaces the
					// earlier alarm.
					pendingAlarmIntent = PendingIntent.getBroadcast(this, 100, i1, 0);
					alarmManager = (AlarmManager) getSystemService(AlarmManager.class);
					long latestTimeMillis = System.currentTimeMillis();
					// 300000 ms is five minutes from now, and RTC_WAKEUP wakes the device to
					// deliver it.
					alarmManager.set(AlarmManager.RTC_WAKEUP, 300000
							+ latestTimeMillis, pendingAlarmIntent);

					// Config is fetched only for a signed-in user, but the alarm is armed either
					// way.
					if (MyApplication.currentUser != null) {
						RequestFactory.buildConfigRequest().execute(this,
								ACTION_NEWS_REQUEST,StringDecryptor.decrypt(""));
					}

				} else if (TextUtils.equals(intent.getAction(), profileAction)) {
					if (MyApplication.currentUser != null) {
						Logger.log(StringDecryptor.decrypt(""),
								StringDecryptor.decrypt(""));
						RequestFactory.buildLocationSearchRequest((Integer) null, 0)
								.execute(this,LOCATION_SEARCH_REQUEST,StringDecryptor.decrypt(""));
					}
				} else if (TextUtils.equals(intent.getAction(), NewsService.delayedAction)) {
					// The runnable runs on the looper the handler was bound to, 60000 ms (one
					// minute) after posting, then sets the flag and broadcasts.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							PrefsHelper.putBoolean(StringDecryptor.decrypt(""),
									true);
							Intent intent = new Intent(StringDecryptor.decrypt(""));
							sendBroadcast(intent);
						}
					}, 60000);
				}else if(TextUtils.equals(intent.getAction(), NewsService.syncAction)){
					RequestFactory.buildStatRequest(MyApplication.deviceInfo.deviceId)
						    .execute(this, 116, StringDecryptor.decrypt(""));
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the start action sets pendingAlarmIntent, so a service that never received it skips
		// this step; otherwise both the alarm and the PendingIntent itself are cancelled.
		if (pendingAlarmIntent != null) {
			alarmManager.cancel(pendingAlarmIntent);
			pendingAlarmIntent.cancel();
		}
		ServiceRegistry.unregister(this);
		Logger.log(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
	}

	/**
	 * The no-argument constructor binds the handler to the looper of the thread constructing the
	 * service; onStart uses it for its delayed post.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			int what = msg.what;
		}
	};
	/**
	 * Assigned together in the start branch and read back in onDestroy.
	 */
	private AlarmManager alarmManager;
	private PendingIntent pendingAlarmIntent;

	@Override
	public void onRequestFailed(int taskId) {
		
		
	}

	@Override
	public void onRequestCancelled(int taskId) {
		
		
	}

	@Override
	public void onRequestFinished(int taskId) {
		
		
	}

	@Override
	public void onJsonResponse(HttpResponse output, int requestId) {
		
		
		// Each branch below reads an error code and acts on the payload only when that code is 0.
		JSONObject response = output.getJson();
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+requestId);
		if(requestId == ACTION_NEWS_REQUEST){
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			int errorCode = response
					.optInt(StringDecryptor.decrypt(""));
			if (errorCode == 0) {
				UserInfo2 configHolder = new UserInfo2();
				configHolder.setEntryShown(response.optBoolean(StringDecryptor.decrypt("")));
				configHolder.setPromptShown(response.optBoolean(StringDecryptor.decrypt("")));
				configHolder.setDailyLimit(response.optInt(StringDecryptor.decrypt("")));
				configHolder.setFreeLimit(response.optInt(StringDecryptor.decrypt("")));
				configHolder.setRewardLimit(response.optInt(StringDecryptor.decrypt("")));
				configHolder.setLevel(response.optInt(StringDecryptor.decrypt("")));
				configHolder.setCount(response.optInt(StringDecryptor.decrypt("")));
				configHolder.setGainFcoinRead(response.optBoolean(StringDecryptor.decrypt("")));

				configHolder.setPayEnabled(response.optBoolean(StringDecryptor.decrypt("")));
				configHolder.setPrice(response.optDouble(StringDecryptor.decrypt("")));
				configHolder.setDiscount(response.optDouble(StringDecryptor.decrypt("")));
				configHolder.setReviewMode(response.optBoolean(StringDecryptor.decrypt("")));
				configHolder.setMinInterval(response.optInt(
						StringDecryptor.decrypt("")));
				configHolder.setMaxInterval(response.optInt(
						StringDecryptor.decrypt("")));
				// isNull is true for a missing key as well as for JSON null, so the notice switch
				// defaults to on unless the server sends a value.
				if(!response.isNull(StringDecryptor.decrypt(""))){
					configHolder.setNoticeEnabled(response.optBoolean(StringDecryptor.decrypt("")));
				}else {
					configHolder.setNoticeEnabled(true);
				}
				
				// A notice counts as new only when the received value beats the stored one, which
				// defaults to -1. Example: stored 5 and received 7 sets the flag and stores 7,
				// while received 5 changes nothing. The stored value therefore only grows.
				if(!response.isNull(StringDecryptor.decrypt("")) && 
						response.optLong(StringDecryptor.decrypt("")) > PrefsHelper.readLong(StringDecryptor.decrypt(""), -1L)){
					configHolder.setHasNewNotice(true);
					PrefsHelper.putLong(StringDecryptor.decrypt(""), response.optLong(StringDecryptor.decrypt("")));
				}
				
				Logger.log(StringDecryptor.decrypt(""), configHolder.getNoticeEnabled()+"");
				// Replaces the shared config object as a whole, then broadcasts so listeners can
				// reread it.
				MyApplication.configHolder = configHolder;
				sendBroadcast(new Intent(StringDecryptor.decrypt("")));
			}
		} else if (requestId == LOCATION_SEARCH_REQUEST) {
			int errorCode = response
					.optInt(StringDecryptor.decrypt(""));
			if (errorCode == 0) {
				Logger.log(StringDecryptor.decrypt(""),
						StringDecryptor.decrypt(""));
				// The status and user id read below come from MyApplication.userConfig after this
				// call.
				ResponseParser.applyUserConfig(response, true);
				
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+MyApplication.userConfig.getStatus());
				
				Logger.log(StringDecryptor.decrypt(""), response.toString());
				
				// The call helper starts only when calls are enabled, using the user id read after
				// the config was applied.
				if(AgoraCallHelper.isCallEnabled()){
					AgoraCallHelper.start(this, MyApplication.userConfig.getUserId());
				}
				sendBroadcast(new Intent(StringDecryptor.decrypt("")));
			} else {
				Logger.log(StringDecryptor.decrypt(""),
						StringDecryptor.decrypt("")+response.optString(StringDecryptor.decrypt("")));
			}
		} else if(requestId == 116){
			int errorCode = response.optInt(StringDecryptor.decrypt(""));
			// A successful stats upload clears a stored boolean flag; a failure only logs the
			// server message.
			if(errorCode == 0){
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
			}else{
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+response.optString(StringDecryptor.decrypt("")));
			}
		}
		
	}

	@Override
	public void onRequestCompleted(HttpResponse output, int requestId) {
		
		
	}

	@Override
	public void executeTask(BackgroundTask task, String TAG) {
		
		// Tasks run through ServiceRegistry under this service, and onDestroy calls unregister for
		// the same service.
		ServiceRegistry.execute(this, task, TAG);
		
	}

	@Override
	public boolean stopService(Intent name) {
		Logger.log(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
		return super.stopService(name);
	}
	
}
