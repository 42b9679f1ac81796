/*
 * Shows a user's photos in a swipeable pager inside a dialog-styled window. The photo list starts
 * with one entry built from the user's own fields, then a request with code 111 fetches more
 * photos, which are appended to the list. Each page loads a low-res and a resized full image
 * through Fresco. A postprocessor rescales the decoded bitmap and posts it to a Handler, which
 * puts it in a PhotoView and hides the thumbnail and spinner. Buttons open a profile, start a paid
 * voice call (code 331, then 110 on failure), or send a greeting (118) that is forwarded over
 * RongIM. Replies reach onJsonResponse under the integer code passed to execute.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ImMessageHandler;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.Analytics;
import frame.image.ImageUtils;
import frame.listener.ClickDelayListener;
import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 头像详情界面
 */
public class HeadImageDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private HackyViewPager pager;
	private PhotoPagerAdapter adapter;
	/**
	 * Zero-based index of the page on screen, starting at 0 so the pager opens on the seed entry;
	 * the counter shows it plus one.
	 */
	private int currentPosition;

	private LinearLayout cancelLayout;
	private TextView topText;
	private Button homeButton;

	private RelativeLayout progressLayout;
	private View progressView;

	private LinearLayout voiceCallLayout;
	private ImageView voiceCallIcon;
	private LinearLayout sayHelloLayout;
	private ImageView sayHelloIcon;
	private TextView sayHelloText;

	/**
	 * Index 0 always holds the entry built in loadData, and server photos follow it; pageViews is
	 * kept parallel by index because instantiateItem reads pics.get(position) for the view at the
	 * same position.
	 */
	private List<Pic> pics;
	/**
	 * Read from the intent in onCreate and dereferenced by nearly every method, so if the extra is
	 * absent the first use in updateActionButtons throws.
	 */
	private User user;
	/**
	 * Filled from the 331 response and passed to the call screen.
	 */
	private Agora agora;

	/**
	 * The adapter holds this same list object, so clearing and refilling it in fillPageViews
	 * changes the adapter's pages directly; notifyDataSetChanged must follow.
	 */
	private List<View> pageViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_head_photo_detail);

		Window window = this.getWindow();
		// Full width but height wrapped to content, so the window sizes like a dialog rather than
		// a full screen.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.photo_detail_dialog_style); // 设置窗口弹出动画
		// Extracted before the calls below because every one of them reads user.
		user = (User) getIntent().getSerializableExtra(
				StringDecryptor.decrypt(""));
		// Order matters: views must be bound before loadData writes to topText, page views must
		// exist before setupPager hands them to the adapter, and requestPhotos comes last because
		// its reply appends to pics.
		checkDate();
		loadData();
		setupPager();
		requestPhotos();
	}

	private void checkDate() {
		pager = (HackyViewPager) this.findViewById(R.id.photo_detail_viewpager);
		cancelLayout = (LinearLayout) this
				.findViewById(R.id.photo_detail_cancel);
		topText = (TextView) this.findViewById(R.id.photo_detail_top_tx);
		homeButton = (Button) this.findViewById(R.id.photo_detail_home);

		progressLayout = (RelativeLayout) this
				.findViewById(R.id.photo_detail_progress_rl);
		progressView = (View) this.findViewById(R.id.photo_detail_progress);

		voiceCallLayout = (LinearLayout) this
				.findViewById(R.id.photo_detail_voice_call_ll);
		voiceCallIcon = (ImageView) this
				.findViewById(R.id.photo_detail_voice_call_iv);

		sayHelloLayout = (LinearLayout) this
				.findViewById(R.id.photo_detail_sayhello_ll);
		sayHelloIcon = (ImageView) this
				.findViewById(R.id.photo_detail_sayhello_iv);
		sayHelloText = (TextView) this
				.findViewById(R.id.photo_detail_sayhello_tv);

		pager.setOnPageChangeListener(this);
		cancelLayout.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		sayHelloLayout.setOnClickListener(this);
		// 防止语音通话按钮被连续点击
		voiceCallLayout.setOnClickListener(new ClickDelayListener(this, 1000));

		// Also rerun after a successful greeting so the greet button reflects the changed photo
		// count.
		updateActionButtons();
	}

	private void updateActionButtons() {

		// Both conditions are required to show the call button; the layout and icon are toggled
		// together.
		if(AgoraCallHelper.isCallEnabled() && MyApplication.hasPositiveStatus()) {
			voiceCallLayout.setVisibility(View.VISIBLE);
			voiceCallIcon.setVisibility(View.VISIBLE);
		} else {
			voiceCallLayout.setVisibility(View.GONE);
			voiceCallIcon.setVisibility(View.GONE);
		}

		// The greet button is disabled when verifyStatus > 0, or when it is 0 and photoCount is 1.
		// For example, status 0 with count 2 stays enabled, but after a successful greeting sets
		// count to 1 it becomes disabled; a negative status stays enabled.
		if(user.getVerifyStatus() > 0 || (user.getVerifyStatus() == 0 && user.getPhotoCount() == 1)) {

			sayHelloIcon.setVisibility(View.GONE);
			sayHelloText.setText(StringDecryptor.decrypt(""));
			sayHelloText.setTextColor(getResources().getColor(R.color.font_gray));
			// A disabled layout does not deliver clicks, so the greet request cannot be sent again
			// from here.
			sayHelloLayout.setEnabled(false);
		} else {

			sayHelloIcon.setVisibility(View.VISIBLE);
			sayHelloText.setText(StringDecryptor.decrypt(""));
			sayHelloLayout.setEnabled(true);
		}
	}

	private void loadData() {

		pics = new ArrayList<Pic>();

		// The seed entry uses the avatar as the full-size source and the value of getQq as the
		// low-res source; instantiateItem loads both.
		Pic wechatPic = new Pic();
		wechatPic.setOriginalUrl(user.getAvatar());
		wechatPic.setUrl(user.getQq());

		pics.add(wechatPic);

		fillPageViews();
		updatePageCounter();
	}

	private void fillPageViews() {

		// Clearing first leaves exactly one fresh view per pic after each call, including the
		// second call after server photos arrive.
		pageViews.clear();

		LayoutInflater inflater = getLayoutInflater();

		for (int i = 0; i < pics.size(); i++) {

			// Inflated without a parent; the adapter attaches it to the pager container in
			// instantiateItem.
			View view = inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(view);
		}
	}

	private void updatePageCounter() {
		// For example, position 0 with three pics shows 1, then the separator, then 3.
		topText.setText((currentPosition + 1) + StringDecryptor.decrypt("") + pics.size());
	}

	private void setupPager() {

		// Only one page on each side stays instantiated; pages further away go through
		// destroyItem.
		pager.setOffscreenPageLimit(1);
		pager.setPageMargin(1);

		adapter = new PhotoPagerAdapter(pageViews);
		pager.setAdapter(adapter);
		// On first setup currentPosition is still 0.
		pager.setCurrentItem(currentPosition);
	}

	private void requestPhotos() {

		// Code 111 routes the reply to case 111 in onJsonResponse or onRequestFailed, and both
		// stop the progress animation.
		RequestFactory.buildLikeRequest(user.getUserId(), 0)
				.execute(this, 111, StringDecryptor.decrypt(""));

		// The bar animates until one of those callbacks clears it.
		progressView.startAnimation(createLoadingAnimation());
	}

	private Animation createLoadingAnimation() {

		// Passing true makes the children share the set's interpolator, and the duration set on
		// the set applies to each child.
		AnimationSet animation = new AnimationSet(true);
		// Moves from zero to one full parent width horizontally, with no vertical movement.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		// The repeat count is set on each child rather than on the set.
		translateAnimation.setRepeatCount(Animation.INFINITE);

		// The x scale grows from 0 to 1 while y stays at 1, around the default top-left pivot, so
		// the bar widens while it slides right, once every 2000 ms and forever.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1);
		scaleAnimation.setRepeatCount(Animation.INFINITE);

		animation.addAnimation(translateAnimation);
		animation.addAnimation(scaleAnimation);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(2000);

		return animation;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.photo_detail_cancel:
			finish();
			break;
		case R.id.photo_detail_home:
			openUserProfile(user.getUserId().longValue());
			// Finishing after opening the profile keeps this dialog from remaining underneath it.
			finish();
			break;
		case R.id.photo_detail_voice_call_ll:
			if (AgoraCallHelper.isCallEnabled()) {
				// An equal balance is enough. For example, with a price of 10, a coin balance of
				// 10 shows dialog type 1, and a balance of 9 shows the recharge prompt, type 2.
				if (MyApplication.currentUser.getCoin() >= MyApplication.userConfig.getCallPrice()) {

					// The second argument, 1, becomes the price passed to requestVoiceCall.
					showVoiceCallDialog(1, 1);
				} else {
					Analytics.trackRechargePrompt();

					showVoiceCallDialog(2, 1);
				}
			} else {
				showToast(StringDecryptor.decrypt(""));
			}
			break;
		case R.id.photo_detail_sayhello_ll:
			// The loading dialog is dismissed in case 118 of onJsonResponse.
			showLoadingDialog(null);
			// The user id and sex are sent as decimal strings.
			RequestFactory.buildMatchRequest("" + user.getUserId().longValue(), "" + user.getSex(), 1)
					.execute(getActivityInstance(), 118, StringDecryptor.decrypt(""));
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog type decides what onStay does: type 1 requests the call with amount as the price
	 * and call type 0, and type 2 opens the recharge screen with an extra of 1.
	 */
	private void showVoiceCallDialog(final int type, final int amount) {

		final PayFcoinPromptDialog promptDialog = new PayFcoinPromptDialog(getActivityInstance(), type);
		promptDialog.setListener(new PayFcoinPromptDialog.PromptListener() {
			@Override
			public void onExit() {

				promptDialog.dismiss();
			}

			@Override
			public void onStay() {

				switch (type) {
				case 1:
					requestVoiceCall(amount, 0);
					promptDialog.dismiss();
					break;
				case 2:
					openActivityWithExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), 1);
					promptDialog.dismiss();
					break;
				default:
					break;
				}

				// Reached for every type, so onStay always closes the dialog, including for
				// unknown types.
				promptDialog.dismiss();
			}
		});
		promptDialog.show();
	}

	private void requestVoiceCall(int price, int type) {

		// The request is sent only when a signaling object exists and isOnline returns 1;
		// otherwise the click has no visible effect.
		if(AgoraCallHelper.isCallEnabled() && (SignalingService.agoraSignal != null) && (SignalingService.agoraSignal.isOnline() == 1)) {
			showLoadingDialog(StringDecryptor.decrypt(""));
			RequestFactory.buildScheduleRequest(user.getUserId().longValue(), price, type)
					.execute(getActivityInstance(), 331, StringDecryptor.decrypt(""));
		}
	}

	private void openUserProfile(long userId) {

		// With no signed-in user, ActivityNavigator is asked to start this same activity class
		// with a true flag instead of a profile screen.
		if (MyApplication.currentUser!=null) {

			if (userId == MyApplication.getCurrentUserId()) {

				openActivity(MeHomeActivity.class);
			} else {

				// For another user, the id is handed over through preferences rather than the
				// intent.
				PrefsHelper.putLong(StringDecryptor.decrypt(""), userId);
				openActivity(OthersHomeActivity.class);
			}
		} else {

			ActivityNavigator.startActivityWithFlag(this,
					HeadImageDetailActivity.class,
					StringDecryptor.decrypt(""), true);
		}
		// The slide transition applies in all three branches.
		overridePendingTransition(R.anim.push_left_in_no_alpha,
				R.anim.push_left_out_no_alpha);
	}

	@Override
	public void onRequestFailed(int code) {

		super.onRequestFailed(code);

		switch (code) {
		// Only the photo request is handled here; failures of other codes go only to the base
		// class.
		case 111:
			progressView.clearAnimation();
			progressLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onJsonResponse(HttpResponse response, int code) {

		super.onJsonResponse(response, code);

		// Parsed once for the status checks; cases 110, 118 and 331 pass response.getJson() again
		// to the parsers.
		JSONObject json = response.getJson();

		switch (code) {
		// Code 110 is the event report sent when a 331 call request returns a non-zero status; on
		// success it only logs the returned id.
		case 110:
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				int callId = ResponseParser.parseAgoraConfigWithId(response.getJson()).getId();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + callId);
			}
			break;
		case 111:
			// Progress stops whatever the status, so the bar never keeps running after a reply.
			progressView.clearAnimation();
			progressLayout.setVisibility(View.GONE);

			if (json.optInt(StringDecryptor.decrypt("")) == 0) {

				List<Pic> photos = ResponseParser.parsePicList(json);

				// An empty result changes nothing, so the pager keeps only the seed entry and the
				// counter stays at one of one.
				if (!photos.isEmpty()) {
					pics.addAll(photos);
					// Views are rebuilt before notifyDataSetChanged because getCount reads
					// pageViews.
					fillPageViews();
					adapter.notifyDataSetChanged();
					updatePageCounter();
				}
			}
			break;
		case 118: {
			dismissProgressDialog();
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {

				showToast(StringDecryptor.decrypt(""));
				// Setting the count to 1 and refreshing the buttons applies the greet-button rule
				// in updateActionButtons.
				user.setPhotoCount(1);
				updateActionButtons();

				Greet greet = ResponseParser.parseGreet(response.getJson());
				sendGreetMessage(greet);

				Analytics.trackSayHello();
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			break;
		}
		case 331: {
			dismissProgressDialog();
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {

				// The outer check is the request status; this inner field equal to 1 selects the
				// accepted-call path.
				if (json.optInt(StringDecryptor.decrypt("")) == 1) {

					Analytics.trackVoiceCallAccepted();

					agora = ResponseParser.parseAgoraConfig(response.getJson());
					// TextUtils.equals is true when both values are null or equal; in that case
					// the call screen is not opened, and the location update below is skipped by
					// the return.
					if (TextUtils.equals(agora.getAppId(), agora.getAccount())) {
						showToast(StringDecryptor.decrypt(""));
						return;
					}

					// Status is set before the user object is passed as an extra, so the call
					// screen receives it with status 1.
					user.setStatus(1);
					openActivityWithFourExtras(ChatSingleCallActivity.class,
							StringDecryptor.decrypt(""), user,
							StringDecryptor.decrypt(""), agora,
							StringDecryptor.decrypt(""), false,
							StringDecryptor.decrypt(""), 1002);
				} else {

					Analytics.trackVoiceCallFailed();

					String message = json.optString(StringDecryptor.decrypt(""));
					// optString returns an empty string for a missing key, so both a missing and
					// an empty message fall back to the default text.
					if (TextUtils.isEmpty(message)) {

						message = StringDecryptor.decrypt("");
					}
					showToast(message);
				}

				// isNull is true for a missing key or JSON null, so the location is updated only
				// when a value is present.
				if (!json.isNull(StringDecryptor.decrypt(""))) {
					MyApplication.updateLocation(null, json.optDouble(StringDecryptor.decrypt("")));
				}
			} else {

				showToast(StringDecryptor.decrypt(""));

				// Reports event type 2, subtype 4, with the current time; the reply returns as
				// code 110.
				RequestFactory.buildEventRequest(
						2,
						4,
						System.currentTimeMillis(), 0, 0)
						.execute(getActivityInstance(),
						110,
						StringDecryptor.decrypt(""));
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Sends the greeting text, with its extra attached, to the user's private conversation, but
	 * only while RongIM is connected; otherwise it shows a toast.
	 */
	protected void sendGreetMessage(final Greet greet) {

		final Integer toId = greet.getId();
		final String tips = greet.getContent();
		final String extra = greet.getExtra();

		TextMessage textMessage = TextMessage.obtain(tips);
		textMessage.setExtra(extra);

		if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {

			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), textMessage, null, null, new RongIMClient.SendMessageCallback() {
				@Override
				public void onSuccess(Integer integer) {

					// After a successful send, a preference flag is set and the local conversation
					// state is either created or updated.
					PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);

					String targetId = "" + user.getUserId().longValue();
					if (ImMessageHandler.getConversationState(targetId) == null) {

						// ConcurrentHashMap rejects null values, which is why every nullable field
						// below is replaced by a fallback string.
						ConcurrentHashMap<String, Object> infoMap = new ConcurrentHashMap<String, Object>();
						infoMap.put(StringDecryptor.decrypt(""), user.getOnlineStatus() == null ? StringDecryptor.decrypt("") : user.getOnlineStatus() + "");
						infoMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						infoMap.put(StringDecryptor.decrypt(""), toId == null ? StringDecryptor.decrypt("") : toId + "");
						infoMap.put(StringDecryptor.decrypt(""), true);
						infoMap.put(StringDecryptor.decrypt(""), user.getSex() == null ? StringDecryptor.decrypt("") : user.getSex() + "");
						ImMessageHandler.saveConversationMap(targetId, infoMap);
					} else {

						ImMessageHandler.saveConversationState(targetId, null, toId == null ? StringDecryptor.decrypt("") : toId + "", true, user.getOnlineStatus() == null ? StringDecryptor.decrypt("") : user.getOnlineStatus() + "", user.getSex() == null ? StringDecryptor.decrypt("") : user.getSex() + "", null, null, null);
					}
					// The conversation count is reset to 1 whichever branch ran.
					ImMessageHandler.saveConversationCount(targetId, 1);

					// Reads at most the two latest messages to tell whether the greeting is the
					// only message in the conversation.
					RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), 2, new RongIMClient.ResultCallback<List<Message>>() {
						@Override
						public void onSuccess(List<Message> messages) {

							// With two or more messages, the conversation is left alone; with one
							// (the first greeting to this user) or none, it is removed on the UI
							// thread.
							if (messages != null && messages.size() > 1) {
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {

										RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), null);
									}
								});
							}
						}

						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {

						}
					});
				}

				@Override
				public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

				}
			}, null);
		} else {
			showToast(StringDecryptor.decrypt(""));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// Redraws the pager on every scroll step.
		if (pager != null)
			pager.invalidate();

	}

	@Override
	public void onPageSelected(int position) {

		// Stored so the counter and a later setupPager use the selected page.
		currentPosition = position;
		updatePageCounter();
	}

	@Override
	public void onPageScrollStateChanged(int state) {


	}

	/**
	 * A non-static inner class, so it reads the activity's pics by position; its page list must
	 * stay index-aligned with pics.
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		private List<View> pageViews;

		public PhotoPagerAdapter(List<View> pageViews) {

			// A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
			if (pageViews == null) {
				pageViews = new ArrayList<View>();
			}

			this.pageViews = pageViews;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is keyed by its own view, which instantiateItem returns.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Views are reused from pageViews, so they must be detached here before
			// instantiateItem can add them to the container again.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			System.out.println(StringDecryptor.decrypt("") + position);

			View view = pageViews.get(position);

			final ImageView loadingView = (ImageView) view
					.findViewById(R.id.yh_user_photo_detail_item_loading);
			final PhotoView photoView = (PhotoView) view
					.findViewById(R.id.yh_user_photo_detail_item_img);
			final SimpleDraweeView thumbView = (SimpleDraweeView) view
					.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
			// Made visible again each time because the handler hides it once the full bitmap is
			// shown.
			thumbView.setVisibility(View.VISIBLE);

			// uri is the low-res source from getUrl and uri2 is the full source from
			// getOriginalUrl, both passed through filterPrefix.
			Uri uri = Uri.parse(CommonUtils.filterPrefix(pics.get(position).getUrl()));
			Uri uri2 = Uri.parse(CommonUtils.filterPrefix(pics.get(position).getOriginalUrl()));
			// The decode is capped at half the screen; for example, a 1080x1920 screen gives
			// 540x960 before the postprocessor sees the bitmap.
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri2)
					.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
					.setPostprocessor(new PhotoBitmapCallback(photoView, thumbView, loadingView))
					.build();

			// Shows the low-res image first, then the full request; the drawee's existing
			// controller is passed in for reuse.
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
					.setControllerListener(new PhotoDraweeListener(loadingView, thumbView, uri, photoView))
					.setLowResImageRequest(ImageRequest.fromUri(uri))
					.setImageRequest(request)
					.setOldController(thumbView.getController())
					.build();

			thumbView.setController(controller);

			// Adding fails if the view already has a parent, which destroyItem prevents by
			// removing it.
			container.addView(view);

			return view;
		}

		/**
		 * Built on the thread that creates the adapter, onCreate's main thread; Fresco may run
		 * postprocessors off that thread, so views are changed only in this handler.
		 */
		private Handler uiHandler = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {

				switch (msg.what) {
					case 100: {
						ConcurrentHashMap<String, Object> infoMap = (ConcurrentHashMap<String, Object>) msg.obj;
						if (infoMap != null) {

							PhotoView photoView = (PhotoView) infoMap.get(StringDecryptor.decrypt(""));
							Bitmap bitmap = (Bitmap) infoMap.get(StringDecryptor.decrypt(""));
							// The thumbnail is cleared and hidden only after a bitmap has been
							// placed in the PhotoView.
							if (photoView != null && bitmap != null) {
								photoView.setImageBitmap(bitmap);

								SimpleDraweeView thumbView = (SimpleDraweeView) infoMap.get(StringDecryptor.decrypt(""));
								if (thumbView != null && bitmap != null) {
									thumbView.setImageBitmap(null);
									thumbView.setVisibility(View.GONE);
								}
							}

							ImageView loadingView = (ImageView) infoMap.get(StringDecryptor.decrypt(""));
							if (loadingView != null) {
								// The cast requires the loading ImageView to hold an
								// AnimationDrawable.
								AnimationDrawable drawable = (AnimationDrawable) loadingView.getDrawable();
								drawable.stop();
								loadingView.setVisibility(View.GONE);
							}
						}
						break;
					}
					default:
						break;
				}
			}
		};

		/**
		 * 图片下载监听器
		 */
		class PhotoDraweeListener extends BaseControllerListener<ImageInfo> {

			private ImageView loadingView;
			private SimpleDraweeView thumbView;
			private Uri imageUri;
			private PhotoView photoView;
			private AnimationDrawable loadingAnimation;

			public PhotoDraweeListener(ImageView loadingView, SimpleDraweeView thumbView, Uri imageUri, PhotoView photoView) {

				this.loadingView = loadingView;
				this.thumbView = thumbView;
				this.imageUri = imageUri;
				this.photoView = photoView;

				// The spinner starts only if the loading view is visible.
				loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingAnimation.start();
				}
			}

			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
				// Stops and hides the spinner once the final image is set.
				loadingAnimation.stop();
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				loadingAnimation.stop();
				loadingView.setVisibility(View.GONE);
				// On failure, retries with imageUri, the low-res source, as the main request,
				// using the same sizing and postprocessor. No listener is attached, so a second
				// failure leaves the page as it is.
				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
						.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
						.setPostprocessor(new PhotoBitmapCallback(photoView, thumbView, loadingView))
						.build();
				AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
						.setImageRequest(request)
						.setOldController(thumbView.getController())
						.build();
				thumbView.setController(controller);
			}
		}

		/**
		 * 大图加载回调
		 */
		class PhotoBitmapCallback extends BasePostprocessor {

			private PhotoView photoView;
			private SimpleDraweeView thumbView;
			private ImageView loadingView;

			public PhotoBitmapCallback(PhotoView photoView, SimpleDraweeView thumbView, ImageView loadingView) {
				this.photoView = photoView;
				this.thumbView = thumbView;
				this.loadingView = loadingView;
			}

			@Override
			public String getName() {
				return StringDecryptor.decrypt("");
			}

			@Override
			public void process(Bitmap bitmap) {

				// The target is two thirds of the screen with integer division first; for example,
				// 1000 / 3 * 2 gives 666, and 1920 gives 1280.
				int width = MyApplication.deviceInfo.screenWidth / 3 * 2;
				int height = MyApplication.deviceInfo.screenHeight / 3 * 2;
				// If either side exceeds maxBitmapSize, only the target for the longer side is
				// replaced by maxBitmapSize. A square bitmap takes the height branch because the
				// comparison is strict.
				if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize
						|| bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
					if (bitmap.getWidth() > bitmap.getHeight()) {
						width = MyApplication.deviceInfo.maxBitmapSize;
					} else {
						height = MyApplication.deviceInfo.maxBitmapSize;
					}
				}

				Bitmap scaledBitmap = ImageUtils.scaleBitmap(bitmap, width, height);
				// These keys must match the ones the handler reads for message 100.
				ConcurrentHashMap<String, Object> infoMap = new ConcurrentHashMap<String, Object>();
				infoMap.put(StringDecryptor.decrypt(""), photoView);
				infoMap.put(StringDecryptor.decrypt(""), scaledBitmap);
				infoMap.put(StringDecryptor.decrypt(""), thumbView);
				infoMap.put(StringDecryptor.decrypt(""), loadingView);

				// Hands the scaled bitmap and views to uiHandler under what = 100.
				uiHandler.obtainMessage(100, infoMap).sendToTarget();
			}
		}
	}
}
