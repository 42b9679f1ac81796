/*
 * Receives WeChat payment results: onCreate and onNewIntent pass the intent to an IWXAPI, which
 * calls onResp here. For a response of type 5 it shows a toast, sends a broadcast with an extra of
 * 2 and finishes. When errCode is not 0, the broadcast also carries the code as a string and the
 * SDK's error text. Responses of other types leave the activity open.
 */
package cn.pelderix.meetoftuhao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, "");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the intent being handled.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {

		// 5: payment response
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {

				showToast(StringDecryptor.decrypt(""));
				sendBroadcast(new Intent(StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), 2));
			} else {
				String errStr;
				// -1 and -2 get their own messages; every other non-zero code shares one.
				switch (resp.errCode) {
					case -1:
						errStr = StringDecryptor.decrypt("");
						break;
					case -2:
						errStr = StringDecryptor.decrypt("");
						break;
					default:
						errStr = StringDecryptor.decrypt("");
						break;
				}
				showToast(errStr);
				sendBroadcast(new Intent(StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), 2).putExtra(StringDecryptor.decrypt(""), "" + resp.errCode).putExtra
						(StringDecryptor.decrypt(""), resp.errStr));
			}
			finish();
		}
	}
}
