/*
 * Shows a grid of sign-in log entries and lets the user sign in for one of them through a dialog.
 * onCreate loads the list with request code 77. The adapter is handed the handler and posts
 * message 442 with the chosen SignLog, which opens the dialog and sends request 88. onJsonResponse
 * routes on the request code. For 77 it appends the parsed logs to the shared signLogs vector; for
 * 88 it parses a Sign, fills the dialog through showSign, marks the chosen log and stores a dated
 * preference value. Message 442 must have set signLog before the response to 88 arrives.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.find.adapter.SignAdapter;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import frame.image.ImageLoader;
import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class SignActivity extends BaseActivity {
	private MyGridView gridView;
	private SignAdapter adapter;
	private Sign sign;
	/**
	 * Shared with the adapter by reference; responses append without clearing, so repeated 77
	 * responses accumulate entries.
	 */
	private Vector<SignLog> signLogs = new Vector<SignLog>();
	private ImageView backImage;
	private SignDialog signDialog;
	private SignLog signLog;
	/**
	 * Stays -1 until the first 442 message supplies arg2.
	 */
	private int position = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_find_sign_main);
		signDialog = new SignDialog(R.style.Dialog, SignActivity.this);
		gridView = (MyGridView) findViewById(R.id.find_sign_gridview);
		// A fully transparent selector removes the grid's pressed highlight.
		gridView.setSelector(new ColorDrawable(0x00000000));
		adapter = new SignAdapter(getActivityInstance(), handler, signLogs);
		gridView.setAdapter(adapter);
		gridView.setFocusable(false);
		// The loading dialog stays up until onJsonResponse dismisses it.
		showLoadingDialog(StringDecryptor.decrypt(""));
		RequestFactory.buildReportListRequest().execute(getActivityInstance(), 77);
		backImage = (ImageView) findViewById(R.id.find_sign_back_img);
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Created on the main thread when the activity is constructed, so handleMessage runs on the UI
	 * thread and may touch views and the dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 442:
				// A 442 message carries the tapped SignLog in obj and its position in arg2.
				signLog = (SignLog) msg.obj;
				position = msg.arg2;
				signDialog = new SignDialog(R.style.Dialog, SignActivity.this);
				// Sign in only when the dialog is not already on screen
				if (!signDialog.isShowing()) {
					signDialog.show();
					RequestFactory.buildBlacklistRequest().execute(getActivityInstance(), 88);
				}
				break;
			}
		}
	};

	/**
	 * Picks one of three dialog layouts from the status. For -1 it shows the reward text with the
	 * coin value truncated to int (5.7 shows as 5) and the day count. For 0 it hides the reward
	 * text and puts the coin amount into the days text. Any other status hides the reward panel
	 * and loads the sign's image into signImage.
	 */
	protected void showSign(Sign sign) {
		if (sign.getStatus() == -1) {
			signDialog.rewardText.setVisibility(View.VISIBLE);
			signDialog.rewardText.setText((int)sign.getCoin() + StringDecryptor.decrypt(""));
			signDialog.daysText.setText(sign.getDays() + "");
			signDialog.rewardPanel.setVisibility(View.VISIBLE);
			signDialog.signImage.setVisibility(View.GONE);
		} else if (sign.getStatus() == 0) {
			signDialog.rewardText.setVisibility(View.GONE);
			signDialog.daysText.setText(StringDecryptor.decrypt("") + (int)sign.getCoin() + StringDecryptor.decrypt(""));
			signDialog.rewardPanel.setVisibility(View.VISIBLE);
			signDialog.signImage.setVisibility(View.GONE);
		} else {
			signDialog.rewardPanel.setVisibility(View.GONE);
			signDialog.signImage.setVisibility(View.VISIBLE);
			new ImageLoader(sign.getImageUrl(), null).display(signDialog.signImage,300);
			signDialog.rewardText.setVisibility(View.GONE);
			signDialog.daysText.setText(sign.getDays() + "");
		}

	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onJsonResponse(HttpResponse response, int requestCode) {
		dismissProgressDialog();
		JSONObject json = response.getJson();
		// optInt returns 0 when the key is absent, so a response without this field is handled as
		// success.
		int result = json.optInt(StringDecryptor.decrypt(""));
		if (result != 0) {
			showToast("" + json.optString(StringDecryptor.decrypt("")));
		} else {
			if (requestCode == 77) {
				if (result == 0) {
					Vector<SignLog> logs = ResponseParser.parseSignLogs(json);
					// updateData is called with the vector after appending, so the adapter sees
					// the whole accumulated list.
					signLogs.addAll(logs);
					adapter.updateData(signLogs);
				}
			}
			if(requestCode==88){
				if(result == 0){
					sign = ResponseParser.parseSign(json);
					showSign(sign);
					// signLog is the entry from the last 442 message; setType(1) followed by
					// notifyDataSetChanged redraws its grid cell.
					signLog.setType(1);
					adapter.notifyDataSetChanged();
					showToast(StringDecryptor.decrypt(""));
					
					// A second field selects the outcome. For 0 the dialog is shown again, the
					// config flag is enabled and the date is stored; for 2 only the date is
					// stored; any other value shows the server message.
					if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
						sign = ResponseParser.parseSign(response.getJson());
						showSign(sign);
						signDialog.show();
						if (!MyApplication.configHolder.isEnabled()) {
							MyApplication.configHolder.setEnabled(true);
						}
						// The stored value is the formatted current date followed directly by the
						// user id, so date text "D" and id 42 give "D42".
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
						String date = simpleDateFormat.format(new Date());
						PrefsHelper.putString(StringDecryptor.decrypt(""), date + MyApplication.currentUser.getUserId());
					} else if (response.getJson().optInt(StringDecryptor.decrypt("")) == 2) {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
						String date = simpleDateFormat.format(new Date());
						PrefsHelper.putString(StringDecryptor.decrypt(""), date + MyApplication.currentUser.getUserId());
					} else {
						showToast(response.getJson().optString(StringDecryptor.decrypt("")));
					}
				}
			}
		}
	}

}
