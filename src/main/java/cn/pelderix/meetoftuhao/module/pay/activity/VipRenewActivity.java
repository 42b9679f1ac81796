/*
 * Shows the VIP renewal packages and forwards the chosen one to the payment screen. onCreate binds
 * the views, shows a loading dialog and sends request id 123. onJsonResponse parses the reply into
 * vip and fills the list through a VipTagAdapter, which receives handler. When handler gets
 * message 123 with a position, the matching VipTag is copied into a PayTag and sent to
 * PayActivity1 as a serializable extra, after which this activity finishes.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.net.upload.HttpResponse;

public class VipRenewActivity extends BaseActivity{
	private ListView packageList;// 充值套餐
	private VipTagAdapter adapter;
	private LinearLayout backLayout;// 返回
	/**
	 * Overwritten for each selection from the chosen tag's auto-renew value.
	 */
	private Boolean autoRenew = false;// 不自动续费
	private Vip vip;
	private VipTag vipTag;
	private PayTag payTag;
	private Integer selectedPosition;// 选中的套餐索引

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_renew_main);
		checkDate();
		showLoadingDialog("");
		RequestFactory.buildFeedbackRequest(0).execute(getActivityInstance(), 123);
	}

	/**
	 * Only looks up the list and the back button and wires the back click. It must run after
	 * setContentView because it finds views by id.
	 */
	private void checkDate() {
		packageList = (ListView) findViewById(R.id.vip_renew_package_lv);
		backLayout = (LinearLayout)findViewById(R.id.vip_renew_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onJsonResponse(HttpResponse jsonDate, int reqId) {
		dismissProgressDialog();
		switch (reqId) {
		case 123:
			// A code of 0 under the checked key counts as success. Any other value shows the
			// server's message string instead of filling the list.
			if (jsonDate.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				vip = ResponseParser.parseVip(jsonDate.getJson());
				adapter = new VipTagAdapter(getActivityInstance(), vip.getVipTags(), handler);
				packageList.setAdapter(adapter);
				GainFcionActivity.setListViewHeight(packageList);
			} else {
				showToast(jsonDate.getString(StringDecryptor.decrypt("")));
			}
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 开通会员所选套餐
			case 123:
				// msg.obj must be an Integer or null, and null does nothing and leaves the screen
				// open. The adapter that gets this handler is created only after vip is parsed, so
				// vip is set by the time a selection arrives.
				selectedPosition = (Integer)msg.obj;
				if(selectedPosition != null) {
					vipTag = vip.getVipTags().get(selectedPosition);
					payTag = new PayTag();
					payTag.setTitle(vipTag.getTitle());// 套餐标题
					// Price and duration become strings through concatenation with an empty
					// literal.
					payTag.setPrice(vipTag.getPrice() + "");// 价位
					payTag.setDuration(vipTag.getDuration() + "");// 时长
					payTag.setType(StringDecryptor.decrypt(""));
					// Any nonzero value turns auto-renew on.
					if (vipTag.getAutoRenew() == 0) {
						autoRenew = false;
					} else {
						autoRenew = true;
					}
					payTag.setAutoRenew(autoRenew);
					Intent payIntent = new Intent();
					payIntent.setClass(VipRenewActivity.this, PayActivity1.class);
					Bundle payBundle = new Bundle();
					payBundle.putSerializable(StringDecryptor.decrypt(""), payTag);
					payIntent.putExtras(payBundle);
					startActivity(payIntent);
					// Finishing after starting the payment screen removes this screen from the
					// back stack.
					finish();
				}
				break;

			}
		};
	};
}
