/*
 * First step of password recovery. The user enters a phone number, requests a verification code
 * (request 100), types the code and submits both (request 101). Requesting a code starts a
 * countdown on a java.util.Timer; its task runs off the main thread and posts messages 144 and 145
 * to the handler, which updates the views. A failure or non-zero result for request 100 cancels
 * the timer and re-enables the send button. Success on request 101 stores the phone and code in
 * preferences and opens ResetPassActivity. Tips text is loaded with request 110 at creation.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayConfigBean;
import cn.pelderix.meetoftuhao.module.base.view.TopDefaultBar;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.storage.PrefsHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FindPassActivity extends BaseActivity
{

	private EditText phoneInput;
	private EditText codeInput;
	private Button sendCodeButton;
	private Button nextButton;
	private LinearLayout countdownLayout;
	private TextView countdownView;
	private TextView tipsView;
	/**
	 * Remaining seconds. It is written by the timer thread and read by the handler on the main
	 * thread.
	 */
	public int countdown;
	/**
	 * Null when no countdown is running; checkDate and the failure paths cancel it before clearing
	 * it.
	 */
	public Timer timer = null;

	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			// 倒计时
			case 144:
				// Message 144 shows the remaining seconds, and a negative value hides the
				// countdown.
				if (countdown >= 0)// 开始秒
					countdownView.setText(countdown + "");
				else
					countdownLayout.setVisibility(View.GONE);
				break;
			// Sent once the count drops below zero; it lets the user request a new code.
			case 145:
				sendCodeButton.setEnabled(true);
				countdownLayout.setVisibility(View.GONE);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_findpass);
		phoneInput = (EditText) findViewById(R.id.findpass_loginname_et);
		codeInput = (EditText) findViewById(R.id.findpass_code_et);
		sendCodeButton = (Button) findViewById(R.id.findpass_yzm_btn);
		nextButton = (Button) findViewById(R.id.findpass_next_btn);
		countdownLayout = (LinearLayout) findViewById(R.id.findpass_time_ly);
		countdownView = (TextView) findViewById(R.id.findpass_time_tx);
		tipsView = (TextView) findViewById(R.id.findpass_tips_tv);
		TopDefaultBar topbar = new TopDefaultBar(getActivityInstance(), findViewById(R.id.yh_top));
		topbar.updateContent(R.drawable.x_yh_top_back, StringDecryptor.decrypt(""));
		topbar.leftButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The phone is checked before the code, so an empty phone is reported first.
				String phoneString = getTextOrNull(phoneInput);
				if (phoneString.length() == 0)
				{
					showToast(StringDecryptor.decrypt(""));
					return;
				}
				String codeString = getTextOrNull(codeInput);
				if (codeString.length() == 0)
				{
					showToast(StringDecryptor.decrypt(""));
					return;
				}
				showLoadingDialog(StringDecryptor.decrypt(""));
				// Request code 101 routes the reply to the branch that stores the inputs and opens
				// the reset screen.
				RequestFactory.buildKeyValueRequest(phoneString, codeString).execute(getActivityInstance(),
						101, StringDecryptor.decrypt(""));
			}
		});
		sendCodeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String phoneString = getTextOrNull(phoneInput);
				if (phoneString.length() == 0)
				{
					showToast(StringDecryptor.decrypt(""));
					return;
				}
				// The countdown starts right after sending, without waiting for the reply. The
				// failure paths for request 100 undo it.
				RequestFactory.buildTypeRequest(phoneString).execute(getActivityInstance(), 100,
						StringDecryptor.decrypt(""));
				countdownLayout.setVisibility(View.VISIBLE);
				// Set to 61 because the first tick runs at once and lowers it to 60. The display
				// then reaches 0 after 60 more seconds, and the next tick takes it to -1 and sends
				// 145.
				countdown = 60 + 1;
				sendCodeButton.setEnabled(false);
				checkDate();
			}
		});

		loadTips();
	}

	private void loadTips()
	{
		RequestFactory.buildStepRequest(10, 5).execute(getActivityInstance(), 110,
				StringDecryptor.decrypt(""));
	}

	@Override
	public void onRequestFailed(int requestCode)
	{
		super.onRequestFailed(requestCode);
		switch (requestCode)
		{
		case 100:
			if (timer != null)
			{
				timer.cancel();
				timer = null;
			}
			sendCodeButton.setEnabled(true);
			countdownLayout.setVisibility(View.GONE);
			break;

		}
	}

	@Override
	public void onJsonResult(JSONObject json, int resultCode, int requestCode)
	{
		switch (requestCode)
		{
		case 110:
			if (resultCode == 0)
			{
				// The tips text replaces the layout's text only when it is non-empty.
				PayConfigBean bean = ResponseParser.parseUserDetail(json);

				if (!TextUtils.isEmpty(bean.getTipsText()))
					tipsView.setText(bean.getTipsText());
			}
			break;
		case 100:
			if (resultCode != 0)
			{
				showToast(json.optString(StringDecryptor.decrypt("")));
				if (timer != null)
				{
					timer.cancel();
					timer = null;
				}
				sendCodeButton.setEnabled(true);
				countdownLayout.setVisibility(View.GONE);
			}

			break;
		case 101:
			dismissProgressDialog();
			if (resultCode == 0)
			{
				// The phone and code are stored under preference keys before ResetPassActivity is
				// opened.
				PrefsHelper.putString(StringDecryptor.decrypt(""),
						getTextOrNull(phoneInput));
				PrefsHelper.putString(StringDecryptor.decrypt(""),
						getTextOrNull(codeInput));

				openActivity(ResetPassActivity.class);
			} else
				showToast(json.optString(StringDecryptor.decrypt("")));
			break;
		}

	};

	/**
	 * Overrides the superclass hook by finishing the screen and reporting the key as handled.
	 */
	@Override
	public boolean superOnKeyDown(int keyCode, KeyEvent event)
	{
		finish();
		return true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Cancels any running timer before starting a new one, so repeated sends never run two tasks
	 * that lower the same counter.
	 */
	public void checkDate()
	{
		// 取消已有的计时器后重新开始计时
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				// Runs on the timer's thread. View changes go through the handler, which was
				// created on the main thread with the activity.
				countdown--;
				if (countdown < 0)
				{
					// Cancelling from inside the task stops further ticks after the final message.
					timer.cancel();
					handler.sendEmptyMessage(145); // 消失布局
				} else
				{
					handler.sendEmptyMessage(144);
				}
			}
		}, 0, 1000);
	}
}
