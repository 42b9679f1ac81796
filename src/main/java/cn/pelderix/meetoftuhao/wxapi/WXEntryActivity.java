/*
 * The WeChat SDK opens this activity with its callbacks: onCreate and onNewIntent hand the intent
 * to an IWXAPI, which calls onReq or onResp here. A successful response of type 19 reports an
 * analytics event, sets a stored flag and opens NearbyActivity; error results close the activity.
 * onJsonResponse and onRequestFailed are BaseActivity callbacks. On a non-zero server code it
 * shows the server message. For request 998 it clears a stored string, sets a flag keyed by
 * orderNo and adds the returned amount to the user's getLongitude balance before saving.
 */
package cn.pelderix.meetoftuhao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.Analytics;
import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	private String orderNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		wxApi = WXAPIFactory.createWXAPI(this, "");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the latest intent when the activity is reused.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
			default:
				break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every error code finishes. An ERR_OK response of a type other than 19 neither acts nor
		// finishes.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// 19: mini program launch response
				if (resp.getType() == 19) {
					Analytics.reportEvent(PrefsHelper.getInt(StringDecryptor.decrypt("")));
					PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
					openActivitySingleTop(NearbyActivity.class);
					finish();
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				finish();
				break;
			default:
				finish();
				break;
		}
	}

	@Override
	public void onRequestFailed(int what) {
		super.onRequestFailed(what);
		// A failed request closes the activity after the base handling.
		finish();
	}

	@Override
	public void onJsonResponse(HttpResponse response, int requestCode) {
		dismissProgressDialog();
		JSONObject json = response.getJson();
		// A non-zero code shows the server's message; only code 0 reaches the request-code cases.
		if (json.optInt(StringDecryptor.decrypt("")) != 0) {
			showToast(json.optString(StringDecryptor.decrypt("")) + "");
		} else {
			switch (requestCode) {
				case 999:
					showToast(StringDecryptor.decrypt(""));
					PrefsHelper.putString(StringDecryptor.decrypt(""), null);
					break;
				case 998:
					showToast(StringDecryptor.decrypt(""));
					PrefsHelper.putString(StringDecryptor.decrypt(""), null);
					PrefsHelper.putBoolean(StringDecryptor.decrypt("") + orderNo, true);
					double coinAcount = json.optDouble(StringDecryptor.decrypt(""));
					// amount is 0 when the checked field is missing or not numeric (optDouble
					// returns NaN); otherwise it is coinAcount. For example, a balance of 10 and a
					// coinAcount of 5 give 15.
					double amount = Double.isNaN(json.optDouble(StringDecryptor.decrypt(""))) ? 0 : coinAcount;
					MyApplication.currentUser.setLongitude(amount + MyApplication.currentUser.getLongitude());
					MyApplication.saveUserData();
					finish();
					break;
			}
		}
		// Runs on every path, including after the 998 case has already called finish.
		finish();
	}
}
