/*
 * Second step of password recovery: takes a new password twice, checks that the two match, and
 * submits it as request 102 together with two values read from preferences. On result 0 it returns
 * to LoginActivity and finishes; otherwise it shows the server message. A toggle switches both
 * fields between masked and plain text.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.storage.PrefsHelper;

import org.json.JSONObject;

/**
 * 找回密码第二步：设置新密码（手机号和验证码由上一步保存）
 */
public class ResetPassActivity extends BaseActivity
{
	private EditText passwordEdit;
	private EditText confirmEdit;
	private ImageView passwordToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_resetpass);
		passwordEdit = (EditText) findViewById(R.id.resetpass_password_et);
		confirmEdit = (EditText) findViewById(R.id.resetpass_confirm_et);
		passwordToggle = (ImageView) findViewById(R.id.resetpass_show_img);

		findViewById(R.id.resetpass_back_ly).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		passwordToggle.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The view tag holds the visibility state. It is null before the first tap, which
				// counts as hidden, so the first tap shows the text.
				Boolean shown = (Boolean) passwordToggle.getTag();
				if (shown != null && shown)
				{
					passwordToggle.setTag(false);
					passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
					confirmEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else
				{
					passwordToggle.setTag(true);
					passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					confirmEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				// Moves the cursor to the end of the password field after its transformation
				// changes; the confirm field's cursor is not moved.
				passwordEdit.setSelection(passwordEdit.getText().length());
			}
		});
		findViewById(R.id.resetpass_submit_btn).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String password = getTextOrNull(passwordEdit);
				if (password.length() == 0)
				{
					showToast(StringDecryptor.decrypt(""));
					return;
				}
				// An empty password is rejected before this check, so two empty fields never reach
				// the request.
				if (!password.equals(getTextOrNull(confirmEdit)))
				{
					showToast(StringDecryptor.decrypt(""));
					return;
				}
				showLoadingDialog(StringDecryptor.decrypt(""));
				// The two preference values go in as the first two arguments of
				// buildAccountRequest, ahead of the new password.
				RequestFactory.buildAccountRequest(PrefsHelper.getString(StringDecryptor.decrypt("")),
						PrefsHelper.getString(StringDecryptor.decrypt("")), password)
						.execute(getActivityInstance(), 102, StringDecryptor.decrypt(""));
			}
		});
	}

	@Override
	public void onJsonResult(JSONObject json, int resultCode, int requestCode)
	{
		// Responses for any other request code are ignored here.
		if (requestCode == 102)
		{
			dismissProgressDialog();
			if (resultCode == 0)
			{
				showToast(StringDecryptor.decrypt(""));
				// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing LoginActivity in
				// the task, so the recovery screens are dropped.
				startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			} else
				showToast(json.optString(StringDecryptor.decrypt("")));
		}
	}
}
