/*
 * Registers an account from a phone number, SMS code and password, then signs the user in and
 * moves on to profile editing. The send-code button fires request 100 and starts a once-per-second
 * Timer, whose ticks are relayed through the main-thread handler as message 144 (show seconds
 * left) or 145 (restore the button). The register button fires request 22. onJsonResponse sends a
 * zero status for 22 into handleRegistResult, while a non-zero status for 100, or a failed request
 * 100, re-enables the code button. The timer is cancelled on reset and in onDestroy.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.base.cache.CacheRefresher;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 注册：手机号、短信验证码、密码。注册成功后登录并去完善资料
 */
public class RegistActivity extends BaseActivity {
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	private Button codeButton;
	private Button registButton;
	/**
	 * Read from the launching intent in onCreate and passed on unchanged to the profile editor; it
	 * is null when the intent has no such extra.
	 */
	protected Class targetClass; // 完善资料后要跳转的页面

	/**
	 * Seconds left in the countdown; the timer thread writes it and the handler shows it.
	 */
	private int countdown;
	private Timer timer = null;

	// 验证码倒计时
	private Handler handler = new Handler() {
		// The handler is created on the main thread together with the activity, so this runs
		// there. The TimerTask runs on the Timer's own thread and cannot touch views, so it posts
		// 144 or 145 here instead.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 144:
				codeButton.setText(countdown + "");
				break;
			case 145:
				resetCodeButton();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_regist);
		targetClass = (Class) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));

		phoneEdit = (EditText) findViewById(R.id.regist_phone_et);
		codeEdit = (EditText) findViewById(R.id.regist_code_et);
		passwordEdit = (EditText) findViewById(R.id.regist_password_et);
		codeButton = (Button) findViewById(R.id.regist_code_btn);
		registButton = (Button) findViewById(R.id.regist_regist_btn);

		findViewById(R.id.regist_back_ly).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		codeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String phone = getTextOrNull(phoneEdit);
				if (phone.length() == 0) {
					showToast(StringDecryptor.decrypt(""));
					return;
				}
				// Request code 100 marks the SMS request in onJsonResponse and onRequestFailed.
				// The button is disabled before any reply arrives, so it cannot be tapped again
				// while the countdown runs.
				RequestFactory.buildTypeRequest(phone).execute(getActivityInstance(), 100, StringDecryptor.decrypt(""));
				codeButton.setEnabled(false);
				startCountdown();
			}
		});
		registButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String phone = getTextOrNull(phoneEdit);
				String code = getTextOrNull(codeEdit);
				String password = getTextOrNull(passwordEdit);
				if (phone.length() == 0) {
					showToast(StringDecryptor.decrypt(""));
				} else if (code.length() == 0) {
					showToast(StringDecryptor.decrypt(""));
				} else if (password.length() == 0) {
					showToast(StringDecryptor.decrypt(""));
				} else {
					showLoadingDialog(StringDecryptor.decrypt(""));
					// Request code 22 marks registration; the loading dialog shown just above is
					// dismissed in onJsonResponse.
					RequestFactory.buildLoginRequest(phone, code, password).execute(getActivityInstance(), 22, StringDecryptor.decrypt(""));
				}
			}
		});
	}

	/**
	 * Starting from 60 with no initial delay, the first tick shows 59 and the tick at 59 s shows
	 * 0. The next tick drops the count to -1, cancels the timer and posts 145. stopCountdown first
	 * cancels any earlier timer so it stops scheduling ticks.
	 */
	private void startCountdown() {
		countdown = 60;
		stopCountdown();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				countdown--;
				if (countdown < 0) {
					timer.cancel();
					handler.sendEmptyMessage(145);
				} else {
					handler.sendEmptyMessage(144);
				}
			}
		}, 0, 1000);
	}

	private void stopCountdown() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Called when the countdown ends, on an SMS error status and on a failed SMS request.
	 * Cancelling here also stops the timer when the reset comes early.
	 */
	private void resetCodeButton() {
		stopCountdown();
		codeButton.setEnabled(true);
		codeButton.setText(R.string.regist_send_code);
	}

	@Override
	public void onRequestFailed(int requestCode) {
		super.onRequestFailed(requestCode);
		if (requestCode == 100) {
			resetCodeButton();
		}
	}

	@Override
	public void onJsonResponse(HttpResponse response, int requestCode) {
		// Dismissed on every response, including the SMS reply, for which no dialog was shown.
		dismissProgressDialog();
		JSONObject json = response.getJson();
		int code = json.optInt(StringDecryptor.decrypt(""));
		// A non-zero status shows the server message. Only the SMS request puts the code button
		// back; a failed registration leaves the countdown running.
		if (code != 0) {
			showToast(json.optString(StringDecryptor.decrypt("")));
			if (requestCode == 100) {
				resetCodeButton();
			}
		} else if (requestCode == 22) {
			handleRegistResult(json);
		}
	}

	/**
	 * 注册成功：保存登录状态，然后完善资料
	 */
	void handleRegistResult(JSONObject json) {
		// City and avatar are read from the top-level JSON and set on the parsed user before it
		// becomes MyApplication.currentUser and is saved.
		String city = json.optString(StringDecryptor.decrypt(""));
		User user = ResponseParser.parseUser2(json);
		user.setCity(city);
		user.setAvatar(json.optString(StringDecryptor.decrypt("")));
		MyApplication.currentUser = user;
		MyApplication.saveUserData();
		MyApplication.setupRongListeners();
		CacheRefresher.refresh();
		// The phone that is saved is the one in the field at this moment, not a value kept from
		// the request.
		PrefsHelper.putString(StringDecryptor.decrypt(""), getTextOrNull(phoneEdit));
		PrefsHelper.putString(StringDecryptor.decrypt(""), user.getAvatar());
		MyApplication.saveLong(user.getUserId());
		MyApplication.saveString(city);

		// Both broadcasts go to Receiver, which starts NewsService with each action in turn.
		Intent avatarReceiver = new Intent(this, Receiver.class);
		avatarReceiver.setAction(StringDecryptor.decrypt(""));
		sendBroadcast(avatarReceiver);
		Intent intent = new Intent(this, Receiver.class);
		intent.setAction(StringDecryptor.decrypt(""));
		sendBroadcast(intent);

		// finish drops registration from the back stack, so Back from the editor does not return
		// here.
		openActivityWithClassExtra(PersonalDetailsEditorActivity.class, StringDecryptor.decrypt(""), targetClass);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so no ticks reach the handler after the activity is gone.
		stopCountdown();
	}
}
