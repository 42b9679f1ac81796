/*
 * Screen for answering a date invitation with a text message or a recorded voice clip, optionally
 * with a gift attached. onCreate reads the current user id, may ask the server for account state
 * (which fills the gift list), and binds the views; onResume then reloads the reply id, session
 * user, theme and partner id from preferences. The tag stored on modeSwitchImg is the shared
 * input-mode state read by switchInputMode and sendVoiceReply. Pressing reply either opens a
 * charge dialog or goes through sendVoiceReply, which uploads the clip first when one applies and
 * then calls sendReply. onJsonResponse routes each server answer by its action code and, on
 * success, sends an IM message and closes the screen.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.date.adapter.AdditionalGiftsAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;
import cn.pelderix.meetoftuhao.utils.ImMessageHandler;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics;
import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FreeReplyDateActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout messageLayout;
	private EditText messageEdit;
	private String theme;
	private String defaultTheme;
	/**
	 * Loaded from preferences in every onResume; used as a string key for the IM conversation
	 * calls after a reply succeeds.
	 */
	private long sessionUserId;
	private LinearLayout backLayout;
	// 回复按钮
	private Button replyBtn;
	// 录音按钮
	private Button recordBtn;
	// 播放动画图片
	private ImageView twinkleImg;
	private ImageView modeSwitchImg;
	private RelativeLayout playLayout;
	/**
	 * Filled from the upload response; sendReply treats an empty value as "no voice" and sends
	 * both voice fields as null.
	 */
	public String voiceUrl = "";
	private String voiceName = "";

	public int replyType = 0;

	public boolean autoSend = true;

	private Button playBtn;

	/**
	 * Boxed id read in onResume; the success branch of onJsonResponse unboxes it with longValue(),
	 * so it must be loaded before a reply is sent.
	 */
	private Long replyId;

	private TextView themeTx;

	private ReplyData replyData;
	private long partnerId;
	private LinearLayout additionalGiftLayout;
	private HorizontalListView giftListView;
	private ArrayList<Goods> gifts;

	private String giftBenefitUrl;

	/**
	 * Request codes passed to execute() and handed back to onJsonResponse, which uses them to tell
	 * which request is answering.
	 */
	private static final int SEND_REPLY_ACTION = 444;
	private static final int UPLOAD_VOICE_ACTION = 455;
	private static final int ACCOUNT_STATE_ACTION = 456;

	private AnimationDrawable speakAnimation;

	private long currentUserId;

	private LinearLayout giftListLayout;
	/**
	 * Reset and then set by the reply-success branch when the server returns a non-zero goods id;
	 * handler case 1 reads it when the IM send reports back.
	 */
	private boolean hasAdditionalGift;

	private ImageView additionalGiftTipImg;

	private LinearLayout giftTipLayout;

	private TextView additionalGiftPromptTx;

	private RelativeLayout balanceRemindLayout;
	private TextView balanceCoinTx;
	private TextView goChargeTx;
	private Goods gift;
	private String payTag;
	/**
	 * Decides the reply button path: true shows the charge dialog instead of sending. Set by
	 * updateBalanceRemind and cleared when a gift is deselected.
	 */
	private boolean needCharge;

	private TextView replyRemindTx;

	private ConfirmDialog balanceDialog;
	
	/**
	 * Case 1 uses the same what-code that is passed to sendTextMessage after a reply, so it runs
	 * when that call reports back through this handler. Case 12 carries a Goods in obj: a
	 * non-negative arg1 selects it and shows the balance remind, and a negative arg1 clears the
	 * selection and the charge flag.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
            case 1:
			if (hasAdditionalGift) {
				ImMessageHandler.saveConversationState(sessionUserId + "", null,
						null, null, null, partnerId + "", null, null,null);
			}
			
			break;
			case 12:// 选择礼物
			gift = (Goods) msg.obj;
				if (msg.arg1 >= 0) {
					balanceRemindLayout.setVisibility(View.VISIBLE);
					updateBalanceRemind(gift);
				} else {
					balanceRemindLayout.setVisibility(View.GONE);
					gift = null;
					needCharge = false;
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_free_replydate);
		// This id is the one the account-state request is built with.
		currentUserId = PrefsHelper.getLong(StringDecryptor.decrypt(""));
		// With isConfigZero true, no account-state request is made, so the gift list is never
		// filled on this screen.
		if (!MyApplication.isConfigZero()) {
			requestAccountState();
		}
		// Binds every view; onResume calls themeTx.setText, so the binding must happen here in
		// onCreate, before the first resume.
		checkDate();
	}

	/**
	 * Fills the balance line for the chosen gift and decides whether a recharge is needed. A gift
	 * priced 0.0 shows the formatted getLongitude figure and tests getFcoinPrice against the upper
	 * bound; any other gift shows the formatted balance and tests getPrice against the lower
	 * bound. Whichever test is true makes the recharge link visible, stores a tag that onClick
	 * later reads to choose its branch, and sets needCharge.
	 */
	protected void updateBalanceRemind(Goods gift) {
		if (isFreeGoods(gift)) {
			balanceCoinTx.setText(CommonUtils.getFormattedString(
					getActivityInstance(),
					new String[] { CommonUtils.formatDecimal(MyApplication.currentUser.getLongitude()
							.doubleValue()) },  R.string.free_reply_date_balance_remind) + StringDecryptor.decrypt(""));
			if (CommonUtils.isAboveUpperBound(gift.getFcoinPrice())) {
				goChargeTx.setVisibility(View.VISIBLE);
				goChargeTx.setTag(StringDecryptor.decrypt(""));
				needCharge = true;
			} else {
				goChargeTx.setVisibility(View.GONE);
				needCharge = false;
			}
		} else {
			balanceCoinTx.setText(CommonUtils.getFormattedString(
					getActivityInstance(),
					new String[] { CommonUtils.formatDecimal(MyApplication.currentUser.getBalance()
							.doubleValue()) },  R.string.free_reply_date_balance_remind) + StringDecryptor.decrypt(""));
			if (CommonUtils.isAboveLowerBound(gift.getPrice())) {
				goChargeTx.setVisibility(View.VISIBLE);
				goChargeTx.setTag(StringDecryptor.decrypt(""));
				needCharge = true;
			} else {
				goChargeTx.setVisibility(View.GONE);
				needCharge = false;
			}
		}
	}

	/**
	 * Exact double comparison: only a price of exactly 0.0 counts as free, read from the gift
	 * field.
	 */
	private boolean isFreeGoods(Goods gift) {
		return this.gift.getPrice() == 0.0;
	}

	/**
	 * Shows a loading dialog that the ACCOUNT_STATE_ACTION branch of onJsonResponse dismisses when
	 * the answer arrives.
	 */
	private void requestAccountState() {
		showLoadingDialog(StringDecryptor.decrypt(""));
		RequestFactory.buildPrivacyRequest(currentUserId).execute(getActivityInstance(),
				ACCOUNT_STATE_ACTION, StringDecryptor.decrypt(""));
	}

	/**
	 * These values are re-read on every resume rather than only once, so they reflect whatever is
	 * stored each time the screen comes back to the front.
	 */
	@Override
	protected void onResume() {
		replyId = PrefsHelper.getLong(StringDecryptor.decrypt(""));
		sessionUserId = PrefsHelper.getLong(StringDecryptor.decrypt(""));
		theme = PrefsHelper.getString(StringDecryptor.decrypt(""));
		partnerId = PrefsHelper.getLong(StringDecryptor.decrypt(""));
		themeTx.setText(theme);
		// Recomputes the balance line and needCharge for a gift already chosen, using the current
		// user figures at resume time.
		if (gift != null) {
			updateBalanceRemind(gift);
		}
		super.onResume();
	}

	void checkDate() {
		
		goChargeTx = (TextView) findViewById(R.id.date_replydate_gocharge_tx);
		balanceCoinTx = (TextView) findViewById(R.id.date_replydate_balance_coin_num_tx);
		balanceRemindLayout = (RelativeLayout) findViewById(R.id.date_replydate_balance_remind_rl);
		replyRemindTx = (TextView) findViewById(R.id.date_replydate_reply_remind_tx);
		additionalGiftPromptTx = (TextView) findViewById(R.id.date_replydate_additional_gift_promt_tx);
		giftListLayout = (LinearLayout) findViewById(R.id.date_replydate_gift_hlv_ll);
		additionalGiftTipImg = (ImageView) findViewById(R.id.date_replydate_additional_gift_tine_img);
		giftTipLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_tine_ll);
		additionalGiftLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_ll);
		giftListView = (HorizontalListView) findViewById(R.id.date_replydate_gift_hlv);
		// The gift strip is one third of the screen width tall, e.g. 1080 px wide gives a 360 px
		// high list.
		giftListView.getLayoutParams().height = MyApplication.deviceInfo.screenWidth / 3;
		timeTx = (TextView) findViewById(R.id.date_replydate_time_tx);
		themeTx = (TextView) findViewById(R.id.date_replydate_theme_tx);
		backLayout = (LinearLayout) findViewById(R.id.setting_replydate_back_ly);
		backLayout.setOnClickListener(this);

		messageEdit = (EditText) findViewById(R.id.date_replydate_message_et);
		messageLayout = (RelativeLayout) findViewById(R.id.date_replydate_message1_rl);
		playLayout = (RelativeLayout) findViewById(R.id.date_replydate_play_rl);

		modeSwitchImg = (ImageView) findViewById(R.id.date_replydate_message1_right_img);
		// Sets the starting input mode; this tag is the state machine that switchInputMode
		// advances on each tap.
		modeSwitchImg.setTag(StringDecryptor.decrypt(""));
		modeSwitchImg.setOnClickListener(this);

		replyBtn = (Button) findViewById(R.id.date_replydate_reply_btn);
		replyBtn.setOnClickListener(this);

		recordBtn = (Button) findViewById(R.id.date_replydate_record_btn);
		// 录音button触摸
		recordBtn.setOnTouchListener(recordTouchListener);

		playBtn = (Button) findViewById(R.id.date_replydate_play_btn);
		playBtn.setOnClickListener(this);
		
		giftTipLayout.setOnClickListener(this);
		goChargeTx.setOnClickListener(this);
		additionalGiftPromptTx.setOnClickListener(this);

		// onResume replaces this text with the stored theme right after creation.
		themeTx.setText(defaultTheme);
		twinkleImg = (ImageView) findViewById(R.id.date_replydate_twinkle_img);
		speakAnimation = (AnimationDrawable) getResources().getDrawable(
				R.drawable.content_chat_speak_animation);
	}

	/**
	 * Handles every clickable view here and also the two charge dialog buttons, which
	 * showChargeDialog wires to this listener.
	 */
	@Override
	public void onClick(View v) {
		InputMethodManager imm;
		switch (v.getId()) {
		case R.id.setting_replydate_back_ly:// 返回
			// 隐藏软键盘
			imm = (InputMethodManager) getSystemService(InputMethodManager.class);
			View focusView = this.getActivityInstance().getCurrentFocus();
			// Hides the keyboard only when some view holds focus, since the window token comes
			// from the focused view.
			if (imm.isActive() && focusView != null) {
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			this.finish();
			break;
		case R.id.date_replydate_message1_right_img:// 切换语音文字输入按钮
			this.switchInputMode(modeSwitchImg.getTag());
			break;
		case R.id.date_replydate_play_btn:// 播放
			// recordPath stays null until a recording has been started, so play does nothing
			// before the first take.
			if (recordPath != null) {
				playVoice(recordPath);
			}
			break;
		case R.id.date_replydate_additional_gift_tine_ll:// 显示隐藏赠送礼物列表
			// Toggles the gift list, its prompt and the reply remind together; a report call is
			// made only when the list is opened.
			if (giftListLayout.getVisibility() == View.VISIBLE) {
				giftListLayout.setVisibility(View.GONE);
				additionalGiftPromptTx.setVisibility(View.GONE);
				replyRemindTx.setVisibility(View.GONE);
			} else {
				AppStateUtils.reportDraft();
				giftListLayout.setVisibility(View.VISIBLE);
				additionalGiftPromptTx.setVisibility(View.VISIBLE);
				replyRemindTx.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.date_replydate_additional_gift_promt_tx:// 优惠
			if (!TextUtils.isEmpty(giftBenefitUrl)) {
				this.openActivityWithExtra(GiftbenefitsActivity.class,
						StringDecryptor.decrypt(""), giftBenefitUrl);
			}
			break;
		case R.id.date_replydate_gocharge_tx:// 去充值
			// The tag was set by updateBalanceRemind; both branches open the recharge screen with
			// this class as the extra, and only the second also calls reportSave.
			payTag = (String) goChargeTx.getTag();
			if (TextUtils.equals(payTag, StringDecryptor.decrypt(""))) {
				this.openActivityWithClassExtra(RechargeVoiceActivity.class,
						StringDecryptor.decrypt(""), FreeReplyDateActivity.class);
			} else if (TextUtils.equals(payTag, StringDecryptor.decrypt(""))) {
				AppStateUtils.reportSave();
				this.openActivityWithClassExtra(RechargeVoiceActivity.class,
						StringDecryptor.decrypt(""), FreeReplyDateActivity.class);
			}
			break;
		case R.id.date_replydate_reply_btn:// 回复
			// 隐藏软键盘
			imm = (InputMethodManager) getSystemService(InputMethodManager.class);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(messageEdit.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// needCharge comes from the last updateBalanceRemind or from deselecting a gift.
			if (!needCharge) {
				sendVoiceReply();
			} else {
				showChargeDialog();
			}

			break;
		case R.id.jm_main_prompt_cancle_btn:// 取消弹框
			if (balanceDialog != null && balanceDialog.isShowing()) {
				balanceDialog.dismiss();
			}
			break;
		// Confirming in the charge dialog drops the gift, so sendReply passes 0 as the gift id and
		// the reply goes out without it.
		case R.id.jm_main_prompt_confirm_btn:
			gift = null;
			sendVoiceReply();
			break;
		}
	}

	/**
	 * A voice upload is started only when a recording exists and the mode tag holds one particular
	 * value; the UPLOAD_VOICE_ACTION answer then calls sendReply. Otherwise the reply is sent at
	 * once. In both paths the progress dialog stays up until a response branch dismisses it.
	 */
	private void sendVoiceReply() {
		showProgressDialog(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		if (recordPath != null && TextUtils.equals((String) modeSwitchImg.getTag(), StringDecryptor.decrypt(""))) {
			RequestFactory.buildUploadImageRequest(new File(recordPath)).execute(
					getActivityInstance(), UPLOAD_VOICE_ACTION, StringDecryptor.decrypt(""));
		} else {
			sendReply();
		}
	}

	/**
	 * Builds a new dialog on each call and keeps it in balanceDialog so the cancel case and the
	 * reply-success branch can dismiss it.
	 */
	private void showChargeDialog() {
		balanceDialog = new ConfirmDialog(getActivityInstance(),R.style.Dialog);
		balanceDialog.confirmButton.setText(StringDecryptor.decrypt(""));
		balanceDialog.messageView
				.setText(StringDecryptor.decrypt(""));
		balanceDialog.confirmButton.setTextColor(getResources().getColor(R.color.subject_color));
		balanceDialog.cancelButton.setOnClickListener(this);
		balanceDialog.confirmButton.setOnClickListener(this);
		balanceDialog.show();
	}

	/**
	 * Text is taken only while the edit field is visible, otherwise null. Voice and duration go as
	 * null when no upload filled voiceUrl; after a 7 second take that uploaded, voice is the
	 * returned URL and voiceSecond is "7". No selected gift sends a gift id of 0.
	 */
	public void sendReply() {
		String text = null;
		if (messageEdit.getVisibility() == View.VISIBLE) {
			text = messageEdit.getText().toString();
		}
		String voice = voiceUrl;
		String voiceSecond = String.valueOf(recordSeconds);
		if (voiceUrl.equals("") || voiceUrl == null) {
			voice = null;
			voiceSecond = null;
		}

		RequestFactory.buildContactRequest(replyId, text, voice,
				voiceSecond, gift == null ? 0L : gift.getId(), 0)
				.execute(getActivityInstance(), SEND_REPLY_ACTION, StringDecryptor.decrypt(""));
	}

	/**
	 * Four-state switch keyed on the tag: each branch shows one of the edit field, the record
	 * button or the playback row, stores the next tag and changes the icon. Only the branch that
	 * shows the record button in place of the text field also hides the keyboard.
	 */
	protected void switchInputMode(Object tag) {
		String inputTag = (String) tag;
		if (TextUtils.equals(inputTag, StringDecryptor.decrypt(""))) {
			messageEdit.setVisibility(View.GONE);
			recordBtn.setVisibility(View.VISIBLE);
			modeSwitchImg.setTag(StringDecryptor.decrypt(""));
			modeSwitchImg
					.setBackgroundResource(R.drawable.x_yh_btn_leave_message_word);
			InputMethodManager imm = (InputMethodManager) getSystemService(InputMethodManager.class);
			imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
		} else if (TextUtils.equals(inputTag, StringDecryptor.decrypt(""))) {
			messageEdit.setVisibility(View.VISIBLE);
			recordBtn.setVisibility(View.GONE);
			modeSwitchImg.setTag(StringDecryptor.decrypt(""));
			modeSwitchImg
					.setBackgroundResource(R.drawable.x_yh_btn_leave_message_voice);
		} else if (TextUtils.equals(inputTag, StringDecryptor.decrypt(""))) {
			messageEdit.setVisibility(View.GONE);
			playLayout.setVisibility(View.GONE);
			recordBtn.setVisibility(View.VISIBLE);
			modeSwitchImg.setTag(StringDecryptor.decrypt(""));
			modeSwitchImg
					.setBackgroundResource(R.drawable.x_yh_btn_leave_message_word);
		} else if (TextUtils.equals(inputTag, StringDecryptor.decrypt(""))) {
			messageEdit.setVisibility(View.GONE);
			recordBtn.setVisibility(View.GONE);
			playLayout.setVisibility(View.VISIBLE);
			modeSwitchImg.setTag(StringDecryptor.decrypt(""));
			modeSwitchImg
					.setBackgroundResource(R.drawable.x_yh_btn_leave_message_deleat);
		}
	}

	/**
	 * Every server answer for this screen arrives here; the action code chooses the branch.
	 */
	@Override
	public void onJsonResponse(HttpResponse response, int action) {
		JSONObject data = response.getJson();
		switch (action) {
		case SEND_REPLY_ACTION:
			dismissProgressDialog();
		
			// A result of 0 means success; any other value shows the server's message and keeps
			// the screen open.
			int result = data.optInt(StringDecryptor.decrypt(""));
			if (result == 0) {
				showToast(StringDecryptor.decrypt(""));
				replyData = new ReplyData();
				List<User> userList = ResponseParser.parseUserList(data);
				replyData.setUsers(userList);
				ReplyMessage replayMessage = new ReplyMessage();
				replayMessage.setExpireTime(data.optString(StringDecryptor.decrypt("")));
				// The goods object is created when the message carries none, so the id from the
				// response can always be stored on it.
				Goods goods = replayMessage.getGoods() == null ? new Goods() : replayMessage
						.getGoods();
				
				goods.setId(data.optLong(StringDecryptor.decrypt("")));
				replayMessage.setGoods(goods);
				replyData.setReplyInfo(replayMessage);

				// While the user is not ready, the reply count is increased and written to
				// preferences as a string.
				if (!MyApplication.isUserReady()) {
						MyApplication.userConfig.setReplyCount(MyApplication.userConfig.getReplyCount() + 1);
						PrefsHelper.putString(StringDecryptor.decrypt(""),
								StringDecryptor.decrypt("")
								+ MyApplication.userConfig.getReplyCount());
					

				}
				if (balanceDialog != null && balanceDialog.isShowing()) {
					balanceDialog.dismiss();
				}

				MyApplication.updateLocation(
						data.optDouble(StringDecryptor.decrypt("")),
						data.optDouble(StringDecryptor.decrypt("")));

				// When the per-reply preference matches a given value, it is parsed as an int for
				// reportMode, cleared, and the detail screen is opened with replyData; otherwise
				// replyData is returned to the caller as an OK result.
				if (TextUtils.equals(
						PrefsHelper.getString(StringDecryptor.decrypt("") + replyId),
						StringDecryptor.decrypt(""))) {
					AppStateUtils.reportMode(Integer.parseInt(PrefsHelper.getString(StringDecryptor.decrypt("") + replyId)));
					PrefsHelper.putString(StringDecryptor.decrypt("") + replyId, null);
					this.openActivitySingleTopWithExtra(DetailTestActivitiy.class,
							StringDecryptor.decrypt(""), replyData);
				} else {
					AppStateUtils.reportMode(0);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable(StringDecryptor.decrypt(""), replyData);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
				}
				// hasAdditionalGift is reset before the check so a stale true from an earlier
				// reply cannot carry over.
				hasAdditionalGift = false;
				ImMessageHandler.saveConversationFlags(sessionUserId + "", null,
						true, false, replyId.longValue() + "");
				if (goods != null && goods.getId() != 0) {
					AppStateUtils.reportExit();
					hasAdditionalGift = true;
				}
				// With a gift, the IM text includes the theme; without one it is a fixed text.
				String data1 = hasAdditionalGift ? StringDecryptor.decrypt("") + theme
						+ StringDecryptor.decrypt("") : StringDecryptor.decrypt("");
				// The payload combines the reply id, a long parsed from the response and the
				// current user id; Long.parseLong throws if that response field is empty or not
				// numeric.
				String jsonString = JsonBuilder.buildTimedJson(StringDecryptor.decrypt(""),
						replyId.longValue(), Long
								.parseLong(data.optString(StringDecryptor.decrypt(""))),
						MyApplication.currentUser.getUserId().longValue(), StringDecryptor.decrypt(""));
				// Passing messageHandler with what-code 1 is what later triggers handler case 1.
				ImMessageHandler.sendTextMessage(data1, sessionUserId + "", jsonString,
						messageHandler, 1);
				ImMessageHandler.saveConversationCount(sessionUserId + "",
						1);
				ImMessageHandler.consumeUnreadNotice(sessionUserId + "");
				Analytics.reportReplySent();
				// The screen closes after every successful reply, in both the detail-screen and
				// the result path.
				finish();
			} else {
				showToast(response.getString(StringDecryptor.decrypt("")));
			}
			break;
		// On success the progress dialog is left showing, because sendReply immediately starts the
		// second request; only a failure dismisses it here.
		case UPLOAD_VOICE_ACTION:
			int voiceResult = response.getJson().optInt(StringDecryptor.decrypt(""));
			if (voiceResult == 0) {
				voiceUrl = response.getJson().optString(StringDecryptor.decrypt(""));
				voiceName = response.getJson().optString(StringDecryptor.decrypt(""));
				sendReply();
			} else {
				dismissProgressDialog();
				showToast(response.getString(StringDecryptor.decrypt("")));
			}
			break;
		case ACCOUNT_STATE_ACTION:
			dismissProgressDialog();
			int additionalGiftResult = response.getJson().optInt(
					StringDecryptor.decrypt(""));
			if (additionalGiftResult == 0) {
				gifts = ResponseParser.parseGoodsList(response.getJson());
				// The gift section is shown only for a non-empty list and only when isConfigZero
				// is false.
				if (gifts != null && gifts.size() > 0) {
					showGifts(gifts);
					additionalGiftLayout
							.setVisibility(MyApplication.isConfigZero() ? View.GONE
									: View.VISIBLE);
				} else {
					additionalGiftLayout.setVisibility(View.GONE);

				}
				giftBenefitUrl = response.getJson().optString(StringDecryptor.decrypt(""));
			} else {
				showToast(response.getString(StringDecryptor.decrypt("")));
			}
			break;
		}
	}

	/**
	 * The adapter receives messageHandler, so the handler is the path back to this activity for
	 * the adapter's messages.
	 */
	private void showGifts(ArrayList<Goods> gifts) {
		AdditionalGiftsAdapter adapter = new AdditionalGiftsAdapter(getActivityInstance(),
				messageHandler, gifts);
		giftListView.setAdapter(adapter);
	}

	// 录音路径
	public String recordPath = null;
	// MediaRecorder录音类
	private MediaRecorder recorder = null;
	// 录音状态
	private boolean recording = false;
	// 录音开始时间
	Date recordStartDate = null;
	// 录音结束时间
	Date recordStopDate = null;
	// 录音开始毫秒数
	long recordStartTime = 0;
	// 录音持续时间
	int recordSeconds;
	// 录音结束时间
	long recordStopTime = 0;
	// 设置语音时长
	private TextView timeTx;

	// 录音
	public void startRecording() {
		// Builds a recorder only when none exists; the touch-down handler sets recorder to null
		// first so each press gets a fresh one.
		if (recorder == null) {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// Every take uses the same file path, and an existing file is deleted first, so each
			// new recording replaces the last one.
			recordPath = Environment.getExternalStorageDirectory() + StringDecryptor.decrypt("");
			File recordFile = new File(recordPath);
			recordFile.getParentFile().mkdirs();
			if (recordFile.exists()) {
				recordFile.delete();
			}
			recorder.setOutputFile(recordPath);
			try {
				recorder.prepare();
				recorder.start();
				// recording becomes true only after start() succeeds; on failure it stays false,
				// so the later up and move events ignore this press.
				recording = true;
			} catch (Exception e) {
				e.printStackTrace();
				showToast(StringDecryptor.decrypt(""));

			}
		}
	}

	/**
	 * stop() throws when the recorder captured nothing, so both calls swallow exceptions; nulling
	 * recorder lets the next press build a new one.
	 */
	private void stopRecording() {
		recording = false;
		try {
			recorder.stop();
		} catch (Exception e) {
		}
		try {
			recorder.release();
		} catch (Exception e) {
		}
		recorder = null;
	}

	// 录音触摸监听
	View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
		// The button's visible bounds captured at touch down; move events compare the finger
		// position against them.
		private Rect visibleRect = new Rect();

		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				v.getLocalVisibleRect(visibleRect);
				// A recording still running from an earlier press is stopped and released before
				// the new one starts.
				if (recording) {
					try {
						recorder.stop();
					} catch (Exception e) {
					}
					try {
						recorder.release();
					} catch (Exception e) {
					}
				}
				recorder = null;
				// The start time is taken here, so the 1 second minimum and the 40 second cap are
				// measured from the touch down.
				recordStartDate = new Date();
				recordStartTime = recordStartDate.getTime();
				startRecording();
				break;
			case MotionEvent.ACTION_UP:
				if (recording) {
					finishRecording();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (recording) {
					// Sliding outside the button cancels: stopRecording runs without setting
					// recordSeconds or switching modes, so the take is dropped.
					if (x > visibleRect.right || x < visibleRect.left || y < visibleRect.top
							|| y > visibleRect.bottom) {
						stopRecording();
						showToast(StringDecryptor.decrypt(""));
					}
					checkRecordTimeout();
				}
				break;
			}
			// Returning false leaves the event unconsumed, so it is not reported as handled by
			// this listener.
			return false;
		}
	};

	// 检查录音时间
	private void checkRecordTimeout() {
		// Runs only from move events while recording, and stops the take once 40000 ms have
		// passed.
		recordStopDate = new Date();
		recordStopTime = recordStopDate.getTime();
		if (recordStopTime - recordStartTime >= 40000L) {
			stopRecording();
			// Integer division truncates: a move at 40250 ms after the start gives 40 seconds.
			recordSeconds = (int) ((recordStopTime - recordStartTime) / 1000);
			modeSwitchImg.setTag(StringDecryptor.decrypt(""));
			switchInputMode(modeSwitchImg.getTag());
			timeTx.setText(String.valueOf(recordSeconds) + StringDecryptor.decrypt(""));
		}
	}

	// 完成录音
	private void finishRecording() {
		stopRecording();
		recordStopDate = new Date();
		recordStopTime = recordStopDate.getTime();
		// Takes under one second are rejected, e.g. 850 ms only shows a toast and leaves the mode
		// unchanged.
		if (recordStopTime - recordStartTime < 1000) {
			showToast(StringDecryptor.decrypt(""));
		} else {
			// Truncated to whole seconds, so 7999 ms is reported as 7.
			recordSeconds = (int) ((recordStopTime - recordStartTime) / 1000);
			modeSwitchImg.setTag(StringDecryptor.decrypt(""));
			switchInputMode(modeSwitchImg.getTag());
			twinkleImg.setBackgroundResource(R.drawable.content_chat_speak_1);
			timeTx.setText(String.valueOf(recordSeconds) + StringDecryptor.decrypt(""));
		}
	}

	private MediaPlayer player = null;

	// 播放语音
	private void playVoice(String record) {
		if (record != null) {
			try {
				if (player != null) {
					player.release();
				}
				player = new MediaPlayer();
				player.setDataSource(record);
				player.prepare();
				player.start();
				twinkleImg.setBackgroundDrawable(speakAnimation);
				speakAnimation.start();
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						speakAnimation.stop();
						twinkleImg.setBackgroundResource(R.drawable.content_chat_speak_1);
					}
				});
			} catch (Exception e) {
				player.release();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Nulling player after release lets playVoice and later calls tell that nothing is held.
	 */
	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	protected void onPause() {
		// Playback is released whenever the screen leaves the foreground, so audio does not keep
		// playing behind another screen.
		try {
			releasePlayer();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			releasePlayer();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter and D-pad center events are consumed for the whole window, so neither key reaches
		// the message field or the buttons.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
