/*
 * Lets a logged-in user send written feedback, with a tips line shown above the form. When there
 * is no current user, onCreate redirects and finishes. Otherwise it binds views, fills a default
 * tips text, and then requests server tips with code 110. Submitting sends the trimmed text with
 * code 111. onJsonResult routes both replies by that code: 110 may replace the tips text, and 111
 * closes the screen on success or shows the server's message.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayConfigBean;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout backLayout, submitLayout;

	private EditText suggestionEt;

	private TextView tipsText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(), FeedBackActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_setting_feedback);
			
			checkDate();
			loadTips();
		}
	}

	private void checkDate() {
		backLayout = (LinearLayout) findViewById(R.id.setting_feedback_back_ly);
		submitLayout = (LinearLayout) findViewById(R.id.setting_feedback_submit_ly);

		suggestionEt = (EditText) findViewById(R.id.setting_feedback_suggestion_et);
		tipsText = (TextView) findViewById(R.id.setting_feedback_tips_tv);

		backLayout.setOnClickListener(this);
		submitLayout.setOnClickListener(this);

		// The default tips line joins three pieces, with the middle one chosen by
		// hasPositiveStatus. It stays on screen unless the 110 reply brings a non-empty tip.
		StringBuffer sb = new StringBuffer();
		sb.append(StringDecryptor.decrypt(""));
		sb.append(MyApplication.hasPositiveStatus() ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
		sb.append(StringDecryptor.decrypt(""));
		tipsText.setText(sb.toString());
	}

	private void loadTips() {
		// The second argument follows the same status check: 1 when hasPositiveStatus is true, 2
		// otherwise.
		RequestFactory.buildStepRequest(10, MyApplication.hasPositiveStatus() ? 1 : 2)
				.execute(getActivityInstance(), 110, StringDecryptor.decrypt(""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 返回页面
		case R.id.setting_feedback_back_ly:
			finish();
			break;

		// 提交内容
		case R.id.setting_feedback_submit_ly: {
			// Only truly empty input is rejected here. Trimming happens later, when the request is
			// built.
			if (TextUtils.isEmpty(suggestionEt.getText())) {
				showToast(StringDecryptor.decrypt(""));
				return;
			}
			showLoadingDialog(StringDecryptor.decrypt(""));
			RequestFactory.buildSearchRequest(suggestionEt.getText().toString().trim())
					.execute(getActivityInstance(), 111, StringDecryptor.decrypt(""));
		}
			break;
		}
	}

	@Override
	public void onJsonResult(JSONObject json, int status, int what) {
		switch (what) {
		case 110: {
			// A non-zero status leaves the default text from checkDate in place. A parsed tip
			// replaces it only when non-empty.
			if (status == 0) {
				PayConfigBean configBean = ResponseParser.parseUserDetail(json);
				if(!TextUtils.isEmpty(configBean.getTipsText()))
					tipsText.setText(configBean.getTipsText());
			}
		}
			break;
		case 111:
			dismissProgressDialog();
			if (status == 0) {
				showToast(StringDecryptor.decrypt(""));
				finish();
			} else {
				// On failure the screen stays open with the text kept, so the user can resubmit.
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			break;
		}
	}
}
