/*
 * Runs an Alipay payment off the main thread and turns its outcome into toasts and an in-app
 * broadcast. startPay hands the order string to PayTask.pay on a new thread, and that thread posts
 * the raw result string to handler as message 1. handleMessage runs on the thread that built the
 * helper, parses the string with PayResult and compares its status against fixed strings. One
 * status shows a toast and broadcasts an intent with a flag extra of 1. Any other status may show
 * a toast and broadcasts an intent that also carries the status and result, and both broadcasts
 * are limited to this app's package.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;

import com.alipay.sdk.app.PayTask;

public class AliPayHelper {

	/**
	 * Serves as the PayTask's context and as the source of the toasts and broadcasts.
	 */
	Activity activity;
	
	public AliPayHelper(Activity activity){
		this.activity=activity;
	}
	
	public void startPay(final String payInfo){
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				// The result goes through handler so that the toast and broadcast run on the
				// handler's thread rather than on the worker thread.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs AliPayHelper.
	 * Field initializers run during construction, so the helper must be built on a thread that has
	 * a looper, or construction throws.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getMemo();// 支付宝返回详细信息
				String status = payResult.getResultStatus();// 支付宝返回交易状态
				String result = payResult.getResult();// 支付宝返回的生成数据

				// The broadcast for this first matching status carries only the flag extra, so its
				// receivers get no status or result.
				if (TextUtils.equals(status, StringDecryptor.decrypt(""))) {
					Toast.makeText(activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(StringDecryptor.decrypt(""));
					intent.putExtra(StringDecryptor.decrypt(""), 1);
					intent.setPackage(activity.getPackageName());
					activity.sendBroadcast(intent);
				} else {
					// These comparisons only choose which toast to show. A status matching none of
					// them shows no toast but still reaches the broadcast below.
					if (TextUtils.equals(status, StringDecryptor.decrypt(""))) {
						Toast.makeText(activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(status, StringDecryptor.decrypt(""))) {
						Toast.makeText(activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(status, StringDecryptor.decrypt(""))) {
						Toast.makeText(activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(status, StringDecryptor.decrypt(""))) {
						Toast.makeText(activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
					}

					Intent intent = new Intent(StringDecryptor.decrypt(""));
					intent.putExtra(StringDecryptor.decrypt(""), 1);
					intent.putExtra(StringDecryptor.decrypt(""), status);
					intent.putExtra(StringDecryptor.decrypt(""), result);
					intent.setPackage(activity.getPackageName());
					activity.sendBroadcast(intent);
				}
				break;
			}
			case 2:
				// Case 2 shows a fixed prefix followed by the string form of msg.obj.
				Toast.makeText(activity, StringDecryptor.decrypt("") + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

}
