/*
 * Lets a logged-in user change their password by checking the old and new fields, submitting them
 * through RequestFactory with request code 111, and closing when the reply reports success. When
 * there is no current user, onCreate hands off to ActivityNavigator and finishes before any layout
 * is set, so checkDate binds views only for logged-in users. One shared click listener handles
 * back, showing or hiding the new password, the forgot-password link and submit. The reply arrives
 * in onJsonResponse.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.upload.HttpResponse;

public class ChangePasswordActivity extends BaseActivity {
	private EditText newPasswordEt, oldPasswordEt;
	private ImageView passwordToggle;
	private LinearLayout backLayout;
	private Button backButton, changeButton;
	private TextView forgetPasswordText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The check runs before setContentView, so a logged-out user never sees the form.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(), ChangePasswordActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_setting_changepassword);

			checkDate();
		}
	}

	/**
	 * Must run after setContentView, because the findViewById lookups depend on the inflated
	 * layout. clickListener is a field initialised at construction, so it already exists when
	 * attached here.
	 */
	void checkDate() {
		backLayout = (LinearLayout) findViewById(R.id.setting_changepassword_back_ly);
		backLayout.setOnClickListener(clickListener);
		passwordToggle = (ImageView) findViewById(R.id.change_pass_new_img);
		newPasswordEt = (EditText) findViewById(R.id.change_pass_new_et);
		
		
		oldPasswordEt = (EditText) findViewById(R.id.change_pass_old_et);
		
		passwordToggle.setOnClickListener(clickListener);
		backButton = (Button) findViewById(R.id.setting_changepassword_back_btn);
		backButton.setOnClickListener(clickListener);
		changeButton = (Button) findViewById(R.id.setting_changepassword_change_btn);
		changeButton.setOnClickListener(clickListener);
		forgetPasswordText = (TextView) findViewById(R.id.setting_changepassword_forgetpaw_tx);
		forgetPasswordText.setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_changepassword_back_ly:
				finish();
				break;
			case R.id.setting_changepassword_back_btn:
				finish();
				break;

			case R.id.change_pass_new_img:
				// The image's tag records whether the new password is masked. A missing tag counts
				// as unmasked, so the first tap sets the tag to true and applies
				// PasswordTransformationMethod, and the next tap sets it to false and shows plain
				// text.
				Boolean tag = (Boolean)passwordToggle.getTag();
				if(tag != null && tag){
					passwordToggle.setTag(false);
					newPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					passwordToggle.setTag(true);
					newPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Swapping the transformation method can move the caret, so it is put back at the
				// end of the text.
				newPasswordEt.setSelection(newPasswordEt.getText().length());
				break;
			case R.id.setting_changepassword_forgetpaw_tx:
				// Finishing here means Back from the recovery screen does not return to this form.
				openActivityClearTop(FindPassActivity.class);
				finish();
				break;

			case R.id.setting_changepassword_change_btn: {
			    String newPassStr = newPasswordEt.getText().toString().trim();
			    
			    // Checks run in order: old empty, new empty, then the format of the new value. The
			    // first failing check shows its toast and returns without sending anything.
			    // Because of trim, whitespace-only input counts as empty.
			    if (oldPasswordEt.getText().toString().trim().equals("")) {
			        showToast(StringDecryptor.decrypt(""));
			        return;
			    } 
			    
			    if (newPassStr.equals("")) {
			        showToast(StringDecryptor.decrypt(""));
			        return;
			    }

			    if (!CommonUtils.isPhoneNumber(newPassStr)) {
			        showToast(StringDecryptor.decrypt(""));
			        return;
			    }
			    
			    // Both fields are read and trimmed again for the request, which is tagged with
			    // code 111 so onJsonResponse can recognise the reply.
			    showProgressDialog(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")); 
			    RequestFactory.buildSubmitRequest(oldPasswordEt.getText().toString().trim(), newPasswordEt.getText().toString().trim())
			    .execute(getActivityInstance(), 111, StringDecryptor.decrypt(""));
			}
				break;
			}
		}
	};

	@Override
	public void onJsonResponse(HttpResponse res, int requestCode) {
		// The progress dialog is dismissed for every response, before the request code is checked.
		dismissProgressDialog();
		if(requestCode == 111){
			// A status value of 0 takes the success branch, which closes the screen. optInt also
			// yields 0 when the key is absent, so such a reply takes the same branch.
			if(res.getJson().optInt(StringDecryptor.decrypt("")) == 0){
				showToast(StringDecryptor.decrypt(""));
				finish();
			} else
				showToast(res.getJson().optString(StringDecryptor.decrypt("")));
		}
	}

}
