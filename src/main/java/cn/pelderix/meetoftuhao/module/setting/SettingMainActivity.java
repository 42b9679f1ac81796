/*
 * Runs the settings screen: it shows phone-binding state, cache size, the version row and an
 * optional business-cooperation label, and routes row taps to other screens. onCreate inflates the
 * layout and calls checkDate, which finds the views and starts cacheThread; onResume then
 * refreshes binding state from preferences. The cache size is computed off the main thread and
 * delivered through messageHandler. The version check goes out with request code 113, comes back
 * through onJsonResponse and may open showUpdateDialog.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.constants.EnvConstants;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.upload.HttpResponse;
import frame.storage.CacheManager;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.io.File;

import org.json.JSONObject;

public class SettingMainActivity extends BaseActivity {

	private ImageView phoneBoundImage;// 手机绑定状态
	private Boolean hasBoundPhone = false;
	private TextView phoneBoundText;

	private RelativeLayout blackListLayout;
	private TextView cacheSizeText;
	private RelativeLayout cleaningLayout;
	private RelativeLayout accountSettingsLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout versionLayout;

	private TextView titleText;// 标题栏文字
	private ImageView backImage;

	private TextView versionSmText;
	private TextView versionText;
	private TextView versionNewsText;
	private TextView currentVersionText;

	private String accountId;

	private UpdateInfo updateInfo;
	private UpdateAppDialog updateDialog;

	private View channelView;
    private TextView businessCooperationText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a logged-in user the screen hands off to ActivityNavigator with its own class
		// and finishes at once. Finishing inside onCreate makes Android skip onStart and onResume,
		// so onResume never touches views that checkDate did not set.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(),
					SettingMainActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_setting_mian);
			checkDate();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so binding done in PhoneBoundActivity shows here
		// without recreating the activity. Any non-empty stored string counts as bound.
		String str = PrefsHelper.getString(StringDecryptor
				.decrypt(""));
		if (!TextUtils.isEmpty(str)) {
			// The account-settings click reads hasBoundPhone to choose between CashSetActivity and
			// PhoneBoundActivity.
			hasBoundPhone = true;
			phoneBoundText.setText(StringDecryptor
					.decrypt(""));
			phoneBoundImage
					.setImageResource(R.drawable.setting_icon_account);
		} else {
			phoneBoundText.setText(StringDecryptor
					.decrypt(""));
			phoneBoundImage.setImageResource(R.drawable.setting_icon_bind_phone);
			hasBoundPhone = false;
		}
	}

	/**
	 * Must run after setContentView, because findViewById returns null before the layout is
	 * inflated. It also starts cacheThread, which can happen only once, since a Thread cannot be
	 * started twice.
	 */
	void checkDate() {

		phoneBoundText = (TextView) findViewById(R.id.setting_mian_phone_bound_tx);
		phoneBoundImage = (ImageView) findViewById(R.id.setting_mian_phone_bound_img);
		cacheSizeText = (TextView) findViewById(R.id.setting_main_cacheSize);
		versionNewsText = (TextView) findViewById(R.id.setting_main_version_news_tx);
		blackListLayout = (RelativeLayout) findViewById(R.id.setting_mian_black);
		titleText = (TextView) findViewById(R.id.title);
		blackListLayout.setOnClickListener(clickListener);
		backImage = (ImageView) findViewById(R.id.setting_back_img);
		backImage.setOnClickListener(clickListener);
		cleaningLayout = (RelativeLayout) findViewById(R.id.setting_mian_cleaning_rl);
		cleaningLayout.setOnClickListener(clickListener);

		accountSettingsLayout = (RelativeLayout) findViewById(R.id.setting_mian_accountsettings_rl);
		accountSettingsLayout.setOnClickListener(clickListener);// 账号设置绑定

		feedbackLayout = (RelativeLayout) findViewById(R.id.setting_main_feedback_rl);
		feedbackLayout.setOnClickListener(clickListener);

		versionSmText = (TextView) findViewById(R.id.setting_main_version_sm_tx);
		versionText = (TextView) findViewById(R.id.setting_main_version_tx);

		//渠道信息入口，需输入密码
		channelView = findViewById(R.id.setting_main_show_channel_v);
		channelView.setOnClickListener(clickListener);
		cacheThread.start();
		versionText.setText(MyApplication.getInstance2().getVersionName() + "");

		currentVersionText = (TextView) findViewById(R.id.setting_mian_versionp_tx);
		versionLayout = (RelativeLayout) findViewById(R.id.setting_main_version_rl);
		versionLayout.setOnClickListener(clickListener);
		// A missing value falls back to "", so the equals check below never sees null.
		String s = PrefsHelper
				.readString(
						StringDecryptor
								.decrypt(""),
						"");
		currentVersionText.setText(s);
		//版本号有新值的时候，发现版本旁边有个新的
		if (s.equals(StringDecryptor
				.decrypt(""))) {
			versionNewsText.setVisibility(View.VISIBLE);
		} else {
			versionNewsText.setVisibility(View.GONE);
		}

		//商务合作
		if (!MyApplication.hasPositiveStatus()){
			String showHezuo = null;
			try {
				// A non-numeric channelId throws NumberFormatException, which is caught; showHezuo
				// then stays null and the label is left untouched.
				int channelId = Integer.parseInt(EnvConstants.channelId);
				// && binds tighter than ||, so each branch tests two closed ranges. For example,
				// 3061060 takes the first text, 3061090 takes the second, and 3061075 matches
				// neither, leaving showHezuo null.
				if(channelId >= 3061051 && channelId <= 3061070 || channelId >= 3061121 && channelId <= 3061140){
					showHezuo = StringDecryptor.decrypt("");
				}else if (channelId >= 3061031 && channelId <= 3061050 || channelId >= 3061081 && channelId <= 3061100){
					showHezuo = StringDecryptor.decrypt("");
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			if (!TextUtils.isEmpty(showHezuo)){
				businessCooperationText = (TextView)findViewById(R.id.setting_main_business_cooperation_tv);
				businessCooperationText.setVisibility(View.VISIBLE);
				businessCooperationText.setText(showHezuo);
			}

		}

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is measured from lastClickTime, which is reset only after a gap
                // longer than 3000 ms, not from the previous tap. Since lastClickTime starts at 0,
                // the first tap resets the count. Ten more taps within 3 seconds of it bring
                // clickCount to 10 and show the channel id once; further taps push the count past
                // 10 with no new toast.
                long time = System.currentTimeMillis();
                if (time - lastClickTime > 3 *  1000) {
                    lastClickTime = time;
                    clickCount = 0;
                }else{
                    clickCount++;
                    if(clickCount == 10){
                        Toast.makeText(getActivityInstance(), MyApplication.getChannelId() + "", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
	}

	/**
	 * Built during construction on the main thread, so this no-argument Handler binds to the main
	 * Looper and can update views for worker threads. what 0 means sizing failed; what 1 carries
	 * the size string in obj.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 清除错误显示位0
			case 0:
				dismissProgressDialog();
				cacheSizeText.setText("");
				break;
			// 更新缓存显示位
			case 1:
				dismissProgressDialog();
				String str = (String) msg.obj;
				if (str == null) {
					cacheSizeText.setText("");
				} else {
					cacheSizeText.setText(str);
				}
				break;

			}
		}

	};

	/**
	 * Any exception is turned into message 0, so the progress dialog is dismissed even when sizing
	 * fails.
	 */
	private Thread cacheThread = new Thread() {
		@Override
		public void run() {
			try {
				String value = CacheManager.getCacheSize(SettingMainActivity.this);
				messageHandler.obtainMessage(1, value).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				messageHandler.obtainMessage(0).sendToTarget();
			}

		}
	};

	int clickCount;
	long lastClickTime;
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_back_img:
				finish();
				break;
			case R.id.setting_mian_accountsettings_rl:
				
				if (hasBoundPhone){
					openActivityWithExtra(CashSetActivity.class,
							StringDecryptor
									.decrypt(""),
							accountId);
				}else{
					openActivity(PhoneBoundActivity.class);
				}
				
				break;
			case R.id.setting_mian_black:
				openActivityClearTop(BlackListActivity.class);
				break;
			case R.id.setting_main_feedback_rl:
				openActivity(FeedBackActivity.class);
				break;
			case R.id.setting_mian_cleaning_rl:
				showLoading(StringDecryptor
						.decrypt(""));
				// cacheThread.run() is called directly instead of start(), because cacheThread was
				// already started in checkDate. Its body runs on this worker after clearing, so
				// the new size and the dismissal of the loading indicator still arrive through
				// messageHandler.
				new Thread() {
					public void run() {
						CacheManager.clearCache(SettingMainActivity.this);
						cacheThread.run();
					}
				}.start();

				break;
			case R.id.setting_main_version_rl:
				showLoadingDialog(StringDecryptor
						.decrypt(""));
				// onJsonResponse switches on request code 113, and the progress dialog shown above
				// is closed there.
				RequestFactory
						.buildDeleteRequest(StringDecryptor
								.decrypt(""))
						.execute(getActivityInstance(), 113, StringDecryptor
								.decrypt(""));
				break;
			case R.id.setting_main_show_channel_v:
                new PassComparisonDialog(SettingMainActivity.this).show();
				break;
			default:
				break;
			}

		}
	};

	// 文件删除方法
	@Override
	public boolean deleteFile(String path) {
		// Deletes a file, or a directory's direct children and then the directory itself.
		// File.delete does not remove a non-empty directory, so one whose subdirectories still
		// hold files remains.
		boolean result = true;
		File f = new File(path);
		if (f.exists()) {
			if (f.isDirectory()) {
				String[] f2 = f.list();
				for (int i = 0; i < f2.length; i++) {
					new File(f, f2[i]).delete();
				}
			}
			f.delete();
		}
		return result;
	}

	// 请求网络,数据回调
	@Override
	public void onJsonResponse(HttpResponse response, int requestCode) {

		JSONObject json = response.getJson();

		switch (requestCode) {
		// 检查新版本
		case 113:
			dismissProgressDialog();
			// optInt returns 0 for a missing field, so a missing status counts as success; any
			// other value shows the server's message instead.
			if (json.optInt(StringDecryptor
					.decrypt("")) == 0) {
				updateInfo = ResponseParser.parseUpdateInfo(response.getJson());
				Logger.log(
						StringDecryptor
								.decrypt(""),
						updateInfo.getVersionCode()
								+ StringDecryptor
										.decrypt("")
								+ MyApplication.getInstance2().getVersionCode());
				// The server's version code is parsed with Integer.valueOf, so a non-numeric value
				// throws here. Example: 25 against an installed 24 stores the first value and
				// opens the dialog; 24 against 24 stores the second value and shows nothing.
				if (Integer.valueOf(updateInfo.getVersionCode()) > MyApplication
						.getInstance2().getVersionCode()) {
					PrefsHelper.putString(
							StringDecryptor
									.decrypt(""),
							StringDecryptor
									.decrypt(""));
					showUpdateDialog();
				} else {
					PrefsHelper.putString(
							StringDecryptor
									.decrypt(""),
							StringDecryptor
									.decrypt(""));
				}

				// Repeats checkDate's read-and-compare step so the version row and its badge
				// update without reopening the screen.
				String s = PrefsHelper
						.readString(
								StringDecryptor
										.decrypt(""),
								"");
				currentVersionText.setText(s);
				if (s.equals(StringDecryptor
						.decrypt(""))) {
					versionNewsText.setVisibility(View.VISIBLE);
				} else {
					versionNewsText.setVisibility(View.GONE);
				}

			} else {
				showToast(json.optString(StringDecryptor
						.decrypt("")));
			}

			break;
		default:
			break;
		}
	}

	// ************************弹窗提示新版本************************

	void showUpdateDialog() {
		// Builds a new dialog on each call and fills its public views directly. Every listener
		// below reads updateInfo, so it must already be set.
		updateDialog = new UpdateAppDialog(getActivityInstance(), R.style.Dialog);
		updateDialog.contentText.setText(updateInfo.getContent());
		updateDialog.promptText.setText(StringDecryptor
				.decrypt(""));
		updateDialog.leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With a forced update the left button restarts the app through restartToLoading
				// before closing the dialog.
				if (updateInfo.isForceUpdate()) {
					MyApplication.restartToLoading(getActivityInstance());
					updateDialog.dismiss();
				} else
					updateDialog.dismiss();

			}
		});

		updateDialog.rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A failure while parsing the URL or starting the activity is swallowed, and the
				// dialog closes either way.
				try {
					Uri uri = Uri.parse(updateInfo.getDownloadUrl());
					Intent it = new Intent(
							StringDecryptor
									.decrypt(""),
							uri);
					startActivity(it);
				} catch (Exception e) {
				}
				updateDialog.dismiss();
			}
		});

		updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				// Returning true consumes every key, Back included, so keys cannot close a
				// forced-update dialog; otherwise keys get default handling.
				if (updateInfo.isForceUpdate()) {
					return true;
				} else
					return false;
			}
		});
		updateDialog.show();
	}
}
