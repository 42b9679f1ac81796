/*
 * Binds a phone number to an account from a form with phone, SMS code and password fields.
 * Requesting a code sends request 111 and starts a one-second Timer countdown. Each tick is handed
 * to a Handler, which updates the code button on the main thread. Submitting sends request 333
 * when a User came in the intent: its response stores the returned user, saves the phone and bind
 * date, then chains request 444 to refresh user info before opening BindInvitationCodeActivity.
 * Without that User, submitting sends request 222: its response saves the phone and either returns
 * to a stored target activity or finishes. The click handler, the response callbacks and onDestroy
 * all cancel and clear the shared timer field.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PhoneBoundActivity extends BaseActivity{

	private LinearLayout backLayout;
	private EditText phoneEdit;
	private EditText verificationEdit;
	private EditText passwordEdit;
	private Button verificationButton;
	private Button completeButton;
	private LinearLayout verificationLayout;

	/**
	 * Remaining countdown seconds: set to 61 on each code request, decremented on the Timer thread
	 * and read on the main thread by the handler.
	 */
	private int countdownSeconds;
	private Timer countdownTimer = null;
	private String phoneNumber;
	/**
	 * Read with a default of false, so it is non-null after onCreate when it is unboxed in the 222
	 * branch.
	 */
	private Boolean jumpAfterBind;
	/**
	 * Decides which request submit sends (333 when non-null, 222 when null); null if the extra is
	 * absent or not a User.
	 */
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_bound_main);
		initViews();
		Intent intent = this.getIntent();
		jumpAfterBind = intent.getBooleanExtra(StringDecryptor.decrypt(""), false);
		// The instanceof check guards the cast; the extra is fetched a second time for the cast
		// itself.
		user = intent.getSerializableExtra(StringDecryptor.decrypt("")) instanceof User ? (User) intent.getSerializableExtra(StringDecryptor.decrypt("")) : null;
	}

	private void initViews() {
		backLayout = (LinearLayout)findViewById(R.id.phone_bound_back_ly);
		backLayout.setOnClickListener(clickListener);
		phoneEdit = (EditText)findViewById(R.id.phone_bound_phone_edt);
		verificationEdit = (EditText)findViewById(R.id.phone_bound_verification_edt);
		passwordEdit = (EditText)findViewById(R.id.phone_bound_password_edt);
		verificationButton = (Button)findViewById(R.id.phone_bound_verification_btn);
		verificationButton.setOnClickListener(clickListener);
		completeButton = (Button)findViewById(R.id.phone_bound_complete_btn);
		completeButton.setOnClickListener(clickListener);
		verificationLayout = (LinearLayout)findViewById(R.id.phone_bound_verification_ll);
		// When the current user's sex is 1 the code row is hidden, and the submit check then skips
		// the empty-code test because it only applies while the row is visible.
		if (MyApplication.currentUser!=null &&
				MyApplication.currentUser.getSex() == 1){
			verificationLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onJsonResponse(HttpResponse response, int responseCode) {
		JSONObject json = response.getJson();
		switch (responseCode) {
		case 111:
			showToast(response.getString(StringDecryptor.decrypt("")));
			// A non-zero status means no code was sent, so the countdown is stopped and the button
			// re-enabled at once instead of after 60 seconds.
			if (json.optInt(StringDecryptor.decrypt(""))!=0)
			{
				if(countdownTimer!=null)
				{
					countdownTimer.cancel();
					countdownTimer=null;
				}
				verificationButton.setEnabled(true);
				verificationButton.setText(StringDecryptor.decrypt(""));
				verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
			}
			break;
		case 333:{
			dismissProgressDialog();
			int ret = json.optInt(StringDecryptor.decrypt(""));
			if (ret == 0) {
				String city = json.optString(StringDecryptor.decrypt(""));
				String avatar = json.optString(StringDecryptor.decrypt(""));

				// City and avatar come from the top level of the response and are set onto the
				// parsed user afterwards.
				User user = ResponseParser.parseUser2(json);
				user.setCity(city);
				user.setAvatar(avatar);
				MyApplication.currentUser = user;
				MyApplication.saveUserData();

				MyApplication.setupRongListeners();

 				Intent intent1 = new Intent(this, Receiver.class);
 				intent1.setAction(StringDecryptor.decrypt(""));
				this.sendBroadcast(intent1);

				Logger.log(StringDecryptor.decrypt(""),
						StringDecryptor.decrypt(""));

				Intent intent2 = new Intent(this, Receiver.class);
				intent2.setAction(StringDecryptor.decrypt(""));
				this.sendBroadcast(intent2);

				// Keeps the id and city so the 444 branch can restore them after it re-parses the
				// user; 444 needs 333 to have run first.
				MyApplication.backupUser = user;

				//保存手机号
				PrefsHelper.putString(StringDecryptor.decrypt(""), phoneNumber);
				PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);

				//保存绑定时间
				saveBindDate();

				// The dialog was dismissed at the top of this branch and is shown again for the
				// chained request 444, whose branch dismisses it.
				showLoadingDialog(null);

				// Passes the User from the intent (this.user), not the freshly parsed local user.
				RequestFactory.buildUserInfoRequest(MyApplication.currentUser.getUserId(), city,this.user).execute(getActivityInstance(), 444);
			} else {
				showToast(response.getString(StringDecryptor.decrypt("")));
			}
		}break;
		case 444:{
			dismissProgressDialog();
			int ret = json.optInt(StringDecryptor.decrypt(""));
			if (ret == 0) {
				showToast(StringDecryptor.decrypt(""));
				// The whole current user is replaced, so id and city are copied back from
				// backupUser, which is then cleared.
				MyApplication.currentUser = ResponseParser.parseUser2(json);
				MyApplication.currentUser.setUserId(MyApplication.backupUser
						.getUserId());
				MyApplication.currentUser.setCity(MyApplication.backupUser
						.getCity());
				MyApplication.currentUser.setAvatar(json.optString(StringDecryptor.decrypt("")));
				MyApplication.saveUserData();

				MyApplication.setupRongListeners();

				MyApplication.backupUser = null;
			}else{
				showToast(response.getString(StringDecryptor.decrypt("")));
			}
			// Runs whether 444 succeeded or failed.
			openActivityClearTopWithExtra(BindInvitationCodeActivity.class, StringDecryptor.decrypt(""), true);

		}break;
		case 222:{
			dismissProgressDialog();
			if (json.optInt(StringDecryptor.decrypt(""))==0)
			{
				showToast(StringDecryptor.decrypt(""));
				PrefsHelper.putString(StringDecryptor.decrypt(""), phoneNumber);
				// The target class is used once and cleared, so a later bind falls back to
				// finish().
				if (jumpAfterBind && MyApplication.targetActivityClass!=null){
					Intent intent = new Intent(getActivityInstance(), MyApplication.targetActivityClass);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					getActivityInstance().startActivity(intent);
					MyApplication.targetActivityClass = null;
				}else{
					finish();
				}
			}else{
				showToast(response.getString(StringDecryptor.decrypt("")));
			}
		}break;

		}
	}
	
	//保存绑定日期
	private void saveBindDate() {
		// The current date is formatted once and the same string is stored under two keys;
		// analyticsFlag is set before both reports run.
		String bindDate=new SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault()).format(new Date());
		PrefsHelper.putString(StringDecryptor.decrypt(""), bindDate);
		PrefsHelper.putString(StringDecryptor.decrypt(""), bindDate);
		MyApplication.analyticsFlag = true;
		AppStateUtils.reportStartup();
		AppStateUtils.reportByStatus();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.phone_bound_complete_btn:
				// Kept in a field so the 333 and 222 response branches can save the number.
				phoneNumber= phoneEdit.getText().toString();
				String smsCode=verificationEdit.getText().toString();
				String password=passwordEdit.getText().toString();
				// Checks run in order and the first failure shows its toast and returns before any
				// dialog or request.
				if (phoneNumber.length()==0)
				{
					showToast(StringDecryptor.decrypt(""));
					return;
				}else if (!CommonUtils.isIdCard(phoneNumber)){
					showToast(StringDecryptor.decrypt(""));
					return;
				}else if (verificationLayout.getVisibility() == View.VISIBLE && smsCode.length()==0){
					showToast(StringDecryptor.decrypt(""));
					return;
				}else if (password.length()==0){
					showToast(StringDecryptor.decrypt(""));
					return;
				}

				// The dialog is shown before either request; the matching response branch
				// dismisses it.
				showLoadingDialog(null);
				//绑定手机号
				if(user != null){
					RequestFactory.buildLoginRequest(phoneNumber, password, smsCode).execute(getActivityInstance(), 333);
				}else{
					RequestFactory.buildFeedRequest(phoneNumber, smsCode, password).execute(getActivityInstance(), 222);
				}
				break;
			case R.id.phone_bound_back_ly:
				finish();
				break;
			case R.id.phone_bound_verification_btn:
				String userPhone= phoneEdit.getText().toString();
				if (TextUtils.isEmpty(userPhone))
				{
					showToast(StringDecryptor.decrypt(""));
					return;
				}
				else
				{
					if (!CommonUtils.isIdCard(userPhone))
						showToast(StringDecryptor.decrypt(""));
					else
					{
						// The countdown starts right after sending, without waiting for the
						// response; branch 111 and onRequestFailed undo it if the request fails.
						RequestFactory.buildQuickRequest(userPhone).execute(getActivityInstance(), 111);
						// 61 because the first tick runs with zero delay: it makes 60 and shows
						// 60, the sixtieth tick shows 1, and the sixty-first reaches 0 and sends
						// 145 about a minute after the tap.
						countdownSeconds=61;
						verificationButton.setEnabled(false);
						checkDate();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	//手机验证码超时提醒
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A Handler built with no Looper binds to the thread that creates it, here the
			// activity's, so these button updates run on the UI thread.
			switch (msg.what) {
                case 144:
                    if (countdownSeconds > 0) {
                        verificationButton.setText(StringDecryptor.decrypt("") + countdownSeconds + StringDecryptor.decrypt(""));
                        verificationButton.setBackgroundResource(R.drawable.verification_code_ash_bg);
                    } else {
                        verificationButton.setText(StringDecryptor.decrypt(""));
                        verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
                    }
                    break;
                // Sent by the last tick; only this message, branch 111 and onRequestFailed
                // re-enable the button.
                case 145:
                    verificationButton.setEnabled(true);
                    verificationButton.setText(StringDecryptor.decrypt(""));
                    verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
                    break;
			}
		}
	};

	@Override
	public void onRequestFailed(int requestCode) {
		super.onRequestFailed(requestCode);
		// Only a failed code request needs the button and timer reset; other codes are left to the
		// superclass.
		if(requestCode==111)
		{
			verificationButton.setEnabled(true);
			verificationButton.setText(StringDecryptor.decrypt(""));
			verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
			if(countdownTimer!=null)
			{
				countdownTimer.cancel();
				countdownTimer=null;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops ticks from reaching the handler after the activity is gone.
		if(countdownTimer!=null)
		{
			countdownTimer.cancel();
			countdownTimer=null;
		}
	}

	//手机验证码超时提醒
	public void checkDate(){
		// A previous timer is cancelled first so two tasks never decrement the same counter and
		// run the countdown twice as fast.
		if(countdownTimer!=null)
		{
			countdownTimer.cancel();
			countdownTimer=null;
		}
		countdownTimer=new Timer();
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdownSeconds=countdownSeconds-1;
				// Cancelling from inside its own task stops further runs; the field still holds
				// the cancelled Timer until another cancel-and-clear.
				if(countdownSeconds<1){
					countdownTimer.cancel();
					countdownHandler.sendEmptyMessage(145);
				}else{
					countdownHandler.sendEmptyMessage(144);
				}
			}
		}, 0, 1000);
	}
}
