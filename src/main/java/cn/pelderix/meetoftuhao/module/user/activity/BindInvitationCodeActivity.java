/*
 * Screen where the user submits an invitation code. A boolean intent extra, read into skippable,
 * sets three things: which of the back or skip controls is shown, whether the back key is
 * swallowed, and where the user goes after a successful submit. The confirm button sends the typed
 * code with request code 333. onJsonResponse handles only that code: on success it stores the same
 * code on the current user and persists it. The code field is written on click and read in the
 * response, so it always holds the value last submitted.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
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
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.upload.HttpResponse;

import org.json.JSONObject;

/**
 * 设置邀请码
 */
public class BindInvitationCodeActivity extends BaseActivity implements View.OnClickListener
{
	private EditText codeInput;
	private Button confirmButton;

	private LinearLayout backLayout;
	private TextView skipView;;
	/**
	 * Stays false unless the launching intent carries the extra as true.
	 */
	private boolean skippable = false;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read before checkDate runs, because checkDate uses it to choose which control to hide.
		skippable = getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false);
		setContentView(R.layout.yh_user_bind_invitation_code);
		checkDate();
	}

	/**
	 * Looks up the views, makes this activity the click listener for all three controls, then
	 * hides one of the back or skip controls.
	 */
	private void checkDate()
	{
		backLayout = (LinearLayout) findViewById(R.id.bind_invitation_code_back_ly);
		skipView = (TextView) findViewById(R.id.bind_invitation_code_skip_tv);
		codeInput = (EditText) findViewById(R.id.bind_invitation_code_edt);
		confirmButton = (Button) findViewById(R.id.bind_invitation_code_btn);

		backLayout.setOnClickListener(this);
		skipView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		// A skippable screen shows only the skip control; otherwise only the back control is
		// shown.
		if (skippable)
		{
			backLayout.setVisibility(View.GONE);
		} else
			skipView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bind_invitation_code_back_ly:
			finish();
			break;
		case R.id.bind_invitation_code_skip_tv:
			openActivity(DateListActivity.class);
			break;
		case R.id.bind_invitation_code_btn:
			// Kept in a field so the success branch of onJsonResponse saves exactly the value that
			// was sent.
			code = codeInput.getText().toString();
			// Empty input only shows a toast; no request is sent.
			if (TextUtils.isEmpty(code))
				showToast(StringDecryptor.decrypt(""));
			else
			{
				showLoadingDialog(null);
				// 333 must match the case in onJsonResponse, or the reply is ignored.
				RequestFactory.buildSkipRequest(code).execute(getActivityInstance(), 333);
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
		case 333:
			dismissProgressDialog();
			// Zero in the result field counts as success; any other value shows the server's
			// message and leaves the screen open.
			if (json.optInt(StringDecryptor.decrypt("")) == 0)
			{
				MyApplication.currentUser.setInvitationCode(code);
				MyApplication.saveUserData();
				// When skippable, the user moves on to the date list; otherwise the screen closes
				// back to its caller.
				if (skippable)
					openActivity(DateListActivity.class);
				else
					finish();
			} else
				showToast(response.getString(StringDecryptor.decrypt("")));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// When skippable, the back key is consumed by returning true. Otherwise control falls
			// through to default and the superclass handles the key.
			if (skippable)
				return true;
		default:
			return super.onKeyDown(keyCode, event);

		}
	}
}
