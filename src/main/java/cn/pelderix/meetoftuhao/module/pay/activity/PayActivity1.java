/*
 * Shows a payment page for the PayTag passed in the Intent, lists the payment channels in an
 * expandable list, and turns a channel choice into a server order request. Group clicks and card
 * choices arrive as Handler messages 111 to 115, and those cases call requestPay with a channel
 * code. Responses come back through onJsonResponse under the same request codes, where they start
 * a wallet SDK, open a web page or report a result. Outcomes are broadcast as PAY_SUCCESS_ACTION
 * or PAY_RESULT_ACTION, and the activity registers its own receiver for both. The adapter's
 * enabled flag and lastClickTime block duplicate submits until a response or failure re-enables
 * the list.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.PayConfigBean;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.constants.EnvConstants;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.view.PromptDialog;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayChannelAdapter;
import cn.pelderix.meetoftuhao.module.pay.bean.PayCardInfo;
import cn.pelderix.meetoftuhao.module.pay.bean.PayGroup;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;
import cn.pelderix.meetoftuhao.module.pay.view.PayConfirmDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.pay.view.TipDialog;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.Analytics;
import frame.analytics.AnalyticsHelper;
import frame.analytics.service.MyBackService;
import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付类型选择页面
 */
public class PayActivity1 extends BaseActivity implements View.OnClickListener,
		ExpandableListView.OnGroupClickListener {
	/**
	 * Action broadcast from the 212/311/312 response case when the returned message matches the
	 * success text; registerPayReceiver listens for it.
	 */
	public static final String PAY_SUCCESS_ACTION = StringDecryptor
			.decrypt("");

	/**
	 * Action broadcast from the same response case when the message does not match; it carries
	 * EXTRA_RESULT_CODE and further extras.
	 */
	public static final String PAY_RESULT_ACTION = StringDecryptor
			.decrypt("");

	/**
	 * Extra key on PAY_RESULT_ACTION: 1 when the response came from request 311, 2 for 212 or 312.
	 */
	public static final String EXTRA_RESULT_CODE = StringDecryptor
			.decrypt("");

	/** 延时消息标识 */
	private final int checkOrderWhat = 212;
	/** 支付项点击事件间隔(ms) */
	private final int clickIntervalMs = 1500;
	/** 上次点击时间 */
	private long lastClickTime = 0;

	/**
	 * Read from the Intent and dereferenced by almost every method without a null check, so the
	 * extra must be present.
	 */
	private PayTag payTag;
	/**
	 * One request object, refilled from each WeChat order response before it is sent.
	 */
	private PayReq payReq;
	/**
	 * orderNo is set only in the non-matching branches of the 111/112 responses; the receiver
	 * sends its review request only when it is non-empty.
	 */
	private String orderNo, orderInfo;
	/**
	 * Int extra defaulting to 0; only 1 and 2 select analytics events, any other value skips them.
	 */
	private int payType;
	/**
	 * When true, price-based reports also run on page open, on channel click and on the result
	 * broadcast.
	 */
	private boolean fromHistory;

	/** 微信支付api */
	private final IWXAPI wxApi = WXAPIFactory.createWXAPI(MyApplication.getInstance2(), null);

	private LinearLayout backLayout, prepaidLayout, activityDescLayout;
	private EditText prepaidEdit;
	private TextView prepaidText, payTitleText, payNumText, payPriceText,
			activityDetailText, termsText;
	/**
	 * Hosts the inflated header and footer plus the channel groups from payAdapter.
	 */
	private AnimatedExpandableListView payListView;

	/** 可付款项 */
	private List<PayGroup> payItems = new ArrayList<PayGroup>();
	/** 支付适配器 */
	private PayChannelAdapter payAdapter;

	/** 提示Dialog */
	private PayConfirmDialog payConfirmDialog;
	/** 确认提示框 */
	private PromptDialog loadingDialog;
	/** 账号显示 */
	private String accountNo = StringDecryptor.decrypt("");

	/** 根据当前渠道返回支付编码 */
	public static int getPayChannelCode(int payWay) {
		// These two are used by the branches at 180 and 254 in place of literals.
		int altWechatCode = 1211200;
		int altAliCode = 306;
		// Default result: it stays 1 for payWay values other than 2 when no branch sets it,
		// including the first three branches, which only change it for payWay 2.
		int code = 1;
		// The branches are tested in order and the first decrypted constant that contains the
		// other decides, so when several could match only the earliest counts. Example: if the
		// branch at 134 matches, payWay 2 gives 8 and payWay 1 gives 101.
		if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			if (payWay == 2) {
				code = 5;
			}
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			if (payWay == 2) {
				code = 6;
			}
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			if (payWay == 2) {
				code = 7;
			}
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 8 : 101;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 9 : 102;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1211700 : 1111700;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1212000 : 1112000;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1210100 : 1110100;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1210200 : 1110200;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 10 : 201;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1211500 : 1111500;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 12 : 301;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 13 : 302;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 14 : 303;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1211400 : 1111400;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1211600 : 1111600;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1211800 : 1111800;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1212600 : 1112600;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1211900 : 1111900;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1212100 : 1112100;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1212200 : 1112200;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1212300 : 1112300;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1212400 : 1112400;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1212500 : 1112500;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 48 : 313;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1211200 : 1111200;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			// The test is inverted, but the pair gives the same codes as the branch above: 1211200
			// for payWay 2, 1111200 otherwise.
			code = payWay != 2 ? 1111200 : altWechatCode;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 49 : 314;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 50 : 315;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1211300 : 1111300;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1211100 : 1111100;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 15 : 304;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 19 : 309;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 22 : 312;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1220400 : 1120400;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1220500 : 1120500;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1220600 : 1120600;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1220700 : 1120700;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1221200 : 1121200;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1220800 : 1120800;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1221100 : 1121100;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1220900 : 1120900;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1221000 : 1121000;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1221300 : 1121300;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 17 : 307;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 18 : 308;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 20 : 310;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 21 : 311;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1230100 : 1130100;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1230800 : 1130800;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1230200 : 1130200;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1230700 : 1130700;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1231100 : 1131100;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1231300 : 1131300;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1230300 : 1130300;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1230400 : 1130400;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1230500 : 1130500;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1230600 : 1130600;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1231200 : 1131200;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1230900 : 1130900;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1231000 : 1131000;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1231400 : 1131400;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 16 : 306;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 40 : altAliCode;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1250100 : 1150100;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1250200 : 1150200;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1250300 : 1150300;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1250400 : 1150400;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1250500 : 1150500;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1250600 : 1150600;
		} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
			code = payWay == 2 ? 1250700 : 1150700;
		} else if (payWay == 2) {
			code = 2;
		}
		return code;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_main);
		AppStateUtils.reportAbout();
		// Must run before initViews and bindHeaderData, because both read payTag.
		readIntentExtras();
		initViews();
		bindHeaderData();
		// All channels are listed first; the 87 response may rebuild the list without Alipay or
		// WeChat.
		buildPayItems(true, true);
		// Registered after the views exist; onDestroy unregisters it.
		registerPayReceiver();
		Analytics.trackPayPageOpen();
		// Sends the server requests whose answers narrow the channels and fill in account text.
		checkDate();
	}

	private void checkDate() {
		// Request 87 returns the flags for which channels are available; onJsonResponse passes
		// them to buildPayItems.
		RequestFactory.buildAuthRequest().execute(getActivityInstance(), 87);

		// Request 110, which supplies the account tips text, is sent only when the tag type
		// differs from the decrypted constant.
		if (!payTag.getType().equals(StringDecryptor.decrypt(""))) {
			RequestFactory.buildStepRequest(10, 6).execute(getActivityInstance(),
					110, StringDecryptor.decrypt(""));
		}
	}

	/** 读取Intent携带信息 */
	private void readIntentExtras() {
		payTag = (PayTag) getIntent().getSerializableExtra(
				StringDecryptor.decrypt(""));
		payType = getIntent().getIntExtra(StringDecryptor.decrypt(""), 0);
		payReq = new PayReq();
		wxApi.registerApp("");

		fromHistory = getIntent().getBooleanExtra(
				StringDecryptor.decrypt(""), false);

		// Reports the price once when the page was opened with this flag set.
		if (fromHistory) {
			AppStateUtils.reportDetail(payTag.getPrice());
		}
	}

	/** 初始化控件 */
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_pay_main_back_ly);
		payListView = (AnimatedExpandableListView) findViewById(R.id.yh_pay_main_yypay_lv);

		// Header and footer are inflated without a parent and attached to the list below.
		View headerView = getLayoutInflater().inflate(
				R.layout.yh_pay_main_header, null);

		prepaidLayout = (LinearLayout) headerView
				.findViewById(R.id.yh_pay_main_prepaid_ly);
		prepaidEdit = (EditText) headerView
				.findViewById(R.id.yh_pay_main_prepaid_edt);
		prepaidText = (TextView) headerView
				.findViewById(R.id.yh_pay_main_prepaid_tx);

		activityDescLayout = (LinearLayout) headerView
				.findViewById(R.id.yh_pay_main_activity_desc_ly);
		activityDetailText = (TextView) headerView
				.findViewById(R.id.yh_pay_main_activity_detail_desc_tx);

		payTitleText = (TextView) headerView
				.findViewById(R.id.yh_pay_main_pay_title_tx);
		payNumText = (TextView) headerView
				.findViewById(R.id.yh_pay_main_pay_num_tx);
		payPriceText = (TextView) headerView
				.findViewById(R.id.yh_pay_main_pay_price_tx);

		View footerView = getLayoutInflater().inflate(
				R.layout.yh_pay_main_footer, null);
		termsText = (TextView) footerView
				.findViewById(R.id.yh_pay_main_terms_tx);

		// Added before buildPayItems calls setAdapter; on older Android versions a header added
		// after the adapter is set throws.
		payListView.addHeaderView(headerView);
		payListView.addFooterView(footerView);

		backLayout.setOnClickListener(this);
		prepaidText.setOnClickListener(this);
		termsText.setOnClickListener(this);
	}

	/** 动态绑定表头数据 */
	private void bindHeaderData() {
		// getShowPrepaid returns a Boolean, so null is treated the same as false here.
		if (payTag.getShowPrepaid() != null && payTag.getShowPrepaid()) {
			// 显示充值活动
			prepaidLayout.setVisibility(View.VISIBLE);
			// 获取已录入的内容
			String idCard = PrefsHelper
					.getString(StringDecryptor.decrypt("")
							+ MyApplication.currentUser.getUserId());
			if (!TextUtils.isEmpty(idCard)) {
				prepaidEdit.setText(idCard);
			}
		} else {
			prepaidLayout.setVisibility(View.GONE);
		}

		// 活动描述
		if (TextUtils.isEmpty(payTag.getDescription()) || payTag.getShowPrepaid()) {
			activityDescLayout.setVisibility(View.GONE);
		} else {
			activityDescLayout.setVisibility(View.VISIBLE);
			activityDetailText.setText(payTag.getDescription());
		}

		if (payTag.getType().equals(StringDecryptor.decrypt(""))) {
			payTitleText.setText(StringDecryptor.decrypt(""));
		} else {
			payTitleText.setText(StringDecryptor.decrypt(""));
		}

		// 购买条数
		payNumText.setText(payTag.getTitle());
		// 支付金额
		payPriceText.setText(StringDecryptor.decrypt("") + payTag.getPrice());
	}

	/** 初始化支付项 */
	private void buildPayItems(boolean wxPayValid, boolean aliPayValid) {
		// Clearing first keeps repeat calls (onCreate, then the 87 response) from listing a
		// channel twice.
		payItems.clear();

		// The Alipay tips text depends on the tag type; for one type it includes accountNo, which
		// at this point may still be its initial value.
		if (aliPayValid) {
			// 支付宝支付
			payItems.add(new PayGroup(1,
					StringDecryptor.decrypt(""), R.drawable.pay_icon_zhifubao,
					StringDecryptor.decrypt("")).setTips(payTag.getType().equals(StringDecryptor.decrypt(""))
					? StringDecryptor.decrypt("")
					: StringDecryptor.decrypt("") + accountNo
							+ StringDecryptor.decrypt("")));
		}

		// 微信支付
		if (wxPayValid && wxApi.isWXAppInstalled()) {
			payItems.add(new PayGroup(1, StringDecryptor
					.decrypt(""), R.drawable.pay_icon_weixin, StringDecryptor
					.decrypt("")));
		}

		// Bank card and recharge card groups are added only when the two decrypted constants are
		// equal; each carries a PayCardInfo of kind 1 or 2.
		if (StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))) {
			// 银行卡支付
			payItems.add(new PayGroup(2,
					StringDecryptor.decrypt(""), R.drawable.pay_icon_card, null)
					.setCardInfo(new PayCardInfo(1)));
			// 充值卡支付
			payItems.add(new PayGroup(2,
					StringDecryptor.decrypt(""), R.drawable.pay_icon_rechange_card,
					null).setCardInfo(new PayCardInfo(2)));
		}

		// The adapter is created once and given the handler; handler cases 114 and 115 expect
		// msg.obj to be a BankCard or a RechangeCard.
		if (payAdapter == null) {
			payAdapter = new PayChannelAdapter(getActivityInstance(), payItems,
					handler);
			payListView.setAdapter(payAdapter);
			payListView.setOnGroupClickListener(this);
			payAdapter.setEnabled(true);
		} else {
			payAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Type-0 groups pay straight away; every other group expands or collapses to show its card
		// form.
		if (payAdapter.getGroupType(groupPosition) == 0) {
			// The channel is matched against decrypted constants; a channel that matches neither
			// sends no message.
			String PayChannel = ((PayGroup) payAdapter.getGroup(groupPosition)).payWay;
			if (!TextUtils.isEmpty(PayChannel)) {
				// 支付
				if (PayChannel.equals(StringDecryptor.decrypt(""))) {
					// 支付宝支付
					handler.obtainMessage(111).sendToTarget();
				} else if (PayChannel.equals(StringDecryptor.decrypt(""))) {
					// 微信支付
					handler.obtainMessage(112).sendToTarget();
				}

				// Reports code 2 for one channel and 3 for the other, the same codes the receiver
				// reports on success.
				if (fromHistory) {
					if (PayChannel.equals(StringDecryptor.decrypt(""))) {
						AppStateUtils.reportCounted(payTag.getPrice(), 2);
					} else if (PayChannel.equals(StringDecryptor.decrypt(""))) {
						AppStateUtils.reportCounted(payTag.getPrice(), 3);
					}
				}
			}
		} else {
			if (payListView.isGroupExpanded(groupPosition)) {
				payListView.collapseGroupAnimated(groupPosition);
			} else {
				payListView.expandGroupAnimated(groupPosition);
			}
		}
		// Always returns true so the list skips its default expand and the animated calls above
		// are the only ones used.
		return true;
	}

	/** 注册广播接收器 */
	private void registerPayReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(PAY_SUCCESS_ACTION);
		filter.addAction(PAY_RESULT_ACTION);
		// From Android 13 the flag form is available; RECEIVER_NOT_EXPORTED keeps broadcasts from
		// other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payResultReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payResultReceiver, filter);
		}
	}

	/** 金额取整 */
	private String formatAmount(String money) {
		// Truncates toward zero: "12.9" gives "12" and "-1.5" gives "-1". Unparsable text gives
		// "". A null argument would throw a NullPointerException, so the caller checks for null
		// first.
		String temp = "";
		try {
			temp = String.valueOf((int) Double.parseDouble(money));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return temp;
	}

	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Handles the two actions sent by onJsonResponse; other branches compare against decrypted
	 * constants, so an unmatched action does nothing.
	 */
	private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Success branch: reports by the int extra (1 gives 2, 2 gives 3, anything else
			// nothing), then requests user status and runs type-specific bookkeeping.
			if (action.equals(StringDecryptor.decrypt(""))) {
				switch (intent.getIntExtra(StringDecryptor.decrypt(""),
						-1)) {
				case 1:
					AppStateUtils.reportCountedDetail(payTag.getPrice(), 2);
					break;
				case 2:
					AppStateUtils.reportCountedDetail(payTag.getPrice(), 3);
					break;
				default:
					break;
				}
				// 追踪购买
				startService(new Intent(PayActivity1.this,
						MyBackService.class)
						.setAction(StringDecryptor.decrypt(""))
						.putExtra(StringDecryptor.decrypt(""),
								StringDecryptor.decrypt(""))
						.putExtra(StringDecryptor.decrypt(""),
								payTag.getPrice()));
				AnalyticsHelper.report(MyApplication.currentUser, MyApplication.analyticsFlag);

				// When the stored value is empty, message 888 shows the confirm dialog, whose
				// buttons send request 666 or 777; otherwise request 666 is sent directly.
				if (TextUtils.isEmpty(PrefsHelper.getString(StringDecryptor.decrypt(""))))
					handler.sendEmptyMessage(888);
				else {
					showLoadingDialog(null);
					RequestFactory.buildUserStatusRequest(payTag.getOrderParam(), 0)
							.execute(getActivityInstance(), 666,
									StringDecryptor.decrypt(""));
				}

				if (payTag.getType().equals(StringDecryptor.decrypt(""))) {
					AppStateUtils.reportEditValue(payTag.getPrice());
					AppStateUtils.reportSearchTerm(payTag.getTitle());
					String moneyTxt = "";
					if (payTag.getPrice() != null) {
						moneyTxt = formatAmount(payTag.getPrice());
					}
					// payType 1 also sets a stored flag before its analytics; payType 2 only
					// tracks; other values do neither.
					if (payType == 1) {
						PrefsHelper.putBoolean(
								StringDecryptor.decrypt(""), true);
						Analytics.trackPaySuccessTypeOne();
						Analytics.trackPayAmountTypeOne(moneyTxt);
					} else if (payType == 2) {
						Analytics.trackPaySuccessTypeTwo();
						Analytics.trackPayAmountTypeTwo(moneyTxt);
					}
				} else {
					AppStateUtils.reportPurchaseAmount(payTag.getPrice());
					AppStateUtils.reportActivityValue(payTag.getPrice());
					PrefsHelper.putBoolean(
							StringDecryptor.decrypt(""), true);
					PrefsHelper.putBoolean(
							StringDecryptor.decrypt(""), true);
					PrefsHelper.putBoolean(
							StringDecryptor.decrypt(""), true);
					PrefsHelper.putBoolean(
							StringDecryptor.decrypt(""), true);

					// The call helper is initialised only while its state is 0.
					if (AgoraCallHelper.getInstance().state == 0) {
						AgoraCallHelper
								.getInstance()
								.init(StringDecryptor
										.decrypt(""),
										StringDecryptor
												.decrypt(""));
					}

					// 向融云客服会话插入提示
					InformationNotificationMessage informationMessage = InformationNotificationMessage
							.obtain(StringDecryptor
									.decrypt(""));
					// Inserts a local notice into the customer-service conversation and then pins
					// that conversation to the top.
					RongIM.getInstance().insertMessage(
							Conversation.ConversationType.CUSTOMER_SERVICE,
							StringDecryptor.decrypt(""),
							StringDecryptor.decrypt(""),
							informationMessage, null);
					RongIM.getInstance()
							.setConversationToTop(
									Conversation.ConversationType.CUSTOMER_SERVICE,
									StringDecryptor.decrypt(""),
									true, null);
				}
				// Runs after the status request starts, so the dialog closed here is the check
				// dialog from handler case 212, not the progress dialog.
				dismissLoading();
			} else if (action.equals(StringDecryptor.decrypt(""))) {
				// Result branch: forwards the result code, name, id card and agreement flag to a
				// review request.
				int resultCode = intent.getIntExtra(StringDecryptor.decrypt(""), -1);
				String realName = intent.getStringExtra(StringDecryptor
						.decrypt(""));
				String idCard = intent.getStringExtra(StringDecryptor
						.decrypt(""));
				boolean agreed = intent.getBooleanExtra(
						StringDecryptor.decrypt(""), false);

				// Sent with request code 0, which onJsonResponse uses to skip the error toast for
				// this request.
				if (!StringDecryptor.decrypt("").equals(
						StringDecryptor.decrypt(""))
						&& !TextUtils.isEmpty(orderNo))
					RequestFactory
							.buildReviewRequest(resultCode, orderNo, realName,
									idCard, agreed)
							.execute(getActivityInstance(), 0,
									StringDecryptor.decrypt(""));
				dismissLoading();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_pay_main_back_ly:
			// Sets a stored flag before showing the dialog, so it is set even when the user
			// chooses to stay.
			PrefsHelper.putBoolean(StringDecryptor
					.decrypt(""), true);
			showExitDialog();
			break;

		case R.id.yh_pay_main_terms_tx:
			// The alternate terms content is used only for one tag type and when the channel id is
			// in EnvConstants.constantArray.
			if (payTag.getType().equals(StringDecryptor.decrypt(""))
					&& Arrays.asList(EnvConstants.constantArray).contains(
							EnvConstants.channelId)) {
				openActivityWithTwoExtras(TermsServiceActivity.class, StringDecryptor
						.decrypt(""),
						StringDecryptor.decrypt(""),
						StringDecryptor.decrypt(""),
						getString(R.string.terms_service_content_fcoin));
			} else {
				openActivity(TermsServiceActivity.class);
			}
			break;
		case R.id.yh_pay_main_prepaid_tx:
			openActivity(EventDetailsActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求支付
	 * 
	 * @param payCate
	 * @param extObject
	 * @param payAccount
	 * @param requetsId
	 */
	private void requestPay(int payCate, Object extObject, int payAccount,
			int requetsId) {
		// Debounce: for example, taps at 1000 ms and 2000 ms drop the second (1000 < 1500), while
		// a tap at 2600 ms passes. After a submit the adapter is also disabled until resetPayItems
		// runs.
		long currentTime = System.currentTimeMillis();

		if (payAdapter.getEnabled()
				&& Math.abs(currentTime - lastClickTime) >= clickIntervalMs) {
			// Updated before validation, so after a rejected id card another tap within 1.5 s is
			// ignored.
			lastClickTime = currentTime;

			// 追踪提交订单
			startService(new Intent(PayActivity1.this,
					MyBackService.class)
					.setAction(StringDecryptor.decrypt(""))
					.putExtra(StringDecryptor.decrypt(""),
							StringDecryptor.decrypt(""))
					.putExtra(StringDecryptor.decrypt(""),
							payTag.getPrice()));
			// 发起支付埋点
			AppStateUtils.reportAbout();

			// For one tag type the bank-card request is sent; for others the withdraw-card request
			// also carries the coupon id and the id card.
			if (payTag.getType().equals(StringDecryptor.decrypt(""))) {
				AppStateUtils.reportActivityEntry();
				AppStateUtils.reportBind();
				if (payType == 1) {
					Analytics.trackPaySubmitTypeOne();
				} else if (payType == 2) {
					Analytics.trackPaySubmitTypeTwo();
				}
				// 显示进度条
				showLoadingDialog(null);

				RequestFactory.buildBankCardRequest(payTag.getProductId(), payCate,
						extObject, payAccount).execute(getActivityInstance(),
						requetsId);
				// 不可点击，不可提交
				payAdapter.setEnabled(false);

			} else {
				AppStateUtils.reportEdit();
				// 带入输入框内容
				String idCard = getTextOrNull(prepaidEdit);

				// An empty id card is accepted, and any other input must pass
				// CommonUtils.isIdCard; invalid input only shows a toast and leaves the adapter
				// enabled.
				if (TextUtils.isEmpty(idCard) || CommonUtils.isIdCard(idCard)) {
					// 显示进度条
					showLoadingDialog(null);

					UserCashCoupon userCoupon = (UserCashCoupon) getIntent()
							.getSerializableExtra(
									StringDecryptor.decrypt(""));
					// The coupon comes from the Intent; when it is absent, null is sent in place
					// of its id.
					RequestFactory
							.buildWithdrawCardRequest(
									payTag.getProductId(),
									userCoupon == null ? null : Long.valueOf(userCoupon
											.getId()), payCate, extObject,
									payAccount, idCard).execute(getActivityInstance(),
									requetsId);
					// 不可点击，不可提交
					payAdapter.setEnabled(false);

					// Stored under the same per-user key that bindHeaderData reads, so the field
					// is prefilled next time.
					if (!TextUtils.isEmpty(idCard))
						PrefsHelper.putString(StringDecryptor
								.decrypt("")
								+ MyApplication.currentUser.getUserId(), idCard);
				} else {
					showToast(StringDecryptor.decrypt(""));
				}
			}
		}
	}

	private void goAfterPay() {
		// A pending target set elsewhere is opened and then cleared, so the next payment falls
		// back to finish().
		if (MyApplication.targetActivityClass != null) {
			Intent intent = new Intent(getActivityInstance(),
					MyApplication.targetActivityClass);
			// CLEAR_TOP with SINGLE_TOP reuses an existing target instance and removes the
			// activities above it, including this one when the target lies below it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getActivityInstance().startActivity(intent);
			MyApplication.targetActivityClass = null;
		} else {
			finish();
		}
	}

	@Override
	public void onJsonResponse(HttpResponse response, int requestCode) {
		// Every response, of any code, first closes the progress dialog.
		dismissProgressDialog();

		JSONObject body = response.getJson();
		// A missing result field reads as 0 here, which every case below treats as success.
		int code = body.optInt(StringDecryptor.decrypt(""));

		switch (requestCode) {
		// 87, 110 and 777 are handled here and skip resetPayItems; every other code goes through
		// the default branch, which ends with it.
		case 87:
			if (code == 0) {
				boolean wxPayValid = true;
				boolean aliPayValid = true;
				// A flag missing from the body leaves that channel enabled.
				if (body.has(StringDecryptor.decrypt("")))
					wxPayValid = body
							.optBoolean(StringDecryptor
									.decrypt(""));
				if (body.has(StringDecryptor.decrypt(""))) {
					aliPayValid = body
							.optBoolean(StringDecryptor
									.decrypt(""));
				}
				buildPayItems(wxPayValid, aliPayValid);
			}
			break;

		case 110:
			if (code == 0) {
				PayConfigBean payConfigBean = ResponseParser
						.parseUserDetail(body);
				// Only the first group whose payWay matches gets the new account text; the loop
				// stops after refreshing the adapter.
				if (!TextUtils.isEmpty(payConfigBean.getTipsText())) {

					accountNo = payConfigBean.getTipsText();

					for (PayGroup payGroup : payItems) {
						if (TextUtils.equals(payGroup.payWay,
								StringDecryptor.decrypt(""))) {
							// 设置账号显示
							payGroup.setTips(StringDecryptor.decrypt("")
									+ accountNo + StringDecryptor.decrypt(""));
							payAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
			break;

		// Request 777 comes from the confirm dialog's bind button. On success the bind status is
		// set and a broadcast is sent 1 s later; on failure the status is set to 1 and saved.
		// Either way the activity moves on to the phone binding screen.
		case 777:
			if (code == 0) {
				ResponseParser.applyUserConfig(body, false);

				if (MyApplication.currentUser.getBindStatus() == null
						|| MyApplication.currentUser.getBindStatus() == 0) {
					MyApplication.currentUser
							.setBindStatus(1);

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent tIntent = new Intent(PayActivity1.this,
									Receiver.class);
							tIntent.setAction(StringDecryptor.decrypt(""));
							PayActivity1.this.sendBroadcast(tIntent);
						}
					}, 1000);
				}
			} else {
				MyApplication.currentUser
						.setBindStatus(1);
				MyApplication.saveUserData();
			}

			// The extra is added only when a target activity is pending, so the phone binding
			// screen can tell the two cases apart.
			if (MyApplication.targetActivityClass == null) {
				openActivity(PhoneBoundActivity.class);
			} else {
				openActivityWithExtra(PhoneBoundActivity.class,
						StringDecryptor.decrypt(""), Boolean.valueOf(true));
			}
			finish();
			break;
		default:
			if (code == 0) {
				switch (requestCode) {
				case 111:// 支付宝支付
					// One branch takes the order string directly; the other reads it from a nested
					// object and checks a message code first.
					if (StringDecryptor.decrypt("").equals(StringDecryptor.decrypt("")))
						orderInfo = body.optString(StringDecryptor
								.decrypt(""));
					else {
						JSONObject result = body.optJSONObject(StringDecryptor
								.decrypt(""));
						orderInfo = result.optString(StringDecryptor.decrypt(""));
						orderNo = body.optString(StringDecryptor
								.decrypt(""));

						int messageCode = body.optInt(StringDecryptor
								.decrypt(""));
						// Codes 1 to 3 show a toast and break out of the inner switch, which skips
						// startPay but still reaches resetPayItems.
						if (messageCode == 1) {
							showToast(StringDecryptor.decrypt(""));
							break;
						}
						if (messageCode == 2) {
							showToast(StringDecryptor.decrypt(""));
							break;
						}
						if (messageCode == 3) {
							showToast(StringDecryptor.decrypt(""));
							break;
						}
						// When the nested field matches the constant, a web page built around
						// orderInfo opens instead of the SDK.
						if (!result.isNull(StringDecryptor
								.decrypt(""))
								&& TextUtils
										.equals(result.optString(StringDecryptor
												.decrypt("")),
												StringDecryptor.decrypt(""))) {
							String joinUrl = StringDecryptor.decrypt("")
									+ orderInfo + StringDecryptor.decrypt("");
							openActivityWithTwoExtras(
									EmbedHtmlActivity.class,
									StringDecryptor.decrypt(""),
									joinUrl,
									StringDecryptor.decrypt(""),
									StringDecryptor.decrypt(""));
							break;
						}
					}
					new AliPayHelper(this).startPay(orderInfo);
					break;

				case 112: {
					JSONObject wechatPayResult;
					// In one branch the order arrives as a JSON string; text that is not valid
					// JSON leaves the result null, so nothing is sent and no check is scheduled.
					if (StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))) {
						String orderInfo = body
								.optString(StringDecryptor
										.decrypt(""));
						if (CommonUtils.isValidJson(orderInfo)) {
							try {
								wechatPayResult = new JSONObject(orderInfo);
							} catch (JSONException e) {
								e.printStackTrace();
								wechatPayResult = null;
							}
						} else {
							wechatPayResult = null;
						}
					} else {
						wechatPayResult = body.optJSONObject(StringDecryptor
								.decrypt(""));
						orderNo = body.optString(StringDecryptor
								.decrypt(""));

						int messageCode = body.optInt(StringDecryptor
								.decrypt(""));
						if (messageCode == 1) {
							showToast(StringDecryptor.decrypt(""));
							break;
						}
						if (messageCode == 2) {
							showToast(StringDecryptor.decrypt(""));
							break;
						}
						if (messageCode == 3) {
							showToast(StringDecryptor.decrypt(""));
							break;
						}
					}

					if (wechatPayResult != null) {
						// A matching field opens the order in a web page; otherwise the fields are
						// copied into payReq for the WeChat SDK.
						if (TextUtils.equals(wechatPayResult.optString(StringDecryptor
								.decrypt("")), StringDecryptor.decrypt(""))) {
							openActivityWithThreeExtras(EmbedHtmlActivity.class,
									StringDecryptor.decrypt(""), wechatPayResult.optString(StringDecryptor.decrypt("")),
									StringDecryptor.decrypt(""), wechatPayResult.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""),
									StringDecryptor.decrypt(""));
						} else {
							payReq.appId = wechatPayResult
									.optString(StringDecryptor.decrypt(""));
							payReq.partnerId = wechatPayResult
									.optString(StringDecryptor
											.decrypt(""));
							payReq.prepayId = wechatPayResult
									.optString(StringDecryptor
											.decrypt(""));
							payReq.packageValue = wechatPayResult
									.optString(StringDecryptor
											.decrypt(""));
							payReq.nonceStr = wechatPayResult
									.optString(StringDecryptor
											.decrypt(""));
							payReq.timeStamp = wechatPayResult
									.optString(StringDecryptor
											.decrypt(""));
							payReq.sign = wechatPayResult
									.optString(StringDecryptor
											.decrypt(""));

							// 微信支付Api注册
							wxApi.registerApp(wechatPayResult
									.optString(StringDecryptor.decrypt("")));
							wxApi.sendReq(payReq);
						}

						String checkOrderDelay = body
								.optString(StringDecryptor
										.decrypt(""));
						// A non-empty delay value is posted as message 212 after clickIntervalMs;
						// handler case 212 shows the check dialog and passes this text to its
						// request.
						if (!TextUtils.isEmpty(checkOrderDelay)) {
							Message checkOrderMsg = handler.obtainMessage();
							checkOrderMsg.obj = checkOrderDelay;
							checkOrderMsg.what = checkOrderWhat;
							handler.sendMessageDelayed(checkOrderMsg,
									clickIntervalMs);
						}
					}
					break;
				}

				case 114: // 银行卡支付
				case 115: // 充值卡支付
					// 提示信息
					showToast(StringDecryptor.decrypt(""));
					goAfterPay();
					break;

				case 212:
				case 311:
				case 312: {
					// 提示结果
					String msg = body
							.optString(StringDecryptor
									.decrypt(""));

					// Success only when the message equals the constant, ignoring case; an empty
					// message always takes the result path.
					if (!TextUtils.isEmpty(msg)
							&& msg.equalsIgnoreCase(StringDecryptor
									.decrypt(""))) {
						showToast(StringDecryptor
								.decrypt(""));

						// 广播通知
						sendBroadcast(new Intent(PAY_SUCCESS_ACTION));
					} else {
						showToast(StringDecryptor
								.decrypt(""));

						// 广播通知
						sendBroadcast(new Intent(PAY_RESULT_ACTION)
								.putExtra(
										EXTRA_RESULT_CODE,
										requestCode == 311 ? 1 : 2)
								.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
								.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
								.putExtra(StringDecryptor
										.decrypt(""),
										requestCode != checkOrderWhat));
					}
					break;
				}

				// Same bind-status handling as 777, with a 5 s delay, followed by goAfterPay
				// instead of the binding screen.
				case 666:
					ResponseParser.applyUserConfig(body, false);

					if (MyApplication.currentUser.getBindStatus() == null
							|| MyApplication.currentUser.getBindStatus() == 0) {
						MyApplication.currentUser
								.setBindStatus(1);

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent tIntent = new Intent(PayActivity1.this,
										Receiver.class);
								tIntent.setAction(StringDecryptor
										.decrypt(""));
								PayActivity1.this.sendBroadcast(tIntent);
							}
						}, 5000);
					}
					goAfterPay();
					break;
				default:
					break;
				}
			} else if (code == -1
					&& (requestCode == 111 || requestCode == 112)) {
				if (!TextUtils.isEmpty(body.optString(StringDecryptor
						.decrypt(""))))
					openWebPage(body.optString(StringDecryptor.decrypt("")));
				else if (!TextUtils.isEmpty(body.optString(StringDecryptor.decrypt("")))) {
					showErrorTip(body.optString(StringDecryptor.decrypt("")));
				}
			} else {
				// Other failures show the server message, except for request code 0 (the
				// receiver's review request).
				if (requestCode != 0)
					showToast("" + body.optString(StringDecryptor.decrypt("")));
			}
			// Reached for every code in this branch, including the message-code breaks above.
			resetPayItems(requestCode);
			break;
		}
	}

	/** 拉起网页 */
	private void openWebPage(String url) {
		openActivityWithTwoExtras(EmbedHtmlActivity.class,
				StringDecryptor.decrypt(""), url, StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
	}

	/** 显示提示Dialog */
	private void showErrorTip(String tip) {
		TipDialog yshDialog = new TipDialog(getActivityInstance());
		yshDialog.setMessage(tip);
		yshDialog.show();
		// Touches outside the dialog do not close it; the message has to be dismissed through the
		// dialog itself.
		yshDialog.setCanceledOnTouchOutside(false);
	}

	private void resetPayItems(int requestCode) {
		// 还原为可操作状态
		switch (requestCode) {
		case 111:
		case 112:
		case 114:
		case 115:
			payAdapter.setEnabled(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestFailed(int payStatus) {
		super.onRequestFailed(payStatus);
		// The argument is treated as a request code, so a failed 111 to 115 request makes the
		// channels tappable again.
		resetPayItems(payStatus);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with registerPayReceiver in onCreate.
		unregisterReceiver(payResultReceiver);
		// Drops a pending order-check message so its dialog is not shown after the activity is
		// gone.
		handler.removeMessages(checkOrderWhat);
	}

	/** 显示退出支付对话框 */
	private void showExitDialog() {
		PayPromptDialog exitDialog = new PayPromptDialog(PayActivity1.this,
				2);
		exitDialog
				.setListener(new PayPromptDialog.ActionListener() {
					// Staying does nothing; the dialog just closes.
					@Override
					public void onStay() {
					}

					@Override
					public void onExit() {
						finish();
					}
				});
		exitDialog.show();
	}

	@Override
	public boolean superOnKeyDown(int arg1, KeyEvent arg2) {
		// The exit dialog replaces the default key handling, and returning true marks the event as
		// handled.
		showExitDialog();
		return true;
	}

	/**
	 * Created on the main thread during field initialisation, so messages from the adapter and
	 * from onJsonResponse run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 支付宝支付
			case 111:
				// When the two constants match, category 4 is used with account 1 for Alipay and 2
				// for WeChat; otherwise getPayChannelCode picks the category and the account is
				// -1.
				if (StringDecryptor.decrypt("").equals(StringDecryptor.decrypt("")))
					requestPay(4, null, 1, 111);
				else
					requestPay(getPayChannelCode(1), null, -1, 111);
				break;
			// 微信支付
			case 112:
				if (StringDecryptor.decrypt("").equals(StringDecryptor.decrypt("")))
					requestPay(4, null, 2, 112);
				else
					requestPay(getPayChannelCode(2), null, -1, 112);
				break;
			// 银行卡支付
			case 114: {
				// The adapter supplies the chosen card in msg.obj, and it is sent as the extra
				// object with account 3.
				BankCard bankCard = (BankCard) msg.obj;
				requestPay(4, bankCard, 3, 114);
				break;
			}
			// 充值卡支付
			case 115: {
				// Same pattern for recharge cards, with account 4.
				RechangeCard rechargeCard = (RechangeCard) msg.obj;
				requestPay(4, rechargeCard, 4, 115);
				break;
			}

			case 212: {
				StringDecryptor.decrypt("");
				final String tipText = (String) msg.obj;
				// The dialog is built only once, but its confirm listener is replaced on every
				// message so the request uses the latest text from msg.obj.
				if (loadingDialog == null) {
					loadingDialog = new PromptDialog(PayActivity1.this,
							R.style.Dialog);
					loadingDialog.setCancelable(false);
					loadingDialog.setPromptText(StringDecryptor
							.decrypt(""));
					loadingDialog.cancelButton
							.setText(StringDecryptor.decrypt(""));
					loadingDialog.confirmButton
							.setText(StringDecryptor
									.decrypt(""));
					loadingDialog.confirmButton
							.setTag(StringDecryptor.decrypt(""));
				}
				loadingDialog
						.setOnConfirmListener(new PromptDialog.OnConfirmListener() {
							@Override
							public void onConfirm() {
								showLoadingDialog(null);
								// The confirm button sends request code 212, whose response goes
								// through the 212/311/312 case in onJsonResponse.
								RequestFactory
										.buildCommentListRequest(
												StringDecryptor
														.decrypt(""), tipText)
										.execute(getActivityInstance(), 212);
							}
						});
				loadingDialog.show();
				break;
			}
			// 显示提示信息
			case 444: {
				String msgString = (String) msg.obj;
				// Empty or null text shows nothing.
				if (!TextUtils.isEmpty(msgString)) {
					showToast(msgString);
				}
				break;
			}
			case 888:
				// The message, including accountNo, is fixed when the dialog is first built; later
				// account updates do not change it.
				if (payConfirmDialog == null) {
					payConfirmDialog = new PayConfirmDialog(PayActivity1.this,
							R.style.Dialog);
					payConfirmDialog
							.setMessage(StringDecryptor.decrypt("")
									+ (payTag.getType().equals(StringDecryptor
											.decrypt("")) ? ""
											: StringDecryptor.decrypt("")
													+ accountNo
													+ StringDecryptor
															.decrypt("")));
					payConfirmDialog
							.setListener(new PayConfirmDialog.PayConfirmListener() {
								// Skip sends request 666, which ends in goAfterPay; bind sends
								// request 777, which opens the phone binding screen.
								@Override
								public void onSkip() {
									showLoadingDialog(null);
									RequestFactory
											.buildUserStatusRequest(
													payTag.getOrderParam(), 0)
											.execute(getActivityInstance(), 666,
													StringDecryptor.decrypt(""));
								}

								@Override
								public void onBind() {
									showLoadingDialog(null);
									RequestFactory
											.buildUserStatusRequest(
													payTag.getOrderParam(), 0)
											.execute(getActivityInstance(), 777,
													StringDecryptor.decrypt(""));
								}
							});
				}
				payConfirmDialog.show();
				break;
			default:
				break;
			}
		}
	};
}
