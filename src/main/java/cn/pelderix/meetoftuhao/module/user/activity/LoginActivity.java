/*
 * Signs a user in with account and password, then opens the nearby screen. On create it asks the
 * server for settings (request 122), and on resume it fills in the last account and its avatar
 * from preferences; the account watcher swaps the avatar as the text changes. A successful login
 * reply replaces the global current user, stores the account, avatar and login dates, sends two
 * broadcasts and finishes. A boolean launch extra makes back actions restart at the loading screen
 * instead of only closing this one.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.cache.CacheRefresher;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.DateFormatter;

import frame.image.ImageLoader;
import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private TextView registerText;
	private TextView forgetText;
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    /**
     * Read from the launching intent; this class only forwards it to registration.
     */
    protected Class targetClass; // 要跳转的自定义功能页面
    private LinearLayout backLayout;
    private ImageView avatarView;
	private String savedAccount;
	private String savedAvatarUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_login);
		targetClass = (Class) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
		checkDate();
		//登录页获取服务器信息
		RequestFactory.buildHelpRequest().execute(getActivityInstance(), 122, StringDecryptor.decrypt(""));
	}
	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 读取保存的账号和头像
		 */
		savedAccount = PrefsHelper.readString(StringDecryptor.decrypt(""), "");
		savedAvatarUrl = PrefsHelper.readString(StringDecryptor.decrypt(""), "");
		// An empty saved account leaves the fields as they are; otherwise setText also fires
		// accountWatcher, which for this exact text loads the saved avatar as well.
		if (!"".equals(savedAccount)) {
			/* 显示保存的账号和头像 */
			accountEdit.setText(savedAccount);
			if (!"".equals(savedAvatarUrl)) {
				new ImageLoader(savedAvatarUrl, StringDecryptor.decrypt(""), 0).display(avatarView, R.drawable.login_avatar_default, 200);
			} else {
				avatarView.setImageResource(R.drawable.login_avatar_default);
			}
		}
	}
	/***
	 *    初始化  
	 */
	void checkDate() {
	    registerText = (TextView) findViewById(R.id.login_regist_tx);
	    forgetText = (TextView) findViewById(R.id.login_forget_tx);
	    accountEdit = (EditText) findViewById(R.id.login_loginName_et);
	    passwordEdit = (EditText) findViewById(R.id.login_password_et);
	    avatarView = (ImageView) findViewById(R.id.login_head_img);
	    loginButton = (Button) findViewById(R.id.login_login_btn);
		accountEdit.addTextChangedListener(accountWatcher);
	    loginButton.setOnClickListener(loginClickListener);
		/* 注册 */
	    registerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes targetClass on, so registration receives the same target.
				openActivityWithClassExtra(RegistActivity.class,StringDecryptor.decrypt(""),targetClass);
			}
		});
		/* 找回密码 */
	    forgetText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(FindPassActivity.class);			
				}
		});
	    
		/* 返回 */
		backLayout = (LinearLayout) findViewById(R.id.user_login_back_ly);
		backLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The boolean extra decides whether going back restarts the app at the loading
				// screen or only closes this one.
				if (getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false)) {
					MyApplication.restartToLoading(getActivityInstance());
				} else {
					finish();
				}
			}
		});
	}
	OnClickListener loginClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			/* 用户登录 */
			if (v.getId() == loginButton.getId()) {
				// Both fields are trimmed, so input made only of spaces counts as empty.
				String account = accountEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();
				if (account.equals("")) {
					showToast(StringDecryptor.decrypt(""));
				} else if (password.equals("")) {
					showToast(StringDecryptor.decrypt(""));
				} else {
					// Without a network the request is skipped and a toast is shown; no dialog was
					// opened on this path, so the dismiss only clears an earlier one.
					if (NetworkUtil.isNetworkAvailable(getActivityInstance())) {
						showLoadingDialog(StringDecryptor.decrypt(""));
                    	
						// 发送请求到服务器
						RequestFactory.buildModelInfoRequest(account, password)
								.execute(getActivityInstance(), 22, StringDecryptor.decrypt(""));
					} else {
						dismissProgressDialog();
						showToast(StringDecryptor.decrypt(""));
					}
				}
			}
		}
	};
	/* 账号登录框输入文字后刷新头像 */
	TextWatcher accountWatcher = new TextWatcher() {
		private CharSequence lastText;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// onTextChanged runs before afterTextChanged for each edit, so lastText is already set
			// when it is read below.
			lastText = s;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Shows the default avatar unless the text exactly matches a non-empty saved account;
			// for example, with "abc" saved, typing "ab" shows the default, and completing "abc"
			// reloads the saved avatar if one was stored.
			if (!lastText.toString().equals(savedAccount) || "".equals(savedAccount)) {
				avatarView.setImageResource(R.drawable.login_avatar_default);
			} else
				// 账号不为空 头像不为空
			if (!"".equals(savedAvatarUrl)) {
				new ImageLoader(savedAvatarUrl, StringDecryptor.decrypt(""), 0).display(avatarView, R.drawable.login_avatar_default, 100);
			}
		}
	};
	@Override
	public void onJsonResponse(HttpResponse response, int r) {
		JSONObject obj = response.getJson();
		// The progress dialog is closed for every reply, including the server-info one.
		dismissProgressDialog();
		int code = obj.optInt(StringDecryptor.decrypt(""));
 		if (r == 122) { //服务器相关信息
 			if (code == 0) {
 				// The server-info reply stores its boolean flag only on success; a failure is
 				// ignored without a message.
 				PrefsHelper.putBoolean(StringDecryptor.decrypt(""), obj.optBoolean(StringDecryptor.decrypt("")));
 			}
 		}else {
 		 // For any other request, a nonzero code shows the server message and zero is handled as a
 		 // successful login.
 		 if (code != 0) {
			showToast("" + obj.optString(StringDecryptor.decrypt("")));
 		 }else {
 			handleLoginResult(r, obj);
			 }
		}
	}
	 void handleLoginResult(int r,JSONObject obj){
				String city = obj.optString(StringDecryptor.decrypt(""));
				String modelheader = obj.optString(StringDecryptor.decrypt(""));
				User user = ResponseParser.parseUser2(obj);
				user.setCity(city);
				user.setAvatar(modelheader);
				// Replaces the global user before saving it and before the listener setup and
				// cache refresh that depend on it.
				MyApplication.currentUser = user;
				MyApplication.saveUserData();
				MyApplication.setupRongListeners();
				CacheRefresher.refresh();
				// 记录登录时间
				saveLoginDate(obj.optString(StringDecryptor.decrypt("")));
				// 记录本地登录状态
				PrefsHelper.putString(StringDecryptor.decrypt(""), getTextOrNull(accountEdit));
				PrefsHelper.putString(StringDecryptor.decrypt(""), user.getAvatar());
				// 发送广播
				Intent avatarReceiver = new Intent(this, Receiver.class);
				avatarReceiver.setAction(StringDecryptor.decrypt(""));
				sendBroadcast(avatarReceiver);
				// 发送广播
				Intent intent = new Intent(this, Receiver.class);
				intent.setAction(StringDecryptor.decrypt(""));
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				sendBroadcast(intent);

				if (MyApplication.hasPositiveStatus()) {
					PrefsHelper.putInt(StringDecryptor.decrypt(""), 2);
				}

				// 首次登录时保存用户ID和城市，并记录标记
				if (!PrefsHelper.getBoolean(StringDecryptor.decrypt("")) ) {
					MyApplication.saveLong(user.getUserId());
					MyApplication.saveString(city);
					openActivity(NearbyActivity.class);
					PrefsHelper.putBoolean(StringDecryptor.decrypt(""),true);
					finish();
					} else {
					openActivity(NearbyActivity.class);
					finish();
				}
	 }
	private void saveLoginDate(String date) {
		// The server's login date and the device's current date are each formatted to a string and
		// stored.
		String nowDateString = DateFormatter.formatDate(date, StringDecryptor.decrypt(""));
		String cDateString = new SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault()).format(new Date());
		PrefsHelper.putString(StringDecryptor.decrypt(""), nowDateString);
		PrefsHelper.putString(StringDecryptor.decrypt(""), cDateString);
		// analyticsFlag is true only when the two formatted strings are identical.
		MyApplication.analyticsFlag = cDateString.equals(nowDateString);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		Logger.log(StringDecryptor.decrypt(""), getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false)+"");
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
			// Back with the flag set restarts at the loading screen; super.onKeyDown still runs
			// afterwards for every key.
			if (getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false)) {
				MyApplication.restartToLoading(getActivityInstance());
			} 
			break;  
        }
        return super.onKeyDown(keyCode, keyEvent);
	}
}
