/*
 * Shows the signed-in user's coin total with entry points for signing in, recharging and
 * withdrawing, and on the first visit per stored key runs a sign-in request whose result appears
 * in a SignDialog. onCreate requires a logged-in user, binds views, then asks checkDate whether
 * the stored time-and-user key differs from the current one; if so, and the user lacks positive
 * status, request 88 is sent. onJsonResponse stores the current key on error codes 0 and 2 so
 * later visits skip the request, and on 0 fills the dialog through showSignResult. The total shown
 * is currentUser.getLongitude(), reformatted in onResume and after a sign-in reward.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinPopDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.effect.TextEffect;
import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取金币 Activity
 * */
public class GainFcionActivity extends BaseActivity {

	/**
	 * Sizes a ListView to fit every row without scrolling by measuring each adapter view
	 * unconstrained and adding one divider between each pair of rows. Example: three rows of 100
	 * px with a 2 px divider give 300 + 2 × 2 = 304 px. A fresh view is built per row, and nothing
	 * changes when there is no adapter.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// 设置listview高度自适应
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listitem = listAdapter.getView(i, null, listView);
			listitem.measure(0, 0);
			totalHeight += listitem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	private LinearLayout backLayout; // 返回按钮
	private RelativeLayout signLayout; // 签到按钮
	private TextView coinText; // 金币总数
	private Button rechargeButton; // 充值金币按钮
	private RelativeLayout exchangeLayout; // 提金币按钮

	private Sign todaySign; // 签到实体类
	private SignDialog signDialog; // 签到对话框

	/**
	 * Shared handler for the views bound in initViews; the recharge button only gets it when
	 * initViews makes that button visible.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			/* 返回按钮 */
			case R.id.find_gainficon_back_ly:
				finish();
				break;

			/* 签到跳转按钮 */
			case R.id.task_statu_sign:
				openActivity(SignActivity.class);
				break;

			/* 提交兑换金币提现 */
			case R.id.task_exchange_bill_btn:
				// Below 10000 in the value shown as the coin total, a popup is shown instead of
				// the exchange screen; at or above it, positive status decides between opening
				// ExchangeBillActivity and a second popup.
				if (MyApplication.currentUser.getLongitude() < 10000){
					SpannableStringBuilder style = new SpannableStringBuilder(StringDecryptor.decrypt(""));
					// Colours the characters at indices 9 and 10; Math.min clamps both ends to the
					// text length, so shorter text gives a shorter or empty span instead of an
					// IndexOutOfBoundsException.
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.subject_color)), Math.min(9, style.length()), Math.min(11, style.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					CoinPopDialog popDialog = new CoinPopDialog(GainFcionActivity.this);
					popDialog.setContent(R.drawable.coin_pop_pic1, style).show();
				}else {
					if (MyApplication.hasPositiveStatus()){
						openActivity(ExchangeBillActivity.class);
					}else{
						SpannableStringBuilder style = new SpannableStringBuilder(StringDecryptor.decrypt(""));
						// Two coloured ranges, indices 4 to 5 and 9 to 10, clamped the same way as
						// above.
						style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.subject_color)), Math.min(4, style.length()), Math.min(6, style.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.subject_color)), Math.min(9, style.length()), Math.min(11, style.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						CoinPopDialog popDialog = new CoinPopDialog(GainFcionActivity.this);
						popDialog.setContent(R.drawable.coin_pop_pic1, style).show();
					}
				}

				break;

			/* 购买金币按钮 */
			case R.id.task_recharge_silver_btn:
				// Opens RechargeVoiceActivity with the integer 2 as its extra.
				openActivityWithExtra(RechargeVoiceActivity.class,StringDecryptor.decrypt(""), 2);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user, navigation is handed to ActivityNavigator with this class as
		// the target and the screen closes, so nothing below runs with a null currentUser.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(),
					GainFcionActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.yh_find_silver_coin);
		initViews();

		// The dialog exists before any reply can arrive, because showSignResult writes into its
		// views.
		signDialog = new SignDialog(R.style.Dialog, this);
		// The request goes out only when the current key is not yet stored and the user lacks
		// positive status; a user with positive status never triggers it from here.
		if (checkDate() && MyApplication.currentUser != null && !MyApplication.hasPositiveStatus()) {
			showLoading(StringDecryptor.decrypt(""));
			RequestFactory.buildBlacklistRequest().execute(getActivityInstance(), 88);
		}
	}

	/**
	 * 判断日期是否改变
	 */
	private Boolean checkDate(){
		// Builds a key from the formatted current time plus the user id and compares it with the
		// key saved in onJsonResponse. Example: if the formatter yields D and the id is 42, the
		// key is D followed by 42; another user or a differently formatted time gives a new key
		// and a result of true. Returns false when no user is signed in.
		if (MyApplication.currentUser != null){
			SimpleDateFormat format = new SimpleDateFormat(StringDecryptor.decrypt(""));
			Date currentDate = new Date(System.currentTimeMillis());
			String now_time = format.format(currentDate) + MyApplication.currentUser.getUserId();
			String record_time = PrefsHelper.getString(StringDecryptor.decrypt(""));
			if (now_time.equals(record_time)){
				return false;
			}else{
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the total each time the screen returns to the front, so changes made while
		// another activity was on top show up.
		coinText.setText(""+new DecimalFormat(StringDecryptor.decrypt("")).format(MyApplication.currentUser.getLongitude()));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the newest intent so later getIntent calls see it rather than the one that
		// started the activity.
		setIntent(intent);
	}

	/**
	 * 网络请求响应
	 */
	@Override
	public void onJsonResponse(HttpResponse response, int requestCode) {
		switch (requestCode) {
			case 88:
				// Dismissed before parsing so the indicator closes even when the reply carries an
				// error.
				dismissProgressDialog();
				JSONObject json = response.getJson();
				int error = json.optInt(StringDecryptor.decrypt(""));
				if (error == 0) {
					todaySign = ResponseParser.parseSign(response.getJson());
					showSignResult(todaySign, response.getJson().optString(StringDecryptor.decrypt("")));
					signDialog.show();
					if (!MyApplication.configHolder.isSigned()) {
						MyApplication.configHolder.setSigned(true);
					}
					SimpleDateFormat format = new SimpleDateFormat(StringDecryptor.decrypt(""));
					Date currentDate = new Date(System.currentTimeMillis());
					String time = format.format(currentDate);
					// Saving the key makes checkDate return false until the formatted time or user
					// changes, so reopening the screen does not repeat the request.
					PrefsHelper.putString(StringDecryptor.decrypt(""), time+MyApplication.currentUser.getUserId());
				}else if (error == 2){
					SimpleDateFormat format = new SimpleDateFormat(StringDecryptor.decrypt(""));
					Date currentDate = new Date(System.currentTimeMillis());
					String time = format.format(currentDate);
					PrefsHelper.putString(StringDecryptor.decrypt(""), time+MyApplication.currentUser.getUserId());
				}else{
					showToast(response.getJson().optString(StringDecryptor.decrypt("")));
				}
			break;
		}
	}

	/**
	 * 根据签到返回，展现签结果
	 */
	protected void showSignResult(Sign todaySign, String freezenReason) {
		// Status -1 shows the reward and day count; 0 shows the reward only, credits the coins and
		// may show the reason; any other status hides the reward and plays the tip into tipText
		// through TextEffect with 300 as its parameter.
		if (todaySign.getStatus() == -1) {
			signDialog.rewardPanel.setVisibility(View.VISIBLE);
			signDialog.daysText.setVisibility(View.VISIBLE);
			// The coin value is cast to int before the suffix is appended, so 5.9 shows as 5.
			signDialog.rewardText.setText((int) todaySign.getCoin() + StringDecryptor.decrypt(""));
			signDialog.daysText.setText(todaySign.getDays() + "");
			signDialog.rewardIcon.setVisibility(View.VISIBLE);
			signDialog.tipText.setVisibility(View.GONE);
		} else if (todaySign.getStatus() == 0) {
			signDialog.rewardPanel.setVisibility(View.VISIBLE);
			signDialog.daysText.setVisibility(View.GONE);
			signDialog.rewardText.setText((int) todaySign.getCoin() + StringDecryptor.decrypt(""));
			signDialog.rewardIcon.setVisibility(View.VISIBLE);
			signDialog.tipText.setVisibility(View.GONE);
			// Only a positive reward is credited: the current total plus getCoin() is passed to
			// updateLocation, e.g. 120 plus 5 passes 125, and the text is then refreshed from the
			// user.
			if(todaySign.getCoin()>0d){
				MyApplication.updateLocation(null,MyApplication.currentUser.getLongitude()+todaySign.getCoin());
				coinText.setText(""+new DecimalFormat(StringDecryptor.decrypt("")).format(MyApplication.currentUser.getLongitude()));
			}
			// The reason is shown only to users without positive status and only when the reply
			// has non-empty text.
			if (!MyApplication.hasPositiveStatus() && !TextUtils.isEmpty(freezenReason)) {
				signDialog.reasonText.setText(freezenReason);
			}
		} else {
			signDialog.rewardPanel.setVisibility(View.GONE);
			signDialog.daysText.setVisibility(View.VISIBLE);
			signDialog.daysText.setText(todaySign.getDays()+"");
			signDialog.rewardIcon.setVisibility(View.GONE);
			signDialog.tipText.setVisibility(View.VISIBLE);
			String tip = todaySign.getTip();
			TextEffect helper = new TextEffect(tip, null);
			helper.play(signDialog.tipText, 300);
		}
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.find_gainficon_back_ly);
		backLayout.setOnClickListener(clickListener);

		signLayout = (RelativeLayout) findViewById(R.id.task_statu_sign);
		signLayout.setOnClickListener(clickListener);

		coinText = (TextView) findViewById(R.id.task_fcoin_tv);
		rechargeButton = (Button) findViewById(R.id.task_recharge_silver_btn);
		// The button is shown and wired when the user has positive status, when no user config is
		// loaded, or when its recharge state is non-zero; only a loaded config with state 0 for a
		// user without positive status hides it.
		if (MyApplication.hasPositiveStatus() || MyApplication.userConfig == null || MyApplication.userConfig.getRechargeState() != 0){
			rechargeButton.setVisibility(View.VISIBLE);
			rechargeButton.setOnClickListener(clickListener);
		}else{
			rechargeButton.setVisibility(View.GONE);
		}
		
		exchangeLayout = (RelativeLayout) findViewById(R.id.task_exchange_bill_btn);
		exchangeLayout.setOnClickListener(clickListener);
	}
}
