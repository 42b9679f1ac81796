/*
 * Shows a stored coupon in a small offset window and lets the user claim it. onCreate binds the
 * views, shifts the window, wires the listeners and then checkDate reads the coupon JSON from
 * preferences; if the string cannot be parsed, the activity finishes at once. Claiming sends a
 * request with code 100, and its reply arrives in onJsonResult: success clears the stored coupon
 * and moves on to VipActivity, and failure shows the server message. The static helpers share one
 * preferences key, so other code can store, test or remove the coupon without an instance, and
 * closing or backing out also removes it.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.listener.ClickDelayListener;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import org.json.JSONObject;

/**
 * 功能：载入页面后读取保存的礼品券，没有则关闭；点击领取后发送领取请求
 */
public class GainCouponActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String TAG = GainCouponActivity.class.getSimpleName();
	private TextView moneyText;
	private View gainLayout;
	private TextView messageText;
	private ImageView closeImage;
	/**
	 * Parsed coupon; stays null when the stored string fails to parse, which checkDate treats as
	 * no coupon.
	 */
	private JSONObject couponJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_pay_coupon_gain);
		initViews();
		initListeners();
		// Must run after initViews, since it writes into moneyText and messageText.
		checkDate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning true skips Activity's default touch handling, so touches that no view takes do
		// nothing.
		return true;// 消耗所有触摸事件
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removing the coupon here means it is not shown again once the user backs out.
		clearStoredCoupon();
	}

	void checkDate() {
		String couponString = readStoredCoupon();
		// A parse exception is only logged; couponJson then stays null and the branch below
		// finishes the activity.
		try {
			couponJson = new JSONObject(couponString);
		} catch (Exception e) {
			Logger.log(TAG, e.toString());
		}
		if (couponJson == null) {// 没红包
			finish();
		} else {
			moneyText.setText(couponJson
					.optString(StringDecryptor.decrypt("")));// 设置金额
			messageText
					.setText(couponJson
							.optString(StringDecryptor
									.decrypt("")));// 设置说明
		}
	}

	void initViews() {
		moneyText = (TextView) findViewById(R.id.yh_pay_coupon_money);
		gainLayout = findViewById(R.id.yh_pay_coupon_gain);
		messageText = (TextView) findViewById(R.id.yh_pay_coupon_message);
		closeImage = (ImageView) findViewById(R.id.yh_pay_coupon_close);
		Window window = getWindow();
		WindowManager.LayoutParams wmlp = window.getAttributes();
		int right = CommonUtils.dpToPx(this, 5.0F);// 右边距
		int bottom = CommonUtils.dpToPx(this, 19.0F);// 下边距
		// These offsets count from the edges chosen by the window's gravity, so their visible
		// effect depends on that setting.
		wmlp.x = right;// x位置
		wmlp.y = -bottom;// y位置
		window.setAttributes(wmlp);
	}

	void initListeners() {
		gainLayout.setOnClickListener(new ClickDelayListener(this));// 领取
		closeImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_pay_coupon_close:
			clearStoredCoupon();
			finish();
			break;
		case R.id.yh_pay_coupon_gain:
			showLoadingDialog(null);
			// Request code 100 routes the reply to the matching case in onJsonResult; the id sent
			// is read from the coupon JSON.
			RequestFactory
					.buildPositionRequest(
							couponJson
									.optInt(StringDecryptor
											.decrypt("")), 1)
					.execute(this, 100,
							StringDecryptor.decrypt(""));
			break;
		default:
			break;
		}
	}

	@Override
	public void onJsonResult(JSONObject json, int optCode, int requestCodes) {
		switch (requestCodes) {
		case 100:
			dismissProgressDialog();
			if (optCode == 0) {
				showToast(StringDecryptor.decrypt(""));
				// Cleared only on success, so a failed claim keeps the coupon for another try.
				clearStoredCoupon();

				if (StringDecryptor.decrypt("").equals(
						StringDecryptor.decrypt(""))) {
					openActivityWithTwoExtras(
							VipActivity.class,
							StringDecryptor.decrypt(""),
							MineActivity.class,
							StringDecryptor.decrypt(""),
							StringDecryptor.decrypt(""));
				} else {
					// This branch resets the app-wide target activity before opening VipActivity
					// with a single extra.
					MyApplication.targetActivityClass = null;
					openActivityWithExtra(
							VipActivity.class,
							StringDecryptor.decrypt(""),
							StringDecryptor.decrypt(""));
				}
				finish();
			} else {
				showToast(json.optString(StringDecryptor
						.decrypt("")));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestFailed(int flag) {
		super.onRequestFailed(flag);
	}

	private String readStoredCoupon() {
		return PrefsHelper.getString(StringDecryptor
				.decrypt(""));
	}

	public static void saveStoredCoupon(String json) {
		PrefsHelper.putString(
				StringDecryptor
						.decrypt(""),
				json);
	}

	public static boolean hasStoredCoupon() {
		return PrefsHelper.contains(StringDecryptor
				.decrypt(""));
	}

	public static void clearStoredCoupon() {
		PrefsHelper.remove(StringDecryptor
				.decrypt(""));
	}
}
