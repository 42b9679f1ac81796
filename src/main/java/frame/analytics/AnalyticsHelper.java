/*
 * Counts analytics events in memory and hands the upload to MyBackService. While isUploading is
 * true, count sends new events to a separate pending tally, so the tally being sent stays
 * unchanged. After an upload, onUploadSuccess must run before finishUpload; in the reverse order,
 * the pending events just merged in would be cleared.
 */
package frame.analytics;

import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.service.MyBackService;
import frame.base.FrameApplication;

/**
 * 打点记录的上传
 */
public class AnalyticsHelper {

	/**
	 * 是否正在上传
	 */
	public static boolean isUploading = false;

	// 待上传的记录
	private static LocalMicrospot localMicrospot = new LocalMicrospot();

	// 上传过程中产生的记录，上传结束后并入待上传记录
	private static LocalMicrospot pendingMicrospot = new LocalMicrospot();

	public static LocalMicrospot getLocalMicrospot() {
		return localMicrospot;
	}

	static void count(String eventId) {
		if (isUploading) {
			pendingMicrospot.add(eventId);
		} else {
			localMicrospot.add(eventId);
		}
	}

	/**
	 * 上传打点记录
	 */
	public static void report(User user, boolean flag) {
		Context context = FrameApplication.getInstance();
		Intent intent = new Intent(context, MyBackService.class);
		intent.setAction(MyBackService.ACTION_SEND_MESSAGE);
		intent.putExtra(StringDecryptor.decrypt(""), flag);
		intent.putExtra(StringDecryptor.decrypt(""), user);
		context.startService(intent);
	}

	/**
	 * 上传成功，清除已上传的记录
	 */
	public static void onUploadSuccess() {
		localMicrospot.clear();
	}

	/**
	 * 上传结束（成功或失败），并入上传过程中产生的记录；失败时已有记录保留到下次上传
	 */
	public static void finishUpload() {
		// On success this runs after onUploadSuccess. Example: local {a:2} and pending {a:1};
		// success leaves {a:1}, while failure leaves {a:3} because matching ids are summed.
		localMicrospot.addAll(pendingMicrospot);
		pendingMicrospot.clear();
	}
}
