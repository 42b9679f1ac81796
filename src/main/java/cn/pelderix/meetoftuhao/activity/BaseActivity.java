/*
 * Base for the app's activities: each instance registers with MyApplication while alive, records
 * itself in the static currentContext when resumed, and reports resume and pause to MobclickAgent.
 * Back presses go through the overridable superOnKeyDown. JSON responses are split into a code and
 * the JSON and passed to onJsonResult, which shows the server's message whenever the code is
 * nonzero.
 */
package cn.pelderix.meetoftuhao.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.base.FrameActivity;
import frame.net.upload.HttpResponse;

import org.json.JSONObject;

/**
 * 应用内所有Activity的基类
 */
public class BaseActivity extends FrameActivity {

	/**
	 * 当前显示在最上层的Activity
	 */
	public static BaseActivity currentContext;

	// 上次按返回键的时间
	private long lastBackTime = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		MyApplication.registerActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentContext = this;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.unregisterActivity(this);
		if (currentContext == this) {
			currentContext = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return superOnKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回键的处理，子类可重写
	 */
	public boolean superOnKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 再按一次退出程序
	 */
	public void handleDoubleBackExit() {
		long now = System.currentTimeMillis();
		// E.g. a press at t=50000 ms only shows a toast; one at 51500 is within 2000 ms and exits,
		// while one at 52500 shows the toast again.
		if (now - lastBackTime > 2000) {
			lastBackTime = now;
			showToast(StringDecryptor.decrypt(""));
		} else {
			MyApplication.exitApp(this);
		}
	}

	@Override
	public void onJsonResponse(HttpResponse resp, int action) {
		JSONObject json = resp.getJson();
		// optInt gives 0 for a missing key, so such a response counts as success.
		onJsonResult(json, json.optInt(StringDecryptor.decrypt("")), action);
	}

	/**
	 * 请求返回的结果，code不为0时提示服务器返回的信息
	 */
	public void onJsonResult(JSONObject json, int code, int action) {
		if (code != 0) {
			showToast(json.optString(StringDecryptor.decrypt("")));
		}
	}

}
