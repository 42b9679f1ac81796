/*
 * Screen for redeeming a code. The typed text is sent with request code 110. On success, values
 * from the response update the current user's location, height and nickname, the user data is
 * saved, and the screen closes. On failure, the server's message is shown and the screen stays
 * open.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.upload.HttpResponse;

import org.json.JSONObject;

/**
 * 兑换口令
 */
public class ExchangeCodeActivity extends BaseActivity implements View.OnClickListener
{
	private EditText codeInput;
	private Button submitButton;

	private String code;
	private LinearLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_exchange_code);
		checkDate();
	}

	private void checkDate()
	{
		backLayout = (LinearLayout) findViewById(R.id.yh_user_exchange_code_back);
		codeInput = (EditText) findViewById(R.id.yh_user_exchange_code_et);
		submitButton = (Button) findViewById(R.id.yh_user_exchange_code_btn);

		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.yh_user_exchange_code_back:
			finish();
			break;
		case R.id.yh_user_exchange_code_btn:
			code = codeInput.getText().toString();
			// Empty input only shows a toast; no request is sent.
			if (TextUtils.isEmpty(code))
			{
				showToast(StringDecryptor.decrypt(""));
			} else// 兑换码
			{
				showLoadingDialog(StringDecryptor.decrypt(""));
				// 110 must match the case in onJsonResponse.
				RequestFactory.buildLanguageRequest(code).execute(getActivityInstance(),
						110, StringDecryptor.decrypt(""));
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void onJsonResponse(HttpResponse response, int requestCode)
	{
		JSONObject json = response.getJson();
		switch (requestCode)
		{
		case 110:
			dismissProgressDialog();
			// Zero in the result field counts as success.
			if (json.optInt(StringDecryptor.decrypt("")) == 0)
			{
				// Passes null as the first argument and a double read from the response as the
				// second.
				MyApplication
						.updateLocation(null, json.optDouble(StringDecryptor.decrypt("")));
				MyApplication.currentUser.setHeight(json.optInt(StringDecryptor.decrypt("")));
				MyApplication.currentUser.setNickname(json.optString(StringDecryptor
						.decrypt("")));
				// Saved after all three setters, so the stored data includes the new values.
				MyApplication.saveUserData();
				String str = json.optString(StringDecryptor.decrypt(""));
				// Shows a text from the response when one is present, otherwise a fixed message.
				if (!TextUtils.isEmpty(str))
				{
					showToast(json.optString(StringDecryptor.decrypt("")));
				} else
				{
					showToast(StringDecryptor.decrypt(""));
				}
				// Closes only on success; a failure keeps the input for another try.
				finish();
			} else
			{
				showToast(json
						.optString(StringDecryptor.decrypt("")));
			}
			break;
		default:
			break;
		}

	}
}
