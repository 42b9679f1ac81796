/*
 * Shows a dialog-styled window with a grid of recharge items and two pay buttons, and runs the
 * purchase round trip by request id. onCreate binds the views and asks the toggle request (id 110)
 * for items while the pay buttons stay locked. It also registers payReceiver and asks the auth
 * request (id 87) which buttons to hide. A button click posts 111 or 112 to payHandler, which
 * calls requestPay. onJsonResponse then opens a web page, hands a URL to AliPayHelper or sends a
 * PayReq through the IWXAPI. Results return as broadcasts to payReceiver or, after a PayReq, as
 * the id 212 status request from onResume.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.FcoinTypeAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.pay.view.TipDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.Analytics;
import frame.analytics.service.MyBackService;
import frame.listener.ClickDelayListener;
import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付
 */
public class QuickPayFcoinActivity extends BaseActivity implements OnClickListener,OnItemClickListener{

	private GridView gridView;
	private TextView describeText;
	private FrameLayout alipayLayout,wechatLayout;
	private ImageView closeIcon;
	private FcoinTypeAdapter adapter;
	/**
	 * Built by buildPayTags from the id 110 response and given to the adapter, so a grid position
	 * in onItemClick indexes the same item.
	 */
	private List<PayTag> payTags;
	/**
	 * The item whose price and code requestPay and payReceiver read; set to the first item when id
	 * 110 succeeds and replaced on each grid tap.
	 */
	private PayTag selectedTag=null;
	/**
	 * Order number from the id 111 or 112 response; the review request in payReceiver and the
	 * status request in onResume both send it.
	 */
	private String orderNo;
	/**
	 * Created with the application context and no app id; the id returned with each order is
	 * registered just before its PayReq is sent.
	 */
	private final IWXAPI wxApi = WXAPIFactory.createWXAPI(MyApplication.getInstance2(),null);
	/**
	 * Set once a PayReq is sent, or once the 112 embedded-page path opens, so the next onResume
	 * asks for the order status one time; payReceiver clears it so a broadcast result is not
	 * checked again.
	 */
	private boolean isWXPayLaunch;
	/**
	 * Turns a button click into a pay request; 111 and 112 are reused as request ids, so each
	 * response lands in the matching case of onJsonResponse.
	 */
	private Handler payHandler = new Handler(){
		
		// The channel code comes from PayActivity1 for 1 or 2.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				requestPay(PayActivity1.getPayChannelCode(1), 111);//alipay
				break;
			case 112:
				requestPay(PayActivity1.getPayChannelCode(2), 112);//wechat
				break;
			default:
				break;
				
			}
		};
	};
	
	 /**
	  * Receives the two actions added in registerPayReceiver.
	  */
	 private BroadcastReceiver payReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The first action counts as a finished payment: it reports the price to
				// MyBackService and Analytics, sets a boolean preference and asks for the balance
				// (id 120), whose response finishes the screen.
				String action = intent.getAction();
				if (action.equals(StringDecryptor.decrypt(""))) {
					startService(new Intent(QuickPayFcoinActivity.this,MyBackService.class).setAction(StringDecryptor.decrypt(""))
							.putExtra(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""))
							.putExtra(StringDecryptor.decrypt(""), selectedTag.getPrice()));
					// formatAmount drops the fraction, e.g. "30.00" is tracked as "30"; a null
					// price is tracked as an empty string.
					String price = selectedTag.getPrice() != null ? formatAmount(selectedTag.getPrice()) :"";
					PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
					Analytics.trackPayFinished();
					Analytics.trackPayAmount(price);
					isWXPayLaunch = false;
					showLoadingDialog(null);
					RequestFactory.buildBalanceRequest().execute(getActivityInstance(),120,StringDecryptor.decrypt(""));
				}else if (action.equals(StringDecryptor.decrypt(""))) {
					// -1 when the extra is absent.
					int money = intent.getIntExtra(StringDecryptor.decrypt(""), -1);
					String ali_trade_no=intent.getStringExtra(StringDecryptor.decrypt(""));
					String sign=intent.getStringExtra(StringDecryptor.decrypt(""));
					boolean on_line = intent.getBooleanExtra(StringDecryptor.decrypt(""), false);
					if(!StringDecryptor.decrypt("").equals(StringDecryptor.decrypt(""))){
						// With no order number from an earlier 111 or 112 response there is
						// nothing to review, so no request is sent.
						if(!TextUtils.isEmpty(orderNo)){
							RequestFactory.buildReviewRequest(money,QuickPayFcoinActivity.this.orderNo,ali_trade_no,sign,on_line)
									.execute(QuickPayFcoinActivity.this.getActivityInstance(), 0, StringDecryptor.decrypt(""));
						}
					}
					// Cleared so onResume does not also poll the status of this payment.
					isWXPayLaunch = false;
				}
			}
		};
	
	/**
	 * Order matters: initViews binds the layouts before loadData locks them, and the receiver is
	 * registered before any payment can start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_quick_pay_fcoin_layout);
		// Full width but only as tall as its content, with its own window animation.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);
		initViews();
		loadData();
		registerPayReceiver();
		Analytics.trackQuickPayShow();
		// Its response (id 87) may hide either pay button.
		RequestFactory.buildAuthRequest().execute(QuickPayFcoinActivity.this.getActivityInstance(), 87);
	}
	
	
	
	/**
	 * Keeps getIntent current when the running activity receives a new intent instead of being
	 * recreated.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
	
	/**
	 * A sent PayReq gives no result to this screen directly, so on return the order status is
	 * asked for with id 212; clearing the flag keeps later resumes from asking again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(isWXPayLaunch){
			
			showLoadingDialog(null);
			RequestFactory.buildCommentListRequest(StringDecryptor.decrypt(""), orderNo).execute(getActivityInstance(), 212);
			
			isWXPayLaunch = false;
		}
		
		
	}

	/**
	 * Binds the views and wires clicks; the pay buttons go through a ClickDelayListener built with
	 * 1500, while the close icon and description call onClick directly.
	 */
	private void initViews() {
		gridView = (GridView)this.findViewById(R.id.quick_pay_fcoin_type_gv);
		describeText=(TextView) findViewById(R.id.quick_pay_fcoin_describe_tv);
		alipayLayout = (FrameLayout) findViewById(R.id.quick_pay_type_alipay_fl);
		wechatLayout = (FrameLayout) findViewById(R.id.quick_pay_type_wechatpay_fl);
		closeIcon = (ImageView) findViewById(R.id.quick_pay_fcoin_close_iv);
		// Shown only when calling is enabled: the call price formatted by a DecimalFormat pattern,
		// a fixed separator, then buildDescription's text.
		if(AgoraCallHelper.isCallEnabled()){
			describeText.setVisibility(View.VISIBLE);
			describeText.setText(new DecimalFormat(StringDecryptor.decrypt("")).format(MyApplication.userConfig.getCallPrice())+StringDecryptor.decrypt("")+ buildDescription());
		}else{
			describeText.setVisibility(View.GONE);
		}
		gridView.setOnItemClickListener(this);
		describeText.setOnClickListener(this);
		ClickDelayListener clickListener = new ClickDelayListener(this, 1500);
		alipayLayout.setOnClickListener(clickListener);
		wechatLayout.setOnClickListener(clickListener);
		closeIcon.setOnClickListener(this);
	}

	/**
	 * Builds text from getCallDuration. When it divides evenly by 60, the quotient (kept only if
	 * above 1) gets a fixed suffix: 180 gives "3" plus suffix, 60 gives the suffix alone.
	 * Otherwise the raw value gets another suffix, e.g. 90 gives "90" plus suffix.
	 */
	private String buildDescription() {
		String text="";
			if(MyApplication.userConfig.getCallDuration()/60>1){
				text=(MyApplication.userConfig.getCallDuration()/60)+"";
			}
			if(MyApplication.userConfig.getCallDuration()%60==0){
				text+=StringDecryptor.decrypt("");
			}else{
				text=MyApplication.userConfig.getCallDuration()+StringDecryptor.decrypt("");
			}
		return text;
	}
	
	/**
	 * The pay buttons stay locked until a successful id 110 response selects an item, so
	 * requestPay does not run before selectedTag is set.
	 */
	private void loadData(){
		showLoadingDialog(null);
		RequestFactory.buildToggleRequest(true).execute(getActivityInstance(), 110);
		setPayItemsClickable(false);
	}
	
	private void setPayItemsClickable(boolean enable){
		alipayLayout.setClickable(enable);
		wechatLayout.setClickable(enable);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.quick_pay_fcoin_close_iv:
			this.showExitDialog();
			break;
		case R.id.quick_pay_type_wechatpay_fl:
			// Without the app installed a toast is shown and no pay request is posted.
			if(!wxApi.isWXAppInstalled()){
				showToast(StringDecryptor.decrypt(""));
				return;
			}
			payHandler.obtainMessage(112).sendToTarget();
			break;
		case R.id.quick_pay_type_alipay_fl:
			payHandler.obtainMessage(111).sendToTarget();
			break;
		default:
			break;
		}
	}


	/**
	 * Keeps selectedTag and the adapter's highlighted position in step.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        selectedTag = payTags.get(position);
        adapter.setSelectedPosition(position);
	}
	
	/**
	 * network_id is the channel code and what becomes the request id. The item code is parsed as a
	 * long, so a non-numeric code throws NumberFormatException. The buttons stay locked until the
	 * response or a failure unlocks them.
	 */
	private void requestPay(int network_id, int what) {

		startService(new Intent(this,MyBackService.class).setAction(StringDecryptor.decrypt(""))
				.putExtra(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""))
				.putExtra(StringDecryptor.decrypt(""), selectedTag.getPrice()));
		Analytics.trackPayClick();

		showLoadingDialog(null);
		RequestFactory.buildBankCardRequest(Long.parseLong(selectedTag.getCode()), network_id, null,-1).execute(getActivityInstance(), what);
		setPayItemsClickable(false);
	}

	/**
	 * A failed balance request closes the screen as a successful one does; a failed pay request
	 * only unlocks the buttons. Other failures, 110 included, leave them locked.
	 */
	@Override
	public void onRequestFailed(int requestId) {
		super.onRequestFailed(requestId);
		switch(requestId){
		case 120:
			finish();
			break;
		case 111:
		case 112://alipay
			setPayItemsClickable(true);
			break;
			
		}
	}

	@Override
	public void onJsonResponse(HttpResponse response, int requestId) {
		// Every response closes the loading dialog first; errno is 0 when its key is missing,
		// which counts as success.
		dismissProgressDialog();
		JSONObject jsonObject = response.getJson();
		int errno = jsonObject.optInt(StringDecryptor.decrypt(""));
		switch (requestId) {
		// Each button is hidden only when its flag is present and false; a missing flag leaves it
		// visible.
		case 87:
			if (errno == 0) {
				if (jsonObject.has(StringDecryptor.decrypt(""))&& !jsonObject.optBoolean(StringDecryptor.decrypt(""))) {
					wechatLayout.setVisibility(View.GONE);
				}
				if (jsonObject.has(StringDecryptor.decrypt(""))&& !jsonObject.optBoolean(StringDecryptor.decrypt(""))) {
					alipayLayout.setVisibility(View.GONE);
				}
				
			}
			break;
		case 110:
			if (errno == 0) {
				payTags=buildPayTags(jsonObject);
				// An empty list shows a toast and returns, leaving the buttons locked and
				// selectedTag null.
				if(payTags==null||payTags.isEmpty()){
					showToast(StringDecryptor.decrypt(""));
					return;
				}
				adapter = new FcoinTypeAdapter(this, payTags);
				gridView.setAdapter(adapter);
				// More than two items give the grid a fixed height of 100 dp.
				if (payTags.size() > 2) {
					gridView.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(100);
				}
				selectedTag=payTags.get(0);
				setPayItemsClickable(true);
			} else {
				showToast(jsonObject.optString(StringDecryptor.decrypt("")));
			}
			break;
		case 111:
			if (errno == 0) {
				JSONObject data = jsonObject.optJSONObject(StringDecryptor.decrypt(""));
				String url = data.optString(StringDecryptor.decrypt(""));
				orderNo = jsonObject.optString(StringDecryptor.decrypt(""));
				int payStatus = jsonObject.optInt(StringDecryptor.decrypt(""));
				// Status 1, 2 and 3 each end in a toast only. Otherwise the URL opens in
				// EmbedHtmlActivity when a type field matches a fixed value, or goes to
				// AliPayHelper.
				if (payStatus == 1) {
					showToast(StringDecryptor.decrypt(""));
				} else if (payStatus == 2) {
					showToast(StringDecryptor.decrypt(""));
				} else if (payStatus == 3) {
					showToast(StringDecryptor.decrypt(""));
				} else if (!data.isNull(StringDecryptor.decrypt(""))
						&& TextUtils.equals(data.optString(StringDecryptor.decrypt("")),StringDecryptor.decrypt(""))) {
					openActivityWithTwoExtras(EmbedHtmlActivity.class,StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+url+StringDecryptor.decrypt(""),
					    StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
				} else {
					new AliPayHelper(this).startPay(url);
				}
			} else if (errno == -1) {
				// For errno -1 a returned page is opened first, else a TipDialog shows a message;
				// if both are empty nothing is shown.
				if (!TextUtils.isEmpty(jsonObject.optString(StringDecryptor.decrypt("")))) {
					openWebPage(jsonObject.optString(StringDecryptor.decrypt("")));
				} else if (!TextUtils.isEmpty(jsonObject.optString(StringDecryptor.decrypt(""))))
					showErrorTip(jsonObject.optString(StringDecryptor.decrypt("")));
			} else {
				showToast(jsonObject.optString(StringDecryptor.decrypt("")));
			}
			// Unlocked whatever the outcome, so the user can try again.
			setPayItemsClickable(true);
			break;
		case 112://微信
			if (errno == 0) {
				JSONObject data = jsonObject.optJSONObject(StringDecryptor.decrypt(""));
				orderNo = jsonObject.optString(StringDecryptor.decrypt(""));
				int payStatus = jsonObject.optInt(StringDecryptor.decrypt(""));
				if (payStatus == 1) {
					showToast(StringDecryptor.decrypt(""));
				} else if (payStatus == 2) {
					showToast(StringDecryptor.decrypt(""));
				} else if (payStatus == 3) {
					showToast(StringDecryptor.decrypt(""));
				} else {
					// A missing data object means nothing can be launched, so only a toast is
					// shown and the flag stays unset.
					if(data!=null){
						if(TextUtils.equals(data.optString(StringDecryptor.decrypt("")),StringDecryptor.decrypt(""))){
							openActivityWithThreeExtras(EmbedHtmlActivity.class,
									StringDecryptor.decrypt(""),
									data.optString(StringDecryptor.decrypt("")),
									StringDecryptor.decrypt(""),
									data.optString(StringDecryptor.decrypt("")),
									StringDecryptor.decrypt(""),
									StringDecryptor.decrypt(""));
						}else{
							// Each PayReq field is copied from the data object by key.
							PayReq req = new PayReq();
							req.appId = data.optString(StringDecryptor.decrypt("")); 
							/* 商家ID*/
							req.partnerId =data.optString(StringDecryptor.decrypt("")); 
							/* 预支付订单*/
							req.prepayId = data.optString(StringDecryptor.decrypt(""));
							/* 扩展字段,暂填写固定值Sign=WXPay*/
							req.packageValue = data.optString(StringDecryptor.decrypt(""));
							/* 随机字符串*/
							req.nonceStr = data.optString(StringDecryptor.decrypt(""));
							/* 时间戳*/
							req.timeStamp = data.optString(StringDecryptor.decrypt(""));
							/* 签名*/
							req.sign = data.optString(StringDecryptor.decrypt("")); 
							// Registered just before sendReq because the IWXAPI was created
							// without an app id.
							wxApi.registerApp(data.optString(StringDecryptor.decrypt("")));
							wxApi.sendReq(req);
						}
						isWXPayLaunch = true;
					}else{
						
						showToast(StringDecryptor.decrypt(""));
					}
				}
			} else if (errno == -1) {
				if (!TextUtils.isEmpty(jsonObject.optString(StringDecryptor.decrypt("")))) {
					openWebPage(jsonObject.optString(StringDecryptor.decrypt("")));
				} else if (!TextUtils.isEmpty(jsonObject.optString(StringDecryptor.decrypt(""))))
					showErrorTip(jsonObject.optString(StringDecryptor.decrypt("")));
			} else {
				showToast(jsonObject.optString(StringDecryptor.decrypt("")));
			}
			setPayItemsClickable(true);
			break;
		case 120:
			if (errno == 0) {
				// optDouble gives NaN for a missing coordinate; the screen finishes whether or not
				// errno is 0.
				MyApplication.updateLocation(Double.valueOf(jsonObject.optDouble(StringDecryptor.decrypt(""))),
						Double.valueOf(jsonObject.optDouble(StringDecryptor.decrypt(""))));
			}
			finish();
			break;
		case 212:
		case 311:
		case 312:
			if (errno == 0) {
				// One matched result value ends with a toast and a plain broadcast.
				String wxpayResult=jsonObject.optString(StringDecryptor.decrypt(""));
				if(!TextUtils.isEmpty(wxpayResult)&&wxpayResult.equalsIgnoreCase(StringDecryptor.decrypt(""))){
					showToast(StringDecryptor.decrypt(""));
					sendBroadcast(new Intent(StringDecryptor.decrypt("")));
					return;
				}
				showToast(StringDecryptor.decrypt(""));
				// Otherwise the broadcast carries 1 for 311 and 2 for the others, and its last
				// flag is false only for 212.
				sendBroadcast(new Intent(StringDecryptor.decrypt(""))
						.putExtra(StringDecryptor.decrypt(""), requestId==311?1:2)
						.putExtra(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""))
						.putExtra(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""))
						.putExtra(StringDecryptor.decrypt(""), requestId==212?false:true));
			} else {
				showToast(jsonObject.optString(StringDecryptor.decrypt("")));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens EmbedHtmlActivity with the url under one key and a fixed extra pair.
	 */
	private void openWebPage(String url){
		openActivityWithTwoExtras(EmbedHtmlActivity.class,StringDecryptor.decrypt(""), url,StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
	}
	
	private void showErrorTip(String content){
		TipDialog dialog = new TipDialog(getActivityInstance());
		dialog.setMessage(content);
		dialog.show();
		// Outside touches no longer dismiss the tip.
		dialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate.
		unregisterReceiver(payReceiver);
	}
	
	private void registerPayReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(StringDecryptor.decrypt(""));
		filter.addAction(StringDecryptor.decrypt(""));
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps do
		// not reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payReceiver, filter);
		}
	}
	
	/**
	 * Truncates toward zero, e.g. "49.9" gives "49"; an unparseable value is logged and gives an
	 * empty string.
	 */
	private String formatAmount(String value){
		String amount = "";
		try {
			amount =String.valueOf((int)Double.parseDouble(value));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return amount;
	}
	
	/**
	 * Both the close icon and the back key route here; only onExit closes the screen.
	 */
	private void showExitDialog(){
		PayPromptDialog payPromptDialog = new PayPromptDialog(this, 1);
		payPromptDialog.setListener(new PayPromptDialog.ActionListener() {
			
			@Override
			public void onStay() {
				
			}
			
			@Override
			public void onExit() {
				QuickPayFcoinActivity.this.finish();
				
			}
		});
		payPromptDialog.show();
	}
	
	/**
	 * Returning true reports the key as handled, leaving the choice to the exit dialog.
	 */
	@Override
	public boolean superOnKeyDown(int keyCode, KeyEvent event) {
		this.showExitDialog();
		return true;
	}
	
	/**
	 * 构建每个充值项
	 */
	private List<PayTag> buildPayTags(JSONObject jsonObject){
		// Splits items by an integer flag: 1 goes to the first list, any other value to the
		// second. payMode then picks: mode 0 or hidden payment gives the second list; 1 the whole
		// first list; 2 its first item and 3 its second, if present; other modes both lists, first
		// list first. With flagged [A,B] and others [C], mode 3 yields [B] and mode 4 [A,B,C].
		List<PayTag> allList=new ArrayList<PayTag>();
		JSONArray payJsonArray=jsonObject.optJSONArray(StringDecryptor.decrypt(""));
		if(payJsonArray!=null){
			List<PayTag> payChargesUnUseObsignTestList = new ArrayList<PayTag>();
			List<PayTag> payChargesUnUseObsignDisableList = new ArrayList<PayTag>();
			for(int i=0;i<payJsonArray.length();i++){
				JSONObject payJsonObject=payJsonArray.optJSONObject(i);
				PayTag tag = new PayTag();
				tag.setProductId(payJsonObject.optLong(StringDecryptor.decrypt("")));
				tag.setName(payJsonObject.optString(StringDecryptor.decrypt("")));
				tag.setPrice(payJsonObject.optString(StringDecryptor.decrypt("")));
				tag.setCode(payJsonObject.optString(StringDecryptor.decrypt("")));
				tag.setDiscount(payJsonObject.optString(StringDecryptor.decrypt("")));
				if(payJsonObject.optInt(StringDecryptor.decrypt(""))==1){
					payChargesUnUseObsignTestList.add(tag);
				}else{
					payChargesUnUseObsignDisableList.add(tag);
				}
			}
			// A null userConfig counts as mode 0.
			int payMode=MyApplication.userConfig == null ? 0 : MyApplication.userConfig.getPayMode();
			if(MyApplication.userConfig.isPaymentHidden()||payMode==0){
				allList.addAll(payChargesUnUseObsignDisableList);
			}else{
				if(payMode==1){
					allList.addAll(payChargesUnUseObsignTestList);
				}else if(payMode==2){
					if(payChargesUnUseObsignTestList.size()>0){
						allList.add(payChargesUnUseObsignTestList.get(0));
					}
				}else if(payMode==3){
					if(payChargesUnUseObsignTestList.size()>1){
						allList.add(payChargesUnUseObsignTestList.get(1));
					}
				}else{
					allList.addAll(payChargesUnUseObsignTestList);
					allList.addAll(payChargesUnUseObsignDisableList);
				}
			}
		}
		return allList;
	}
}
