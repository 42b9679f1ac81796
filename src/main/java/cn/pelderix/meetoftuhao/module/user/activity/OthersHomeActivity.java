/*
 * Shows another user's profile page and the actions a viewer can take on it. onCreate reads the
 * target id from preferences and opens MeHomeActivity instead if that id is the viewer's own.
 * Otherwise it binds the views and sends request 111, whose response fills personalHome and user;
 * refreshView then draws everything from those two objects. Each action (follow, block, report,
 * greet, agree to a date, voice call) sends a request with its own code, and onJsonResponse
 * updates the shared state and redraws. Greetings and date agreements also go out as RongIM text
 * messages, with per-conversation state stored through ImMessageHandler.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.date.view.DateDeductDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateFormatter;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;
import cn.pelderix.meetoftuhao.utils.ImMessageHandler;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.Analytics;
import frame.image.ImageLoader;
import frame.listener.ClickDelayListener;
import frame.net.upload.HttpResponse;
import frame.storage.DataCache;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人主页
 */
public class OthersHomeActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout backLl;
	private TextView cityTx;
	private TextView distanceTx;
	private TextView timeTx;
	private RelativeLayout moreImgRl;
	private TextView fansNoTx;
	private LinearLayout fansLy;
	private TextView followsNoTx;
	private LinearLayout followsLy;
	private TextView nicknameTx;
	private ImageView vipImg;
	private TextView womanAgeTx;
	private LinearLayout womanLy;
	private TextView manAgeTx;
	private LinearLayout manLy;
	private TextView temperamentTx;
	private RelativeLayout temperamentRl;
	private TextView constellationTx;
	private ImageView attendImg;
	private TextView signatureTx;
	private SimpleDraweeView headIv;
	private TextView headAuditTv;
	private ImageView picImg1;
	private ImageView picPlayImg1;
	private ImageView picImg2;
	private ImageView picPlayImg2;
	private ImageView picImg3;
	private ImageView picPlayImg3;
	private LinearLayout pictureWallLl;
	private RelativeLayout pictureWallRl;
	private TextView userDataAuditTv;
	private TextView userIdTx;
	private RelativeLayout userIdRl;
	private TextView maritalStatusTx;
	private RelativeLayout maritalStatusRl;
	private TextView heightWeightTx;
	private RelativeLayout heightWeightRl;
	private TextView occupationTx;
	private RelativeLayout occupationRl;
	private TextView hometownTx;
	private RelativeLayout hometownRl;
	private TextView interestTx;
	private RelativeLayout interestRl;
	private TextView oftenTx;
	private RelativeLayout oftenRl;
	private TextView dateNoTx;
	private TextView themeTx;
	private LinearLayout chatVoiceCallLl;
	private LinearLayout chatSayHelloLy;

	private RelativeLayout buttomAgreeAmRl;
	private RelativeLayout buttomDateDetailRl;
	private LinearLayout buttomAgreeAmMainLl;

	/**
	 * Id of the profile being shown, read from preferences in onCreate. It can be null there,
	 * which still takes the "other user" path.
	 */
	private Long userId;
	/**
	 * Copied from the loaded user in response 111 and passed to WantGoActivity; it stays 0 until
	 * the profile arrives.
	 */
	private int sex;
	/**
	 * Null until response 111, then the same object as personalHome.getUser(), so changes made
	 * through either reference are seen by both. refreshView and the IM callbacks depend on it.
	 */
	private User user;
	/**
	 * Per-conversation state map read back from ImMessageHandler inside the message-send
	 * callbacks. When nothing is stored for this user, an empty map takes its place.
	 */
	private ConcurrentHashMap<String, Object> userInfoCache;
	/**
	 * Created only on the "other user" path of onCreate; messages with what 33 open the mall for
	 * this profile.
	 */
	private Handler handler;
	/**
	 * Deduction dialog whose amounts are recomputed in onResume while it is showing, and which is
	 * dismissed when a date agreement succeeds.
	 */
	private DateDeductDialog dateDeductDialog;
	/**
	 * Amount to pay after deduction, set by updateDeductionBox and compared there against the
	 * viewer's value to decide whether the shortfall tip is shown.
	 */
	private long payAmount;
	/**
	 * Unlock price parsed to a whole number; payAmount starts from it and deductUnit is subtracted
	 * from it when the deduction box is ticked.
	 */
	private long fullAmount;
	private long deductUnit;
	private long deductAmount;
	/**
	 * Call configuration parsed from response 110 or 331; in 331 it is passed on to
	 * ChatSingleCallActivity.
	 */
	private Agora agoraCall;

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 94 dp at density 2.0 gives
	 * 188.5, which becomes 188.
	 */
	public int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Starts as an empty object so that null checks on it pass before loading. Response 111
	 * replaces it, but refreshView draws nothing until user is also set.
	 */
	private PersonalHome personalHome = new PersonalHome();
	private DataCache<ConcurrentHashMap<String, Object>> cacheHolder = new DataCache<>();

	private TextView payTypeTx;
	private TextView datetimeTx;
	private TextView addressTx;
	private TextView dateTypeTx;			//约会类型
	private LinearLayout datePtLy;
	private RelativeLayout dateRl;
	private ImageView wantGoImg;
	private TextView wantThemTx;
	private TextView wantAddressTx;
	private LinearLayout wantGoLl;
	private ImageView situationImg;
	private TextView situationContentTx;
	private TextView situationTimeTx;
	private LinearLayout dynamicLy;

	private TextView giftNoTx;
	private ImageView gift1Img;
	private ImageView gift2Img;
	private ImageView gift3Img;
	private LinearLayout giftPtLy;
	private RelativeLayout personalGiftRl;
	private TextView detailTx;
	private LinearLayout detailLy;
	private ImageView chatSayHelloIv;
	private TextView chatSayHelloTv;
	private LinearLayout chatLy;
	private ImageView chatIv;

	/**
	 * Checked in response 119; reportAgreeDate runs only while it is true.
	 */
	private boolean showPrompt = true;
	/**
	 * Collects boolean extras from the block, unblock and greet responses. finish returns it with
	 * RESULT_OK only when one of two of those flags is true.
	 */
	Intent resultIntent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_others_home);
		// Later code dereferences currentUser without checks, so without a logged-in user the
		// screen hands off to ActivityNavigator and closes before inflating anything.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(),
					OthersHomeActivity.class);
			finish();
			return;
		}

		// The target id is passed in through PrefsHelper rather than through the Intent. An id
		// equal to the viewer's own id falls to the else branch and opens MeHomeActivity.
		userId = PrefsHelper.getLong(StringDecryptor.decrypt(""));
		if (userId == null || MyApplication.currentUser.getUserId().longValue() != userId.longValue()) {
			// bindViews must run before refreshView because refreshView writes into the bound
			// views. Here user is still null, so refreshView returns without drawing; the real
			// draw happens when response 111 arrives.
			handler = new MallHandler();
			bindViews();
			showLoading(null);
			// Request code 111 loads the profile; its response is handled by case 111 in
			// onJsonResponse.
			RequestFactory.buildUnlikeRequest(userId).execute(getActivityInstance(),
					111,
					StringDecryptor.decrypt("") + MyApplication.getCurrentUserId());
			refreshView();
			Analytics.trackOthersHome();
		} else {
			openActivity(MeHomeActivity.class);
			finish();
			return;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
		// While the deduction dialog is still open on return, its amounts are recomputed from the
		// current personalHome and the viewer's current values.
		if (dateDeductDialog != null && dateDeductDialog.isShowing()) {
			refreshDeductDialog();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Merges gifts given during the gift or mall flow back into this page. The merge runs only
		// when the global previousUser is this profile and goodsList is non-empty; clearing both
		// afterwards keeps a second restart from adding the same gifts again.
		if (personalHome != null && MyApplication.goodsList != null
				&& MyApplication.goodsList.size() > 0
				&& MyApplication.previousUser != null
				&& userId != null
				&& userId.longValue() == MyApplication.previousUser.getUserId().longValue()) {
			List<String> urlList = new ArrayList<String>();
			for (int i = 0; i < MyApplication.goodsList.size(); i++) {
				// Reads goodsList from its end, so the last added good comes first. Example:
				// goodsList [A, B] and existing pics [X] give [B, A, X].
				urlList.add(MyApplication.goodsList.get(MyApplication.goodsList.size() - 1 - i).getImageUrl());
			}
			if (personalHome.getGiftPics() != null && personalHome.getGiftPics().length > 0) {
				for (int i = 0; i < personalHome.getGiftPics().length; i++) {
					urlList.add(personalHome.getGiftPics()[i]);
				}
			}
			String[] urlArray = new String[urlList.size()];
			for (int i = 0; i < urlList.size(); i++) {
				urlArray[i] = urlList.get(i);
			}
			personalHome.setGiftPics(urlArray);
			// The count grows by the number of new goods, e.g. 4 existing plus 2 new shows 6, even
			// though only the first three pictures are drawn.
			personalHome.setGiftCount(personalHome.getGiftCount() + MyApplication.goodsList.size());
			MyApplication.previousUser = null;
			MyApplication.goodsList = new Vector<>();
			refreshView();
		}

	}

	/**
	 * Builds the "more" dropdown each time it is opened, so the block label always reflects the
	 * current blockStatus. Clicking a row dismisses the popup first and then sends one of three
	 * requests: 115, 116 or 117.
	 */
	private PopupWindow createMorePopup() {
		LayoutInflater inflater = LayoutInflater.from(getActivityInstance());
		View view = inflater.inflate(R.layout.yh_user_othershome_pop, null, false);
		// Passing true makes the popup focusable, so it takes key and touch input while it is
		// shown.
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


		final LinearLayout blockLl = (LinearLayout) view.findViewById(R.id.user_othershome_pop_block_ll);
		final LinearLayout reportLl = (LinearLayout) view.findViewById(R.id.user_othershome_pop_report_ll);
		TextView blockTx = (TextView) view.findViewById(R.id.user_othershome_pop_block_tx);

		// Status 0 means not blocked, so the row offers blocking; any other value offers
		// unblocking.
		if (personalHome.getBlockStatus() == 0) {
			blockTx.setText(StringDecryptor.decrypt(""));
		} else {
			blockTx.setText(StringDecryptor.decrypt(""));
		}

		// A non-null background is set because older Android versions need one before a touch
		// outside the popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		blockLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Status 0 sends 115, whose success sets the status to 1; otherwise 116 is sent,
				// whose success sets it back to 0.
				if (personalHome.getBlockStatus() == 0) {
					showLoading(StringDecryptor.decrypt(""));
					RequestFactory.buildFetchRequest(userId.longValue())
							.execute(getActivityInstance(), 115, StringDecryptor.decrypt(""));

				} else {
					showLoading(StringDecryptor.decrypt(""));
					RequestFactory.buildSetStatusRequest(userId.longValue())
							.execute(getActivityInstance(),
							116,
							StringDecryptor.decrypt(""));
				}
			}
		});
		reportLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				showLoading(StringDecryptor.decrypt(""));
				// Request 117 is the report action; case 117 only shows a toast for success or
				// failure and changes no state.
				RequestFactory.buildListRequest(userId.longValue())
						.execute(getActivityInstance(),
						117,
						StringDecryptor.decrypt(""));

			}
		});

		return popupWindow;
	}

	/**
	 * Looks up every view once and routes clicks to this activity's onClick, then sizes the photo
	 * wall to match the screen width.
	 */
	private void bindViews() {
		backLl = (LinearLayout) findViewById(R.id.user_others_home_back_ly);
		cityTx = (TextView) findViewById(R.id.user_others_home_loc_city_tx);
		distanceTx = (TextView) findViewById(R.id.user_others_home_distance_tx);
		timeTx = (TextView) findViewById(R.id.user_others_home_time_tx);
		moreImgRl = (RelativeLayout) findViewById(R.id.user_others_home_top_main_more_img_rl);
		fansNoTx = (TextView) findViewById(R.id.user_others_home_fans_no_tx);
		fansLy = (LinearLayout) findViewById(R.id.user_others_home_fans_ly);
		followsNoTx = (TextView) findViewById(R.id.user_others_home_follows_no_tx);
		followsLy = (LinearLayout) findViewById(R.id.user_others_home_follows_ly);
		nicknameTx = (TextView) findViewById(R.id.user_others_home_nickname_tx);
		vipImg = (ImageView) findViewById(R.id.user_others_home_vip_img);
		womanAgeTx = (TextView) findViewById(R.id.user_others_home_woman_age_tx);
		womanLy = (LinearLayout) findViewById(R.id.user_others_home_woman_ly);
		manAgeTx = (TextView) findViewById(R.id.user_others_home_man_age_tx);
		manLy = (LinearLayout) findViewById(R.id.user_others_home_man_ly);
		temperamentTx = (TextView) findViewById(R.id.user_others_home_temperament_tx);
		temperamentRl = (RelativeLayout) findViewById(R.id.user_others_home_temperament_rl);
		constellationTx = (TextView) findViewById(R.id.user_others_home_constellation_tx);
		attendImg = (ImageView) findViewById(R.id.user_others_home_attend_img);
		signatureTx = (TextView) findViewById(R.id.user_others_home_signature_tx);
		headIv = (SimpleDraweeView) findViewById(R.id.user_others_home_personal_detail_head_iv);
		headAuditTv = (TextView) findViewById(R.id.user_others_home_personal_detail_head_audit_tv);
		picImg1 = (ImageView) findViewById(R.id.user_others_home_pic_img1);			//照片墙
		picPlayImg1 = (ImageView) findViewById(R.id.user_others_home_pic_play_img1);
		picImg2 = (ImageView) findViewById(R.id.user_others_home_pic_img2);
		picPlayImg2 = (ImageView) findViewById(R.id.user_others_home_pic_play_img2);
		picImg3 = (ImageView) findViewById(R.id.user_others_home_pic_img3);
		picPlayImg3 = (ImageView) findViewById(R.id.user_others_home_pic_play_img3);
		pictureWallLl = (LinearLayout) findViewById(R.id.user_others_home_personal_picture_wall_ll);
		pictureWallRl = (RelativeLayout) findViewById(R.id.user_others_home_picture_wall_pt_rl);
		userDataAuditTv = (TextView) findViewById(R.id.user_others_home_user_data_audit_tv);
		userIdTx = (TextView) findViewById(R.id.user_others_home_user_id_tx);
		userIdRl = (RelativeLayout) findViewById(R.id.user_others_home_user_id_rl);
		maritalStatusTx = (TextView) findViewById(R.id.user_others_home_marital_status_text);
		maritalStatusRl = (RelativeLayout) findViewById(R.id.user_others_home_marital_status_rl);
		heightWeightTx = (TextView) findViewById(R.id.user_others_home_height_weight_text);
		heightWeightRl = (RelativeLayout) findViewById(R.id.user_others_home_height_weight_rl);
		occupationTx = (TextView) findViewById(R.id.user_others_home_occupation_text);
		occupationRl = (RelativeLayout) findViewById(R.id.user_others_home_occupation_rl);
		hometownTx = (TextView) findViewById(R.id.user_others_home_hometown_text);
		hometownRl = (RelativeLayout) findViewById(R.id.user_others_home_hometown_rl);
		interestTx = (TextView) findViewById(R.id.user_others_home_interest_text);
		interestRl = (RelativeLayout) findViewById(R.id.user_others_home_interest_rl);
		oftenTx = (TextView) findViewById(R.id.user_others_home_often_text);
		oftenRl = (RelativeLayout) findViewById(R.id.user_others_home_often_rl);
		dateNoTx = (TextView) findViewById(R.id.user_others_home_date_no_tx);
		themeTx = (TextView) findViewById(R.id.user_others_home_theme_tx);
		payTypeTx = (TextView) findViewById(R.id.user_others_home_pay_type_tx);
		datetimeTx = (TextView) findViewById(R.id.user_others_home_datetime_tx);
		addressTx = (TextView) findViewById(R.id.user_others_home_address_tx);
		dateTypeTx = (TextView) findViewById(R.id.user_others_home_date_type_tx);
		datePtLy = (LinearLayout) findViewById(R.id.user_others_home_date_pt_ly);			//约会占位
		dateRl = (RelativeLayout) findViewById(R.id.user_others_home_date_rl);
		wantGoImg = (ImageView) findViewById(R.id.user_others_home_want_go_img);
		wantThemTx = (TextView) findViewById(R.id.user_others_home_want_them_tx);
		wantAddressTx = (TextView) findViewById(R.id.user_others_home_want_address_tx);
		wantGoLl = (LinearLayout) findViewById(R.id.user_others_home_want_go_ll);
		situationImg = (ImageView) findViewById(R.id.user_others_home_situation_img);
		situationContentTx = (TextView) findViewById(R.id.user_others_home_situation_content_tx);
		situationTimeTx = (TextView) findViewById(R.id.user_others_home_situation_time_tx);
		dynamicLy = (LinearLayout) findViewById(R.id.user_others_home_dynamic_ly);
		giftNoTx = (TextView) findViewById(R.id.user_others_home_gift_no_tx);
		gift1Img = (ImageView) findViewById(R.id.user_others_home_gift1_img);
		gift2Img = (ImageView) findViewById(R.id.user_others_home_gift2_img);
		gift3Img = (ImageView) findViewById(R.id.user_others_home_gift3_img);
		giftPtLy = (LinearLayout) findViewById(R.id.user_others_home_gift_pt_ly);
		personalGiftRl = (RelativeLayout) findViewById(R.id.user_others_home_personal_gift_rl);
		detailTx = (TextView) findViewById(R.id.user_others_home_detail_tx);
		detailLy = (LinearLayout) findViewById(R.id.user_others_home_detail_ly);
		chatSayHelloIv = (ImageView) findViewById(R.id.user_others_home_chat_say_hello_iv);
		chatSayHelloTv = (TextView) findViewById(R.id.user_others_home_chat_say_hello_tv);
		chatLy = (LinearLayout) findViewById(R.id.user_others_home_chat_ly);
		chatIv = (ImageView) findViewById(R.id.user_others_home_chat_iv);
		chatVoiceCallLl = (LinearLayout) findViewById(R.id.user_others_home_chat_voice_call_ll);
		chatSayHelloLy = (LinearLayout) findViewById(R.id.user_others_home_chat_say_hello_ly);
		buttomAgreeAmRl = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_rl);
		buttomDateDetailRl = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_date_detail_rl);
		buttomAgreeAmMainLl = (LinearLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_main_ll);		// 同意底部栏
		headIv.setOnClickListener(this);
		backLl.setOnClickListener(this);
		moreImgRl.setOnClickListener(this);
		fansLy.setOnClickListener(this);
		followsLy.setOnClickListener(this);
		attendImg.setOnClickListener(this);
		pictureWallLl.setOnClickListener(this);
		dateRl.setOnClickListener(this);
		wantGoLl.setOnClickListener(this);
		dynamicLy.setOnClickListener(this);
		personalGiftRl.setOnClickListener(this);
		detailLy.setOnClickListener(this);
		chatLy.setOnClickListener(this);
		// Voice-call clicks reach onClick through a ClickDelayListener built with this activity
		// and 1000, not directly.
		chatVoiceCallLl.setOnClickListener(new ClickDelayListener(this, 1000));
		chatSayHelloLy.setOnClickListener(this);
		buttomAgreeAmRl.setOnClickListener(this);
		buttomDateDetailRl.setOnClickListener(this);
		// Each of the three photo cells gets (screen width − 94 dp) / 3 as its height. Example: a
		// 1080 px screen at density 3 gives (1080 − 282) / 3 = 266 px.
		int width = dpToPx(this, 94);
		int photoWidth = (getWindowManager().getDefaultDisplay().getWidth() - width) / 3;
		pictureWallLl.getLayoutParams().height = photoWidth;
		pictureWallRl.getLayoutParams().height = photoWidth;
		// The gift section is hidden whenever isConfigZero is true; refreshView applies the same
		// rule again after loading.
		personalGiftRl.setVisibility(MyApplication.isConfigZero() ? View.GONE : View.VISIBLE);
	}


	/**
	 * Shared sender for location-type requests; the caller picks requestCode, and onJsonResponse
	 * dispatches the reply on that code. It is only used with 119 here.
	 */
	protected void requestLocationAction(String type, long toUserId, Double longitude, Double latitude, int requestCode) {

		showLoading(StringDecryptor.decrypt(""));
		RequestFactory.buildLocationRequest(type, toUserId, longitude, latitude)
				.execute(getActivityInstance(), requestCode, StringDecryptor.decrypt(""));
	}

	/**
	 * 刷新抵扣弹框
	 */
	private void refreshDeductDialog() {
		// Both amounts come from the unlock price. fullAmount needs formatDecimal to return a
		// whole-number string, because Long.parseLong throws on a decimal point.
		deductUnit = CommonUtils.getDeductibleAmount(Double.valueOf(personalHome.getUnlockPrice()));
		fullAmount = Long.parseLong(CommonUtils.formatDecimal(personalHome.getUnlockPrice()));
		// The description is filled with ten times the unit and the unit itself, e.g. a unit of 5
		// fills in "50" and "5".
		dateDeductDialog.deductibleDescTx.setText(CommonUtils.getFormattedString(getActivityInstance(), new String[]{deductUnit * 10 + "", deductUnit + ""}, R.string.reply_date_deductible_desc));
		// payAmount is reset to the full price here; updateDeductionBox then reapplies the
		// deduction if the box's current tag says it is ticked.
		payAmount = fullAmount;


		dateDeductDialog.novipNumTx.setText(CommonUtils.getFormattedString(getActivityInstance(), new String[]{fullAmount + ""}, R.string.agree_date_novip_num));
		updateDeductionBox(dateDeductDialog.deductionBoxImg.getTag());
	}

	/**
	 * 更新抵扣选项
	 */
	private void updateDeductionBox(Object tag) {
		// The box's tag records its state as one of two decrypted strings. A tag matching neither
		// leaves payAmount and deductAmount at their previous values.
		String newTag = (String) tag;
		if (TextUtils.equals(newTag, StringDecryptor.decrypt(""))) {
			payAmount = fullAmount;
			deductAmount = 0;
			dateDeductDialog.deductionBoxImg.setImageResource(R.drawable.deduction_box);
			dateDeductDialog.payAmountTx.setText(payAmount + StringDecryptor.decrypt(""));

		} else if (TextUtils.equals(newTag, StringDecryptor.decrypt(""))) {
			// Ticked state: one unit is subtracted, e.g. a full amount of 100 and a unit of 5 give
			// a payAmount of 95 and a deductAmount of 5.
			payAmount = fullAmount - deductUnit;
			deductAmount = deductUnit;
			dateDeductDialog.deductionBoxImg.setImageResource(R.drawable.deduction_box_selct);
			dateDeductDialog.payAmountTx.setText(payAmount + StringDecryptor.decrypt(""));
		}
		dateDeductDialog.payAmountTx.setText(payAmount + StringDecryptor.decrypt(""));
		// The viewer's getLatitude value is formatted and parsed as a whole number and compared
		// with payAmount. Anything below payAmount shows the shortfall tip and switches the
		// confirm button's text and tag; the tag tells the two states apart.
		if (Long.parseLong(CommonUtils.formatDecimal(MyApplication.currentUser.getLatitude().doubleValue())) < payAmount) {
			dateDeductDialog.lackTipView.setVisibility(View.VISIBLE);
			dateDeductDialog.confirmTx.setText(StringDecryptor.decrypt(""));
			dateDeductDialog.confirmTx.setTag(StringDecryptor.decrypt(""));
		} else {
			dateDeductDialog.lackTipView.setVisibility(View.GONE);
			dateDeductDialog.confirmTx.setText(StringDecryptor.decrypt(""));
			dateDeductDialog.confirmTx.setTag(StringDecryptor.decrypt(""));
		}
	}

	@Override
	public void onJsonResponse(HttpResponse response, int requestCode) {
		// Every response, including failures, closes the progress dialog before the per-code
		// handling runs.
		super.onJsonResponse(response, requestCode);
		dismissProgressDialog();

		// The status field is read once here; cases 110, 119 and 331 read their own status from
		// the JSON instead.
		int status = response.getJson().optInt(StringDecryptor.decrypt(""));

		switch (requestCode) {
			case 110:
				// Response to the event request sent on a failed 331 call; on success it stores
				// the call configuration with its id and logs the id.
				if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
					agoraCall = ResponseParser.parseAgoraConfigWithId(response.getJson());
					int id = agoraCall.getId();
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + id);
				}
				break;

			case 111:
				if (status == 0) {
					//获取原始json
					JSONObject originJ = response.getJson();
					// personalHome is replaced with a fresh parse and user is pointed at its
					// embedded user, so any edits made earlier are dropped.
					personalHome = ResponseParser.parsePersonalHome(originJ);
					user = personalHome.getUser();					// 引用对象

					// When the viewer and the profile both have sex value 1, the page shows a
					// toast and closes before saving anything or drawing.
					if (MyApplication.currentUser.getSex() == 1 && user.getSex() == 1) {
						showToast(StringDecryptor.decrypt(""));
						finish();
						return;
					}

					// Stores the profile's name and avatar under its id so RongIM chat screens can
					// show them.
					UserInfo userInfo = new UserInfo(userId + "", user.getNickname(),
							Uri.parse(user.getAvatar()));
					UserInfoDao.save(userInfo);

					// dateState decides between the chat bar and the agree bar; see
					// updateChatButtons.
					updateChatButtons(personalHome.getDateState());

					sex = user.getSex();
					// The limits object is optional; when it is absent, payChatIconMax and
					// threeDaysAgreeMaxNum keep whatever the parser set.
					JSONObject maxConfigJ = originJ.optJSONObject(StringDecryptor.decrypt(""));
					if (maxConfigJ != null) {
						int payChatIconMax = maxConfigJ.optInt(StringDecryptor.decrypt(""));
						int threeDaysAgreeMaxNum = maxConfigJ.optInt(StringDecryptor.decrypt(""));
						personalHome.setPayChatIconMax(payChatIconMax);
						personalHome.setThreeDaysAgreeMaxNum(threeDaysAgreeMaxNum);
					}
					refreshView();
				} else {
					showToast(response.getJson().optString(StringDecryptor.decrypt("")));
				}
				break;

			case 112:
				if (status == 0) {
					showToast(StringDecryptor.decrypt(""));
				} else {
					showToast(response.getJson().optString(StringDecryptor.decrypt("")));
				}
				break;

			case 113:
				if (status == 0) {
					// Follow succeeded. The count shown as fans comes from getVisitCount, so it is
					// raised by one locally instead of reloading the profile.
					personalHome.setFollowStatus(1);
					user.setVisitCount(user.getVisitCount() + 1);
					refreshView();
					showToast(StringDecryptor.decrypt(""));
					attendImg.setImageResource(R.drawable.profile_btn_attended);

				} else {
					showToast(response.getJson().optString(StringDecryptor.decrypt("")));
				}
				break;

			case 114:
				if (status == 0) {
					// Reverse of 113: the status goes back to 0 and the displayed count drops by
					// one.
					personalHome.setFollowStatus(0);
					user.setVisitCount(user.getVisitCount() - 1);
					refreshView();
					showToast(StringDecryptor.decrypt(""));
					attendImg.setImageResource(R.drawable.profile_btn_attend);
				} else {
					showToast(response.getJson().optString(StringDecryptor.decrypt("")));
				}
				break;

			case 115:
				if (status == 0) {
					personalHome.setBlockStatus(1);
					// The block result is recorded in resultIntent so the caller sees it through
					// finish.
					resultIntent.putExtra(StringDecryptor.decrypt(""), false);
					showToast(StringDecryptor.decrypt(""));
				} else {
					showToast(response.getJson().optString(StringDecryptor.decrypt("")));
				}
				break;

			case 116:
				if (status == 0) {
					personalHome.setBlockStatus(0);
					resultIntent.putExtra(StringDecryptor.decrypt(""), true);
					showToast(StringDecryptor.decrypt(""));
				} else {
					showToast(response.getJson().optString(StringDecryptor.decrypt("")));
				}
				break;

			case 117:
				if (status == 0) {
					showToast(StringDecryptor.decrypt(""));
				} else {
					showToast(response.getJson().optString(StringDecryptor.decrypt("")));
				}
				break;

			case 118:
				if (status == 0) {
					resultIntent.putExtra(StringDecryptor.decrypt(""), true);
					// Greet succeeded: greetType is reset to 0 before the server-provided greeting
					// is sent as a chat message.
					user.setGreetType(0);
					sendGreetMessage(ResponseParser.parseGreet(response.getJson()));
					Analytics.trackLike();
				} else {
					showToast(response.getJson().optString(StringDecryptor.decrypt("")));
				}
				break;

			case 119:
				JSONObject originJ = response.getJson();
				if (originJ.optInt(StringDecryptor.decrypt("")) == 0) {
					showToast(StringDecryptor.decrypt(""));
					// Date agreement succeeded. Clearing id, state and price makes
					// updateChatButtons(0) bring back the chat bar in place of the agree bar.
					personalHome.setDateId(0L);
					personalHome.setDateState(0L);
					personalHome.setUnlockPrice(0.0);
					updateChatButtons(0);
					if (dateDeductDialog != null && dateDeductDialog.isShowing()) {
						dateDeductDialog.dismiss();
					}
					// A limit of -1 means unlimited and is not counted; otherwise the local count
					// grows so the check in onClick applies to later agreements.
					if (MyApplication.userConfig.getAgreeLimit() != -1) {
						MyApplication.userConfig.setAgreeCount(MyApplication.userConfig.getAgreeCount() + 1);
					}

					if (showPrompt) {
						AppStateUtils.reportAgreeDate();
					}

					double longitude = originJ.optDouble(StringDecryptor.decrypt(""));
					double latitude = originJ.optDouble(StringDecryptor.decrypt(""));
					// Location values come straight from this response before checkDate sends the
					// agreement message.
					MyApplication.updateLocation(longitude, latitude);
					checkDate();
				} else {
					showToast(originJ.optString(StringDecryptor.decrypt("")));
				}
				break;


			case 331:
				dismissProgressDialog();
				JSONObject response330JsonObj = response.getJson();
				if (response330JsonObj.optInt(StringDecryptor.decrypt("")) == 0) {
					// An outer status of 0 with an inner flag of 1 means the call was set up.
					// Equal appId and account values are treated as unusable: a toast is shown and
					// the break leaves the switch without opening the call screen.
					if (response330JsonObj.optInt(StringDecryptor.decrypt("")) == 1) {
						Analytics.trackCallSuccess();
						agoraCall = ResponseParser.parseAgoraConfig(response.getJson());
						if (TextUtils.equals(agoraCall.getAppId(), agoraCall.getAccount())) {
							showToast(StringDecryptor.decrypt(""));
							break;
						} else {
							// The shown user is marked with status 1 before being handed to
							// ChatSingleCallActivity, which is started for a result with request
							// code 1002.
							user.setStatus(1);

							openActivityWithFourExtras(ChatSingleCallActivity.class, StringDecryptor.decrypt(""), user, StringDecryptor.decrypt(""), agoraCall, StringDecryptor.decrypt(""), false,
									StringDecryptor.decrypt(""), 1002);
						}
					} else {
						Analytics.trackCallFailed();
						String msg = response330JsonObj.optString(StringDecryptor.decrypt(""));
						// The server message is shown when present; otherwise a fixed fallback
						// text is used.
						if (!TextUtils.isEmpty(msg)) {
							showToast(msg);
						} else {
							showToast(StringDecryptor.decrypt(""));
						}
					}
					// When the optional field is present, only the second argument of
					// updateLocation is given a value; the first is passed as null.
					if (!response330JsonObj.isNull(StringDecryptor.decrypt(""))) {
						double safeLon =  response330JsonObj.optDouble(StringDecryptor.decrypt(""));
						MyApplication.updateLocation(null, safeLon);
					}
				} else {
					showToast(StringDecryptor.decrypt(""));
					// On an outer failure an event record is sent with code 110; its reply goes to
					// case 110.
					RequestFactory.buildEventRequest(2, 4, System.currentTimeMillis(), 0, 0)
							.execute(getActivityInstance(), 110, StringDecryptor.decrypt(""));
				}

				break;

			default:
				break;
		}
	}

	/**
	 * Sends the date-agreement notice to this profile as a RongIM private text message whose extra
	 * carries the date id. On success it marks a preference flag and updates the stored
	 * conversation state; send errors are ignored.
	 */
	protected void checkDate() {
		TextMessage myMessage = TextMessage.obtain(StringDecryptor.decrypt(""));
		myMessage.setExtra(buildChatExtra());
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + user.getUserId(), myMessage, null, null, new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer integer) {
				PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);

				// A missing stored state is replaced with an empty map, so the lookup below yields
				// null and the else branch stores a fresh state.
				userInfoCache = ImMessageHandler.getConversationState("" + user.getUserId());
				if (userInfoCache == null) {
					userInfoCache = new ConcurrentHashMap<>();
				}
				String immediateState = (String) userInfoCache.get(StringDecryptor.decrypt(""));
				// When the current state equals either of two values, it is passed as null so
				// ImMessageHandler keeps it; any other value is overwritten with a fixed state.
				if (TextUtils.equals(immediateState, StringDecryptor.decrypt("")) || TextUtils.equals(immediateState, StringDecryptor.decrypt(""))) {
					ImMessageHandler.saveConversationState("" + user.getUserId(), null,
							null, null, null,
							user.getSex() + "", false, true, null);
				} else {
					ImMessageHandler.saveConversationState("" + user.getUserId(), StringDecryptor.decrypt(""),
							null, null, null,
							user.getSex() + "", false, true, null);
				}
			}

			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
			}
		}, null);
	}

	/**
	 * Builds the message extra: a fixed type field plus the date id as a string. When an exception
	 * is caught, the object built so far is still returned.
	 */
	private String buildChatExtra() {
		JSONObject jsonRoot = new JSONObject();
		try {
			jsonRoot.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			jsonRoot.put(StringDecryptor.decrypt(""), personalHome.getDateId() + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRoot.toString();
	}

	/**
	 * The parameter is the profile's dateState. Any positive value swaps the chat bar for the
	 * agree bar; zero or below shows the chat bar.
	 */
	private void updateChatButtons(long days) {
		if (days > 0) {
			chatLy.setVisibility(View.GONE);
			buttomAgreeAmMainLl.setVisibility(View.VISIBLE);
		} else {
			chatLy.setVisibility(View.VISIBLE);
			chatSayHelloLy.setVisibility(View.VISIBLE);
			// The voice-call button and icon appear only when calls are enabled and
			// hasPositiveStatus is true; otherwise both are hidden.
			if (AgoraCallHelper.isCallEnabled() && MyApplication.hasPositiveStatus()) {
				chatVoiceCallLl.setVisibility(View.VISIBLE);
				chatIv.setVisibility(View.VISIBLE);
			} else {
				chatVoiceCallLl.setVisibility(View.GONE);
				chatIv.setVisibility(View.GONE);
			}
			buttomAgreeAmMainLl.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the server-built greeting as the first chat message. Once the send succeeds it records
	 * the conversation state, sets the message count to 1, and then decides how the greet button
	 * should look from the latest messages.
	 */
	protected void sendGreetMessage(Greet greet) {
		greet.getType();
		String extra = greet.getExtra();
		String greetMessage = greet.getContent();
		Integer reply = greet.getId();
		TextMessage myMessage = TextMessage.obtain(greetMessage);
		myMessage.setExtra(extra);
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + user.getUserId(), myMessage, null, null, new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer integer) {
				PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);

				userInfoCache = ImMessageHandler.getConversationState("" + user.getUserId());
				// With no stored state, a new five-entry map is built, with fixed fallbacks for a
				// null greet type, reply id or sex, and the whole map is saved. Otherwise only
				// those fields are updated.
				if (userInfoCache == null) {
					userInfoCache = new ConcurrentHashMap<>();
					userInfoCache.put(StringDecryptor.decrypt(""), (user.getGreetType() == null) ? StringDecryptor.decrypt("") : (user.getGreetType() + ""));
					userInfoCache.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					userInfoCache.put(StringDecryptor.decrypt(""), (reply == null) ? StringDecryptor.decrypt("") : (reply + ""));
					userInfoCache.put(StringDecryptor.decrypt(""), true);
					userInfoCache.put(StringDecryptor.decrypt(""), (user.getSex() == null) ? StringDecryptor.decrypt("") : (user.getSex() + ""));
					ImMessageHandler.saveConversationMap("" + user.getUserId(), userInfoCache);
				} else {
					ImMessageHandler.saveConversationState("" + user.getUserId(),
							null, (reply == null) ? StringDecryptor.decrypt("") : (reply + ""), true,
							(user.getGreetType() == null) ? StringDecryptor.decrypt("") : (user.getGreetType() + ""),
							(user.getSex() == null) ? StringDecryptor.decrypt("") : (user.getSex() + ""), null, null, null);
				}

				ImMessageHandler.saveConversationCount("" + user.getUserId(), 1);

				// Up to two recent messages are fetched. One message or fewer means the greeting
				// is the only one, so the conversation is removed from the RongIM list on the UI
				// thread and the button gets its false state; two or more give the true state.
				RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + user.getUserId(), 2, new RongIMClient.ResultCallback() {
					@Override
					public void onSuccess(Object o) {
						List<Message> list = (List<Message>) o;
						boolean firstMessageWillSent;
						if (list == null || list.size() <= 1) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + user.getUserId(), null);
								}
							});
							firstMessageWillSent = false;
						} else {
							firstMessageWillSent = true;
						}
						updateSayHelloButton(firstMessageWillSent);

					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						// A lookup error falls back to the true state, the same default
						// loadLatestMessageState uses.
						updateSayHelloButton(true);
					}
				});
			}

			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
				// A failed send only shows a toast; no conversation state is written.
				showToast(StringDecryptor.decrypt(""));
			}
		}, null);
	}

	/**
	 * Request 118 asks the server for the greeting; case 118 then sends it through
	 * sendGreetMessage.
	 */
	protected void requestUnlock() {
		showLoading(null);
		RequestFactory.buildMatchRequest(user.getUserId() + "", user.getSex() + "", user.getChildrenStatus())
				.execute(getActivityInstance(), 118, StringDecryptor.decrypt(""));
	}

	/**
	 * Draws the whole page from personalHome and user and ends by querying RongIM for the greet
	 * button's state. It does nothing until both are set, so the call in onCreate before loading
	 * is a no-op.
	 */
	void refreshView() {
		if (personalHome != null && user != null){
			//个人-头像
			headIv.setImageURI(CommonUtils.filterPrefix(personalHome.getUser().getAvatar()));
			headAuditTv.setVisibility(personalHome.getHeadAuditStatus() == 1 ? View.VISIBLE : View.GONE);
			nicknameTx.setText(personalHome.getUser().getNickname());
			// The VIP label depends on getHeight: null or 0 hides it, and any other value shows
			// it.
			if (personalHome.getUser().getHeight() == null || personalHome.getUser().getHeight() == 0) {
				vipImg.setVisibility(View.GONE);
			} else {
				vipImg.setVisibility(View.VISIBLE);
				vipImg.setImageResource(R.drawable.vip_label_vip);
			}
			// Sex 0 shows the woman badge with the age; every other value shows the man badge.
			if (personalHome.getUser().getSex() == 0) {
				womanLy.setVisibility(View.VISIBLE);
				manLy.setVisibility(View.GONE);
				womanAgeTx.setText(personalHome.getUser().getAge() + "");
			} else {
				womanLy.setVisibility(View.GONE);
				manLy.setVisibility(View.VISIBLE);
				manAgeTx.setText(personalHome.getUser().getAge() + "");
			}
			if (personalHome.getUser().getVipLevel() == null || personalHome.getUser().getVipLevel() == 0) {
				temperamentRl.setVisibility(View.GONE);
				temperamentTx.setText("");
			} else {
				temperamentRl.setVisibility(View.VISIBLE);
				temperamentRl.setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
				// A non-zero vipLevel is used as an index into stringTableTwo, so it must stay
				// within that array's bounds.
				temperamentTx.setText(MyApplication.stringTableTwo[personalHome.getUser().getVipLevel()]);
			}
			if (!TextUtils.isEmpty(personalHome.getUser().getBirthday())) {
				constellationTx.setText(MeHomeActivity.getZodiacSign(personalHome.getUser().getBirthday()));
			} else {
				constellationTx.setText("");
			}
			// A null follow status leaves the icon as it was; only 0 and 1 change it.
			if (personalHome.getFollowStatus() != null && personalHome.getFollowStatus() == 0) {
				attendImg.setImageResource(R.drawable.profile_btn_attend);
			} else if (personalHome.getFollowStatus() != null && personalHome.getFollowStatus() == 1) {
				attendImg.setImageResource(R.drawable.profile_btn_attended);
			}

			// The signature is only written when non-empty, so an empty value leaves the layout's
			// existing text in place.
			if (!TextUtils.isEmpty(personalHome.getUser().getSignature())) {
				signatureTx.setText(personalHome.getUser().getSignature());
			}

			userDataAuditTv.setVisibility(personalHome.getDataAuditStatus() == 1 ? View.VISIBLE : View.GONE);
			userIdTx.setText(userId + "");
			userIdRl.setVisibility(View.VISIBLE);

			if (user.getMaritalStatus() != null) {
				maritalStatusRl.setVisibility(View.VISIBLE);
				// Only values 1 to 5 have labels; any other value hides the row, just as null
				// does.
				switch (user.getMaritalStatus()) {
					case 1:
						maritalStatusTx.setText(StringDecryptor.decrypt(""));
						break;
					case 2:
						maritalStatusTx.setText(StringDecryptor.decrypt(""));
						break;
					case 3:
						maritalStatusTx.setText(StringDecryptor.decrypt(""));
						break;
					case 4:
						maritalStatusTx.setText(StringDecryptor.decrypt(""));
						break;
					case 5:
						maritalStatusTx.setText(StringDecryptor.decrypt(""));
						break;
					default:
						maritalStatusRl.setVisibility(View.GONE);
						break;
				}
			} else {
				maritalStatusRl.setVisibility(View.GONE);
			}

			// The row appears only when both getBalance and getFrozenBalance are non-null; they
			// are joined with fixed separator texts.
			if (user.getBalance() != null && user.getFrozenBalance() != null){
				heightWeightRl.setVisibility(View.VISIBLE);
				heightWeightTx.setText(StringDecryptor.decrypt("") + user.getBalance() + StringDecryptor.decrypt("") + user.getFrozenBalance() + StringDecryptor.decrypt(""));
			} else {
				heightWeightRl.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(user.getToken())) {
				occupationRl.setVisibility(View.VISIBLE);
				occupationTx.setText(user.getToken());
			} else {
				occupationRl.setVisibility(View.GONE);
			}

			// The hometown row needs both province and city; with either missing, the row is
			// hidden.
			if (!TextUtils.isEmpty(user.getHometownProvince()) && !TextUtils.isEmpty(user.getHometownCity())) {
				hometownRl.setVisibility(View.VISIBLE);
				hometownTx.setText(user.getHometownProvince() + StringDecryptor.decrypt("") + user.getHometownCity());
			} else {
				hometownRl.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(user.getInterest())) {
				interestRl.setVisibility(View.VISIBLE);
				interestTx.setText(user.getInterest());
			} else {
				interestRl.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(user.getOften())) {
				oftenRl.setVisibility(View.VISIBLE);
				oftenTx.setText(user.getOften());
			} else {
				oftenRl.setVisibility(View.GONE);
			}


			Integer dateCount = personalHome.getDateCount();		// 约会数
			dateNoTx.setText(dateCount == null ? StringDecryptor.decrypt("") : dateCount + "");

			// The placeholder is shown when there is no date object or the count is null or not
			// positive; only otherwise are the date fields filled.
			if (personalHome.getDate() == null || dateCount == null || dateCount <= 0) {
				datePtLy.setVisibility(View.VISIBLE);
			} else {
				datePtLy.setVisibility(View.GONE);

				themeTx.setText(personalHome.getDate().getTheme());
				String dateTimeFormat = DateFormatter.formatWithWeekday(personalHome.getDate().getDateTime(), StringDecryptor.decrypt(""), null);
				// Time slots 1 to 5 add a suffix to the weekday-formatted date, and slot 0 uses a
				// second pattern instead. Any other slot leaves the previous text.
				if (personalHome.getDate().getTimeSlot() == 1) {
					datetimeTx.setText(dateTimeFormat + StringDecryptor.decrypt(""));
				} else if (personalHome.getDate().getTimeSlot() == 2) {
					datetimeTx.setText(dateTimeFormat + StringDecryptor.decrypt(""));
				} else if (personalHome.getDate().getTimeSlot() == 3) {
					datetimeTx.setText(dateTimeFormat + StringDecryptor.decrypt(""));
				} else if (personalHome.getDate().getTimeSlot() == 4) {
					datetimeTx.setText(dateTimeFormat + StringDecryptor.decrypt(""));
				} else if (personalHome.getDate().getTimeSlot() == 5) {
					datetimeTx.setText(dateTimeFormat + StringDecryptor.decrypt(""));
				} else if (personalHome.getDate().getTimeSlot() == 0) {
					datetimeTx.setText(DateFormatter.formatWithWeekday(personalHome.getDate().getDateTime(), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
				}

				addressTx.setText(personalHome.getDate().getAddress());
				dateTypeTx.setText(personalHome.getDate().getDateType());
				// Pay types 0 to 2 have labels; any other value leaves the previous text
				// unchanged.
				switch (personalHome.getDate().getPayType()) {
					case 0:
						payTypeTx.setText(StringDecryptor.decrypt(""));
						break;
					case 1:
						payTypeTx.setText(StringDecryptor.decrypt(""));
						break;
					case 2:
						payTypeTx.setText(StringDecryptor.decrypt(""));
						break;
				}
				ScreenInfo screen = MyApplication.deviceInfo;
				// The theme text is capped at the screen width minus 180 dp, e.g. 1080 − 540 = 540
				// px at density 3.
				themeTx.setMaxWidth(screen.screenWidth - dpToPx(getActivityInstance(), 180));
			}

			// With no gifts, the placeholder is shown, unless isConfigZero hides the whole
			// section.
			if (personalHome.getGiftCount() == null || personalHome.getGiftCount() == 0) {
				personalGiftRl.setVisibility(MyApplication.isConfigZero() ? View.GONE : View.VISIBLE);
				giftPtLy.setVisibility(MyApplication.isConfigZero() ? View.GONE : View.VISIBLE);
			} else {
				personalGiftRl.setVisibility(MyApplication.isConfigZero() ? View.GONE : View.VISIBLE);
				giftPtLy.setVisibility(View.GONE);
				giftNoTx.setText(personalHome.getGiftCount() + "");
				// All three thumbnails are hidden first, then at most three are shown again, one
				// per picture index. Example: five pictures and a count of 5 show three images and
				// "5". getGiftPics must be non-null whenever the count is positive, because its
				// length is read here.
				gift1Img.setVisibility(View.GONE);
				gift2Img.setVisibility(View.GONE);
				gift3Img.setVisibility(View.GONE);

				for (int i = 0; i < personalHome.getGiftPics().length; i++) {
					switch (i) {
						case 0:
							gift1Img.setVisibility(View.VISIBLE);
							// The cache key is the URL with the index appended.
							new ImageLoader(personalHome.getGiftPics()[0], personalHome.getGiftPics()[0] + i, 1000)
									.display(gift1Img, 200);
							break;
						case 1:
							gift2Img.setVisibility(View.VISIBLE);
							new ImageLoader(personalHome.getGiftPics()[1], personalHome.getGiftPics()[1] + i, 1000).display(gift2Img, 200);
							break;
						case 2:
							gift3Img.setVisibility(View.VISIBLE);
							new ImageLoader(personalHome.getGiftPics()[2], personalHome.getGiftPics()[2] + i, 1000).display(gift3Img, 200);
							break;

					}
				}
			}


			// The dynamic block is hidden when there is no dynamic. When a replacement value is
			// present, a fixed marker in the content is replaced with it.
			if (personalHome.getDynamic() == null) {
				dynamicLy.setVisibility(View.GONE);
			} else {
				dynamicLy.setVisibility(View.VISIBLE);
				if (personalHome.getDynamic().getImageUrl() != null){
					new ImageLoader(personalHome.getDynamic().getImageUrl(), personalHome.getDynamic().getImageUrl() + StringDecryptor.decrypt(""), 1000)
							.display(situationImg, 450);
				}
				if (personalHome.getDynamic().getReplacement() != null){
					String replaceStr = personalHome.getDynamic().getContent();
					situationContentTx.setText(replaceStr.replace(StringDecryptor.decrypt(""), personalHome.getDynamic().getReplacement()));
				} else {
					situationContentTx.setText(personalHome.getDynamic().getContent());
				}
				situationTimeTx.setText(personalHome.getDynamic().getCreateTime());
			}

			if (personalHome.getWantGo() == null) {
				wantGoLl.setVisibility(View.GONE);
			} else {	// 想去
				wantGoLl.setVisibility(View.VISIBLE);
				wantAddressTx.setText(personalHome.getWantGo().getDescription());
				wantThemTx.setText(personalHome.getWantGo().getName());
				new ImageLoader(personalHome.getWantGo().getImageUrl(), Integer.valueOf(200))
						.display(wantGoImg, 450);
			}

			if (user != null && !TextUtils.isEmpty(user.getOften())) {
				detailTx.setText(StringDecryptor.decrypt("") + user.getOften());
			} else {
				detailTx.setText("");
			}

			// Play overlays and default backgrounds are reset before drawing, so items removed
			// since the last draw do not leave stale overlays.
			picPlayImg1.setVisibility(View.GONE);
			picPlayImg2.setVisibility(View.GONE);
			picPlayImg3.setVisibility(View.GONE);
			picImg1.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
			picImg2.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
			picImg3.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);


			// Only the first three pictures are drawn and any others are skipped. Type 1 adds a
			// play overlay; the "add" placeholder row is hidden whenever there is at least one
			// picture.
			if (personalHome.getPics() != null && personalHome.getPics().size() > 0) {
				for (int i = 0; i < personalHome.getPics().size(); i++) {
					pictureWallRl.setVisibility(View.GONE);
					picImg1.setVisibility(View.VISIBLE);
					picImg2.setVisibility(View.VISIBLE);
					picImg3.setVisibility(View.VISIBLE);

					switch (i) {
						case 0:
							new ImageLoader(((Pic) personalHome.getPics().get(0)).getUrl(), ((Pic) personalHome.getPics().get(i)).getUrl() + "")
									.displayWithPlaceholder(picImg1, R.drawable.yh_icon_default_pic_middle, 200);
							if (((Pic) personalHome.getPics().get(0)).getType() == 1){
								picPlayImg1.setVisibility(View.VISIBLE);
							}
							break;
						case 1:
							new ImageLoader(((Pic) personalHome.getPics().get(1)).getUrl(), ((Pic) personalHome.getPics().get(i)).getUrl() + "")
									.displayWithPlaceholder(picImg2, R.drawable.yh_icon_default_pic_middle, 200);
							if (((Pic) personalHome.getPics().get(1)).getType() == 1){
								picPlayImg2.setVisibility(View.VISIBLE);
							}
							break;
						case 2:
							new ImageLoader(((Pic) personalHome.getPics().get(2)).getUrl(), ((Pic) personalHome.getPics().get(i)).getUrl() + "")
									.displayWithPlaceholder(picImg3, R.drawable.yh_icon_default_pic_middle, 200);
							if (((Pic) personalHome.getPics().get(2)).getType() == 1){
								picPlayImg3.setVisibility(View.VISIBLE);
							}
							break;
					}
				}
			} else {
				pictureWallRl.setVisibility(View.VISIBLE);
				picImg1.setVisibility(View.GONE);
				picImg2.setVisibility(View.GONE);
				picImg3.setVisibility(View.GONE);
			}

			if (user != null) {
				fansNoTx.setText(user.getVisitCount() + "");
				followsNoTx.setText(user.getLikeCount() + "");
				String province = user.getProvince();
				String city = user.getCity();
				// When both province and city equal a fixed decrypted value, the two values stored
				// by MyApplication are used instead; if either is null, the city text is cleared.
				if (TextUtils.equals(province, StringDecryptor.decrypt("")) && TextUtils.equals(city, StringDecryptor.decrypt(""))) {
					province = MyApplication.getStoredStringI();
					city = MyApplication.getStoredStringH();
				}
				if (province == null || city == null) {
					cityTx.setText("");
				} else {
					cityTx.setText(CommonUtils.combinePrefix(city, province));
				}
			}

			if (user != null && !TextUtils.isEmpty(user.getOccupation())) {
				timeTx.setText(user.getOccupation());
			}


			if (user != null && user.getDistance() != null) {
				distanceTx.setVisibility(View.VISIBLE);
				// The distance is divided by 1000 before formatDecimal, e.g. 2500 becomes 2.5, and
				// a unit suffix is appended.
				distanceTx.setText(CommonUtils.formatDecimal(user.getDistance() / 1000.0) + StringDecryptor.decrypt(""));
			}
			loadLatestMessageState();
		}
	}

	/**
	 * Sets the greet button from chat history. The default is true; it becomes false only when
	 * there is exactly one message, sent by the viewer, whose text extra has a title field equal
	 * to a fixed value.
	 */
	private void loadLatestMessageState() {
		RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
				"" + user.getUserId(), 2, new RongIMClient.ResultCallback() {
					@Override
					public void onSuccess(Object o) {
						List<Message> list = (List<Message>) o;
						boolean firstMessageWillSent = true;
						if (list != null && list.size() == 1) {
							Message message = list.get(0);
							if (message.getMessageDirection() == Message.MessageDirection.SEND) {
								MessageContent content = message.getContent();
								if (content instanceof TextMessage) {
									String extra = ((TextMessage) content).getExtra();
									// A malformed or null extra is caught (the JSONObject
									// constructor throws NullPointerException on null), and
									// firstMessageWillSent keeps its default of true.
									try {
										JSONObject extraObj = new JSONObject(extra);
										String title = extraObj.optString(StringDecryptor.decrypt(""));
										if (TextUtils.equals(title, StringDecryptor.decrypt(""))) {
											firstMessageWillSent = false;
										} else {
											firstMessageWillSent = true;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									} catch (NullPointerException e) {
										e.printStackTrace();
									}
								}
							}
						}
						updateSayHelloButton(firstMessageWillSent);
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						updateSayHelloButton(true);
					}
				});
	}

	/**
	 * Sets the greet button into one of three states and stores the state in its tag, which
	 * onClick reads to choose between opening a chat and requesting a greeting. A null or non-zero
	 * childrenStatus always gives the first state, whatever the flag.
	 */
	private void updateSayHelloButton(boolean isPrimaryReplySayHello) {
		if (user == null || user.getChildrenStatus() == null || user.getChildrenStatus() != 0) {
			chatSayHelloTv.setText(StringDecryptor.decrypt(""));
			chatSayHelloIv.setImageResource(R.drawable.btn_menu_icon_news2);
			chatSayHelloLy.setTag(StringDecryptor.decrypt(""));
		} else {
			if (isPrimaryReplySayHello) {
				chatSayHelloTv.setText(StringDecryptor.decrypt(""));
				chatSayHelloIv.setImageResource(R.drawable.talk_icon_quick_reply);
				chatSayHelloLy.setTag(StringDecryptor.decrypt(""));
			} else {
				chatSayHelloTv.setText(StringDecryptor.decrypt(""));
				// Only this state changes the text colour and clears the icon.
				chatSayHelloTv.setTextColor(getResources().getColor(R.color.font_gray));
				chatSayHelloIv.setImageDrawable(null);
				chatSayHelloLy.setTag(StringDecryptor.decrypt(""));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Stays null unless the avatar is under audit, in which case ImageDetailActivity receives
		// a fixed value.
		String showSchoolVerifyStatus = null;
		switch (v.getId()) {
			case R.id.user_others_home_top_main_more_img_rl:
				// The menu needs a loaded block status; before the profile arrives, a toast is
				// shown instead.
				if (personalHome == null || personalHome.getBlockStatus() == null){
					showToast(StringDecryptor.decrypt(""));
					break;
				}
				createMorePopup().showAsDropDown(moreImgRl);
				break;
			case R.id.user_others_home_attend_img:			// 关注
				MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
				// Only status 0 sends the follow request, code 113. Status 1 makes the icon
				// unclickable, and a null status means the profile is not loaded yet.
				if (personalHome != null && personalHome.getFollowStatus() != null && personalHome.getFollowStatus() == 0) {
					attendImg.setClickable(true);
					showLoading(StringDecryptor.decrypt(""));
					RequestFactory.buildDetailRequest(userId.longValue())
							.execute(getActivityInstance(), 113, StringDecryptor.decrypt(""));
				} else if (personalHome != null && personalHome.getFollowStatus() != null && personalHome.getFollowStatus() == 1) {
					attendImg.setClickable(false);
				} else {
					showToast(StringDecryptor.decrypt(""));
				}
				break;
			case R.id.user_others_home_personal_detail_head_iv:
				MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
				if (personalHome.getUser() != null) {
					Intent intent = new Intent(getActivityInstance(), ImageDetailActivity.class);
					showSchoolVerifyStatus = personalHome.getHeadAuditStatus() == 1 ? StringDecryptor.decrypt("") : showSchoolVerifyStatus;
					intent.putExtra(StringDecryptor.decrypt(""), showSchoolVerifyStatus);
					// ImageDetailActivity receives two URIs: one built from getQq and one from
					// getAvatar, both passed through filterPrefix.
					intent.putExtra(StringDecryptor.decrypt(""), Uri.parse(CommonUtils.filterPrefix(personalHome.getUser().getQq())));
					intent.putExtra(StringDecryptor.decrypt(""), Uri.parse(CommonUtils.filterPrefix(personalHome.getUser().getAvatar())));
					startActivity(intent);
				} else {
					showToast(StringDecryptor.decrypt(""));
				}
				break;


			case R.id.user_others_home_personal_picture_wall_ll:
				if (personalHome != null && personalHome.getPics() != null && personalHome.getPics().size() > 0) {
					MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
					// The next screen reads the profile id from preferences, so it is written just
					// before opening.
					PrefsHelper.putLong(StringDecryptor.decrypt(""), userId);
					openActivity(VideoAndPhotoActivity.class);
				}
				break;
			case R.id.user_others_home_date_rl:
				// getDateCount is unboxed here; it is non-null whenever getDate was set together
				// with it in the response.
				if (personalHome != null && personalHome.getDate() != null && personalHome.getDateCount() > 0) {
					MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
					PrefsHelper.putLong(StringDecryptor.decrypt(""), userId);
					openActivity(PublishDateActivity.class);		//其他人发布约会
				}
				break;
			case R.id.user_others_home_want_go_ll:			// 想去
				MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
				openActivityWithTwoExtras(WantGoActivity.class, StringDecryptor.decrypt(""),
						userId, StringDecryptor.decrypt(""), sex);				//其他人的路线
				break;
			case R.id.user_others_home_dynamic_ly:
				MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
				PrefsHelper.putLong(StringDecryptor.decrypt(""), userId);
				openActivity(DynamicMyselfActivity.class);
				break;

			case R.id.user_others_home_personal_gift_rl:
				if (MyApplication.isConfigZero()) {
					showToast(StringDecryptor.decrypt(""));
					break;
				}
				MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
				PrefsHelper.putLong(StringDecryptor.decrypt(""), userId);
				// previousUser and a fresh goodsList are what onRestart checks when this page
				// comes back, to merge newly given gifts into the wall.
				MyApplication.previousUser = user;
				MyApplication.goodsList = new Vector<>();
				openActivity(GiftActivity.class);		//其他人的礼物
				break;

			case R.id.user_others_home_chat_voice_call_ll:
				if (AgoraCallHelper.isCallEnabled()) {
					// The viewer's getLongitude value is compared with the call price. Enough
					// opens the pay prompt as type 1; less opens it as type 2, which leads to
					// recharge.
					if (MyApplication.currentUser.getLongitude() >= MyApplication.userConfig.getCallPrice()) {
						showCallPayDialog(1,1);
					} else {
						Analytics.trackCallRecharge();
						showCallPayDialog(2,1);
					}

				} else {
					showToast(StringDecryptor.decrypt(""));
				}
				break;

			case R.id.user_others_home_chat_say_hello_ly:		// 发送消息
				MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
				if (personalHome == null || user == null) {
					showToast(StringDecryptor.decrypt(""));
				} else {
					UserInfo userInfo = new UserInfo(userId + "", user.getNickname(), Uri.parse(user.getAvatar()));
					UserInfoDao.save(userInfo);

					// The tag set by updateSayHelloButton decides the action: one value opens the
					// private chat directly, and another reports the greet and requests a
					// greeting. Any other tag does nothing.
					if (StringDecryptor.decrypt("").equals(chatSayHelloLy.getTag())) {
						RongIM.getInstance().startPrivateChat(this, "" + userId, user.getNickname());
					} else if (StringDecryptor.decrypt("").equals(chatSayHelloLy.getTag())) {
						AppStateUtils.reportGreet();
						requestUnlock();
					}
				}
				break;

			case R.id.user_others_home_personal_buttom_agreeAm_rl:
				AppStateUtils.reportOption(3);
				// A limit of -1 always sends request 119. Otherwise, reaching the limit opens
				// VipActivity instead; e.g. with a limit of 3, a count of 3 blocks the request.
				if (MyApplication.userConfig.getAgreeLimit() == -1) {
					requestLocationAction("" + personalHome.getDateState(), personalHome.getDateId(), null, null, 119);
				} else {
					if (MyApplication.userConfig.getAgreeCount() >= MyApplication.userConfig.getAgreeLimit()) {
						openActivityWithExtra(VipActivity.class, StringDecryptor.decrypt(""), OthersHomeActivity.class);
					} else {
						requestLocationAction("" + personalHome.getDateState(), personalHome.getDateId(), null, null, 119);
					}
				}
				break;
			case R.id.user_others_home_personal_buttom_date_detail_rl:
				// The date detail screen gets its ids through preferences: the date id, the
				// viewer's id and a fixed mode string.
				PrefsHelper.putLong(StringDecryptor.decrypt(""), personalHome.getDateId());
				PrefsHelper.putLong(StringDecryptor.decrypt(""), MyApplication.currentUser.getUserId().longValue());
				PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				openActivity(DetailTestActivitiy.class);
				break;

			case R.id.user_others_home_back_ly:
				finish();
				break;
			default:
				break;
		}

	}

	/**
	 * Shows the pay prompt. Type 1 confirms by requesting the call with payType, and type 2 opens
	 * the recharge screen; both paths dismiss the dialog.
	 */
	private void showCallPayDialog(int type, int payType) {
		PayFcoinPromptDialog dialog = new PayFcoinPromptDialog(getActivityInstance(), type);
		dialog.setListener(new PayFcoinPromptDialog.PromptListener() {
			@Override
			public void onExit() {
				dialog.dismiss();
			}

			@Override
			public void onStay() {
				switch (type) {
					case 1:
						requestVoiceCall(payType, 0);
						dialog.dismiss();
						break;
					case 2:
						openActivityWithExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), 1);
						dialog.dismiss();
						break;
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 请求语音通话
	 */
	private void requestVoiceCall(int payStatus, int calledUid) {
		// The request is sent only while calls are enabled and the signaling service reports
		// online as 1; otherwise the click does nothing. The reply is handled by case 331.
		if (AgoraCallHelper.isCallEnabled() && SignalingService.agoraSignal != null
				&& SignalingService.agoraSignal.isOnline() == 1) {
			showLoading(StringDecryptor.decrypt(""));
			RequestFactory.buildScheduleRequest(user.getUserId().longValue(), payStatus, calledUid)
					.execute(getActivityInstance(), 331, StringDecryptor.decrypt(""));
		}
	}

	@Override
	public void finish() {
		if (resultIntent.getBooleanExtra(StringDecryptor.decrypt(""), false) || resultIntent.getBooleanExtra(StringDecryptor.decrypt(""), false)) {
			setResult(RESULT_OK, resultIntent);
		}
		super.finish();
	}

	/**
	 * Handles what 33 by opening MallActivity for this profile, after setting previousUser and
	 * clearing goodsList so onRestart can merge the gifts. Other messages are ignored.
	 */
	public class MallHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 33:
					MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
					// The mall needs the loaded profile; before response 111 arrives, a toast is
					// shown instead.
					if (personalHome == null || user == null) {
						showToast(StringDecryptor.decrypt(""));
					} else {
						MyApplication.previousUser = user;
						MyApplication.goodsList = new Vector<>();
						openActivity(MallActivity.class);	//赠送礼物
					}
					break;
				default:
					break;
			}
		}
	}


}
