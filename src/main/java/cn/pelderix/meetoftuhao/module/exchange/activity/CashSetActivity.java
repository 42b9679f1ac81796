/*
 * Withdrawal settings screen: it links to password change and phone binding, and shows either the
 * bound phone number or a row for binding a new one. checkDate looks up the views and wires one
 * shared click listener. onResume then reads the bound number from PrefsHelper, and onJsonResult
 * for request type 111 makes the same show-or-hide choice from the server's reply. checkDate must
 * run before onResume touches the views, and onCreate guarantees this order.
 */
package cn.pelderix.meetoftuhao.module.exchange.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;

import frame.storage.PrefsHelper;

import org.json.JSONObject;

/**
 * 提现设置
 */
public class CashSetActivity extends BaseActivity {
	private LinearLayout returnLayout;
	private RelativeLayout accountLayout,passwordLayout,bindPhoneLayout,newBindPhoneLayout;
	private TextView bindPhoneText;
	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_cash_account_set);
		checkDate();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String str = StringDecryptor.decrypt("");
		String boundPhone = PrefsHelper.getString(str);
		bindPhoneText.setText(boundPhone);
		// An empty or missing stored number shows the bind-new-phone row instead of the
		// bound-number row. The two rows always get opposite visibility.
		bindPhoneLayout.setVisibility(TextUtils.isEmpty(boundPhone) ? View.GONE : View.VISIBLE);
		newBindPhoneLayout.setVisibility(TextUtils.isEmpty(boundPhone) ? View.VISIBLE : View.GONE);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The account row is also registered, but it has no case here, so its clicks reach
			// default and are ignored.
			switch (v.getId()) {
			case R.id.pay_account_set_return_ll:
				finish();
				break;
			case R.id.pay_account_set_password_rl:
				openActivity(ChangePasswordActivity.class);
				break;		
			case R.id.pay_bind_phone_new_rl:
				openActivity(PhoneBoundActivity.class);
				break;
			default:
				break;
			}
		}
	};
	
	private void checkDate() {
		returnLayout = (LinearLayout) findViewById(R.id.pay_account_set_return_ll);
		returnLayout.setOnClickListener(clickListener);
		accountLayout = (RelativeLayout) findViewById(R.id.pay_account_set_account_rl);
		accountLayout.setOnClickListener(clickListener);
		passwordLayout = (RelativeLayout) findViewById(R.id.pay_account_set_password_rl);
		passwordLayout.setOnClickListener(clickListener);
		bindPhoneLayout = (RelativeLayout) findViewById(R.id.pay_account_bind_phone_rl);
		// Both phone rows start hidden until onResume or a type 111 reply picks one.
		bindPhoneLayout.setVisibility(View.GONE);
		bindPhoneText = (TextView) findViewById(R.id.pay_account_bind_phone_tx);
		newBindPhoneLayout = (RelativeLayout) findViewById(R.id.pay_bind_phone_new_rl);
        newBindPhoneLayout.setVisibility(View.GONE);
        newBindPhoneLayout.setOnClickListener(clickListener);
		
	}
	
	@Override
	public void onJsonResult(JSONObject json, int serverCode, int type) {
		super.onJsonResult(json, serverCode, type);
		switch (type) {
		case 111:
			// The progress dialog is dismissed whatever the server code. Only code 0 changes the
			// phone rows.
			dismissProgressDialog();
			if( serverCode == 0 ){
				// A missing field gives null and switches to the bind-new-phone row. An empty
				// string is not null, so it shows the bound row with empty text, unlike the
				// isEmpty check in onResume.
				phone = json.optString(StringDecryptor.decrypt(""), null);
				if( phone == null ){
					bindPhoneLayout.setVisibility(View.GONE);
					newBindPhoneLayout.setVisibility(View.VISIBLE);
				} else {
					newBindPhoneLayout.setVisibility(View.GONE);
					bindPhoneLayout.setVisibility(View.VISIBLE);
					bindPhoneText.setText(phone+"");
				}
			}
			break;

		default:
			break;
		}
	}
}
