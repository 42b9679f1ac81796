/*
 * Shows one Dynamic in a DetailListView. The list header renders the dynamic's author, text, media
 * and likes, the rows are its comments, and a bottom panel offers commenting, liking and greeting.
 * onCreateView binds whatever dynamic was handed in and sends request 211; onJsonResponse replaces
 * the dynamic with the parsed detail and calls bindContent, and further comment pages arrive as
 * 212. Taps post numbered messages to the private handler (510 comment, 511 reply, 512 delete, 601
 * and 602 removal). Comment and like changes are applied locally first, then cacheCommentList
 * copies the result into MyApplication.dynamicCache.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.TopicClickSpan;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.view.ListOptionDialog;
import cn.pelderix.meetoftuhao.module.date.view.PromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.CommentAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PictureAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicHeaderView;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;
import cn.pelderix.meetoftuhao.utils.ImMessageHandler;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.Analytics;
import frame.base.BaseFragment;
import frame.image.ImageUtils;
import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The lint check is suppressed because the fragment has an argument constructor; when the system
 * recreates it through the no-argument constructor, the dynamic comes back from the saved state
 * instead.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment extends BaseFragment {
	private View rootView;
	/**
	 * Conversation state for the greeted author, fetched or built in handler case 1 and handed to
	 * ImMessageHandler under the author's user id.
	 */
	private ConcurrentHashMap<String, Object> chatCache;

	/**
	 * Read from the launching intent in onAttach; when present, appendComments opens reply mode
	 * addressed to this user once the detail has loaded.
	 */
	private User targetUser;
	private Dynamic dynamic;

	/**
	 * Set only by the delayed runnable in showKeyboard and cleared by hideInput or the layout
	 * listener; scrollRunnable will not close the bottom panel while it is true.
	 */
	private boolean inputShowing;
	/**
	 * Cleared by the scroll listener once the header row has left the top, so a confirmed comment
	 * (111, 112) does not yank the list back while the user reads further down.
	 */
	private boolean canAutoScroll = true;
	/**
	 * Chooses how pictures are merged when the 211 detail response replaces the dynamic.
	 */
	private boolean fromIntent;
	/**
	 * Side length in pixels of one thumbnail in the multi-picture strip; bindHeader also uses it
	 * to size and scroll that strip.
	 */
	private int picSize;

	private ScreenInfo screenMetrics;

	/**
	 * Pixel distance from the list bottom for the replied row, taken from arg2 of message 511 and
	 * used by scrollToReplyItem.
	 */
	private int replyOffset;
	private int replyPosition;
	/**
	 * Index in the comment list where new local comments are inserted and where cacheCommentList
	 * starts copying; 0 unless long-content rows were prepended (see case -2 in bindHeader).
	 */
	private int insertIndex;

	private String extraText;
	/**
	 * Passed to headerView.bindAddress for type 0 dynamics; set from outside through setPosition.
	 */
	private int position;

	/**
	 * Request code for opening another user's home page. Inside onJsonResponse and onRequestFailed
	 * the same name is the method parameter, so these 200 values do not meet there.
	 */
	private final int requestCode = 200;

	/** 父界面的 Handler. */
	private Handler parentHandler;
	/** The comment edit. */
	private EditText commentEdit;
	/** The detail list. */
	private DetailListView detailList;
	/** The comment btn. */
	private Button commentBtn, sendBtn, zanBtn;
	/** The cover layout. */
	private RelativeLayout loadingLayout, coverLayout;
	/** The loading text. */
	private TextView loadingText, sayHelloText;
	/** The loading progress. */
	private ProgressBar loadingProgress;
	/** The header view. */
	private DynamicHeaderView headerView;
	/** The comment adapter. */
	private CommentAdapter commentAdapter;
	/** The bottom bar layouts. */
	private LinearLayout commentBtnLayout, zanLayout,
			sayHelloLayout, sayHelloBtnLayout;
	/** The back layout. */
	LinearLayout backLayout, topRightLayout, backButtonAlt;

	/**
	 * switchImg toggles the bottom panel open or closed; sayHelloImg shows the greeting icon until
	 * the author is marked greeted.
	 */
	private ImageView switchImg, sayHelloImg;

	/**
	 * Sliding bottom panel holding the comment input; the scroll listener, the switch image and
	 * the comment messages expand or close it.
	 */
	private DetailButtomScrollView buttomScrollView;

	/**
	 * replyTarget is set by message 511 or appendComments and supplies the reply user for request
	 * 112; deleteTarget is set by message 512 and read when the delete option is confirmed.
	 */
	DynamicComment replyTarget, deleteTarget;
	/**
	 * Created on first use and reused, so only one delete dialog is shown at a time.
	 */
	private ListOptionDialog deleteDialog;

	/**
	 * Full-screen picture viewer opened from the main image for picture dynamics.
	 */
	private PhotoDetailDialog pictureDialog;
	/**
	 * Built once on the first multi-picture bind; later binds only call notifyDataSetChanged on
	 * it.
	 */
	private PictureAdapter pictureAdapter;

	/**
	 * Parsed from the successful greeting response (118) and read by handler case 1 to fill the
	 * conversation cache.
	 */
	private Greet greet;

	/**
	 * Used when the system recreates the fragment; both the dynamic and the parent handler start
	 * null and are filled from the saved state and from onAttach.
	 */
	public DynamicDetailFragment() {
		this(null, null);
	}

	public DynamicDetailFragment(Dynamic dynamic, Handler handler) {
		this.dynamic = dynamic;
		this.parentHandler = handler;
		screenMetrics = MyApplication.deviceInfo;
		// For a 1080 px screen at density 3: dpToPx(78) = 234, (1080 - 234) / 4 = 211 with integer
		// division, plus dpToPx(2) = 6, giving a 217 px thumbnail.
		picSize = (screenMetrics.screenWidth - screenMetrics.dpToPx(78)) / 4
				+ screenMetrics.dpToPx(2);
	}

	// 从此处获取bundle和详情是否有intent跳转过来
	@Override
	public void onAttach(Activity activity) {
		// Falls back to the hosting DynamicDetailActivity's handler when none came through the
		// constructor.
		super.onAttach(activity);
		if (parentHandler == null && activity instanceof DynamicDetailActivity) {
			parentHandler = ((DynamicDetailActivity) activity).handler;
		}
		fromIntent = activity.getIntent().getBooleanExtra(
				StringDecryptor.decrypt(""), false);
		// The extra is used only when it is a User; a missing extra or one of another type leaves
		// targetUser null, so no reply mode is opened.
		targetUser = activity.getIntent().getSerializableExtra(StringDecryptor.decrypt("")) instanceof User ? (User) activity.getIntent().getSerializableExtra(
				StringDecryptor.decrypt("")) : null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored so that a fragment rebuilt through the no-argument constructor can read the
		// dynamic back in onCreateView.
		outState.putSerializable(StringDecryptor.decrypt(""), dynamic);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null dynamic here means the fragment was recreated, so this path depends on the saved
		// Bundle holding the dynamic stored by onSaveInstanceState.
		if (dynamic == null) {
			dynamic = (Dynamic) savedInstanceState
					.getSerializable(StringDecryptor.decrypt(""));
		}
		// slideOffset is static and shared by every panel instance, so it is reset before this
		// screen builds its own panel.
		DetailButtomScrollView.slideOffset = 0;
		rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, container,
				false);
		buttomScrollView = (DetailButtomScrollView) rootView
				.findViewById(R.id.ac_myscrollview);
		// Runs before the other views are wired because it reads the dynamic's author to decide
		// whether greeting is offered.
		initSayHelloViews();
		backLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_detail_back_ly);
		backLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// This second back button is made visible when loading fails, so the user can still leave
		// while the loading layer covers the screen.
		backButtonAlt = (LinearLayout) rootView
				.findViewById(R.id.dynamic_detail_back11_ly);
		backButtonAlt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		topRightLayout = (LinearLayout) rootView
				.findViewById(R.id.user_dynamic_detail_top_right_ly);
		// The popup text and action depend on whether the dynamic belongs to the current user;
		// nothing opens until the author is known.
		topRightLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dynamic.getUser() != null)
					createMorePopup(dynamic.getUser().getUserId())
							.showAsDropDown(topRightLayout);
			}
		});
		sendBtn = (Button) rootView.findViewById(R.id.dynamic_detail_send_btn);
		zanBtn = (Button) rootView.findViewById(R.id.dynamic_detail_zan_btn);
		zanLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_detail_zan_ly);
		detailList = (DetailListView) rootView.findViewById(R.id.listview);
		commentBtn = (Button) rootView
				.findViewById(R.id.dynamic_item_comment_btn);
		commentBtnLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_item_comment_btn_ly);
		commentEdit = (EditText) rootView
				.findViewById(R.id.dynamic_detail_editText);
		// The send button compares the tag against this same value to choose a plain comment;
		// reply mode replaces the tag with a user id, which sends the text as a reply.
		commentEdit.setTag(StringDecryptor.decrypt(""));
		// Kept unfocusable, so a tap reaches the click listener below rather than opening the
		// keyboard directly; messages 510 and 511 make it focusable.
		commentEdit.setFocusable(false);
		commentEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(StringDecryptor.decrypt(""), inputShowing + "");
				// Skips the message while the keyboard is already up, so repeated taps do not
				// reset the hint and tag.
				if (!inputShowing) {
					handler.obtainMessage(510).sendToTarget();
				}
			}
		});
		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.unclick_rl);
		loadingText = (TextView) rootView.findViewById(R.id.unclick_tx);
		loadingProgress = (ProgressBar) rootView.findViewById(R.id.unclick_pb);
		// Setting even a null click listener makes the view clickable, so while visible the
		// loading layer swallows touches meant for the views beneath it.
		loadingLayout.setOnClickListener(null);
		loadingLayout.setVisibility(View.GONE);
		coverLayout = (RelativeLayout) rootView
				.findViewById(R.id.dynamic_detail_cover_rl);
		// The dim cover layer sits over the list while typing; tapping it closes the keyboard.
		coverLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + inputShowing);
				hideInput();
			}
		});
		headerView = new DynamicHeaderView(getActivity());
		// The header is added before any adapter is set, and it becomes list position 0; that is
		// why later code selects position 1 to reach the first adapter row.
		detailList.addHeaderView(headerView.rootView);

		// The real CommentAdapter is attached only in bindContent, after the detail response
		// arrives.
		detailList.setAdapter(null);
		setupDetailList();

		pictureDialog = new PhotoDetailDialog(getActivity(), null, false);
		// Without an author the header cannot be bound, so every media section stays hidden until
		// the 211 response triggers bindContent.
		if (dynamic != null && dynamic.getUser() != null)
			bindHeader();
		else {
			headerView.contentLayout.setVisibility(View.GONE);
			headerView.longLayout.setVisibility(View.GONE);
			headerView.mediaLayout.setVisibility(View.GONE);
			headerView.pictureList.setVisibility(View.GONE);
			headerView.coverLayout.setVisibility(View.GONE);
			headerView.dateTagLayout.setVisibility(View.GONE);
		}
		commentBtnLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Commenting is allowed for users whose status passes hasPositiveStatus or for the
				// dynamic's own author; anyone else gets a toast. The switch image and the scroll
				// listener use the same gate.
				if (MyApplication.hasPositiveStatus()
						|| (dynamic != null && dynamic.getUser() != null
								&& dynamic.getUser().getUserId().longValue() == MyApplication
										.currentUser.getUserId()
										.longValue()))
					handler.obtainMessage(510).sendToTarget();
				else {
					showToast(StringDecryptor.decrypt(""));
				}
			}
		});

		View contentRoot = rootView.findViewById(R.id.rl);
		// Watches layout changes to notice that the keyboard was dismissed by the system, for
		// example with the back key, which does not go through hideInput.
		contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// 软键盘收起后隐藏遮罩层
						if (inputShowing) {
							Rect r = new Rect();
							contentRoot.getWindowVisibleDisplayFrame(r);
							int screenHeight = contentRoot.getRootView()
									.getHeight();
							// Root height minus the visible frame height is what the keyboard and
							// system bars occupy: on a 1920 px root with a 75 px status bar and no
							// keyboard the difference is 75, below the threshold; with the
							// keyboard up the visible bottom might be 1100, giving 895.
							int heightDifference = screenHeight
									- (r.bottom - r.top);
							if (heightDifference < 100) {
								coverLayout.setVisibility(View.GONE);
								inputShowing = false;
							}
						}
					}
				});

		sendBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String comment = commentEdit.getText().toString().trim();
				// Newlines and the pattern matched in normalizeComment become spaces, so text made
				// only of line breaks ends up empty after the trim and is rejected below.
				comment = normalizeComment(comment);
				if (comment.equals("")) {
					showToast(StringDecryptor.decrypt(""));
					return;
				}

				// Plain comments go out as request 111 with no reply user; anything else is a
				// reply to replyTarget and goes out as request 112.
				if (commentEdit.getTag().equals(StringDecryptor.decrypt(""))) {
					RequestFactory.buildCommentRequest(
							dynamic.getId(), comment, (String) null)
							.execute(getSelf(), 111);
					// The comment is shown at once, built from the current user's data; its server
					// id is filled in when the 111 response arrives.
					DynamicComment dynamicComment = new DynamicComment();
					dynamicComment.setExtra(StringDecryptor.decrypt(""));
					dynamicComment.setContent(comment);
					dynamicComment.setNickname(MyApplication.currentUser
							.getNickname());
					dynamicComment.setUserId(""
							+ MyApplication.currentUser.getUserId());
					dynamicComment.setAvatar(MyApplication.currentUser
							.getAvatar());
					dynamicComment.setVideoUrl(StringDecryptor.decrypt(""));
					// Inserting at insertIndex puts the new comment above older comments but after
					// any long-content rows that bindHeader placed at the front of the list.
					dynamic.getComments().add(insertIndex, dynamicComment);
					dynamic.setCommentCount(dynamic.getCommentCount() + 1);
					commentAdapter.notifyDataSetChanged();
					headerView.setCommentCount(dynamic.getCommentCount());
					hideInput();
					commentEdit.setText("");
					// Refreshes the shared cache so other screens showing this dynamic see the new
					// count and comment.
					cacheCommentList();
				} else {
					// Depends on replyTarget having been set by message 511 or appendComments
					// before the tag changed.
					RequestFactory.buildCommentRequest(
							dynamic.getId(), comment,
							replyTarget.getUserId())
							.execute(getSelf(), 112);
					DynamicComment dynamicComment = new DynamicComment();
					dynamicComment.setExtra(StringDecryptor.decrypt(""));
					dynamicComment.setContent(comment);
					dynamicComment.setNickname(MyApplication.currentUser
							.getNickname());
					dynamicComment.setUserId(""
							+ MyApplication.currentUser.getUserId());
					dynamicComment.setAvatar(MyApplication.currentUser
							.getAvatar());
					// The reply user and nickname let the adapter render this row as a reply to
					// replyTarget.
					dynamicComment.setReplyUserId(replyTarget.getUserId());
					dynamicComment.setReplyNickname(replyTarget.getNickname());
					dynamicComment.setVideoUrl(StringDecryptor.decrypt(""));
					dynamic.getComments().add(insertIndex, dynamicComment);
					dynamic.setCommentCount(dynamic.getCommentCount() + 1);
					headerView.setCommentCount(dynamic.getCommentCount());
					commentAdapter.notifyDataSetChanged();
					hideInput();
					commentEdit.setText("");
					cacheCommentList();
				}

			}
		});
		zanLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The like is toggled locally first: count, like flag and like-user list change
				// together, and the header is rebound before the server hears of it.
				if (dynamic.isLiked()) {
					dynamic.setLiked(false);
					dynamic.setLikeCount(dynamic.getLikeCount() - 1);
					// Removes the current user's entry from the like avatars by matching user ids.
					for (int i = 0; i < dynamic.getLikeUsers().size(); i++) {
						if (dynamic.getLikeUsers().get(i).getUserId()
								.longValue() == MyApplication.getCurrentUserId()
								.longValue()) {
							dynamic.getLikeUsers().remove(i);
						}
					}
				} else {
					dynamic.setLiked(true);
					dynamic.setLikeCount(dynamic.getLikeCount() + 1);
					User user = new User();
					user.setUserId(MyApplication.getCurrentUserId());
					user.setNickname(MyApplication.currentUser.getNickname());
					user.setAvatar(MyApplication.currentUser.getAvatar());
					// The current user is placed at the front of the like avatars, built from the
					// same current-user fields used for local comments.
					dynamic.getLikeUsers().add(0, user);
				}
				headerView.bindLikes(dynamic.getLikeUsers(),
						dynamic.getLikeCount(), dynamic.getId());
				// For long-content dynamics (type -2) the comment adapter is refreshed as well.
				if (dynamic.getType().intValue() == -2) {
					commentAdapter.notifyDataSetChanged();
				}
				detailList.requestLayout();
				if (dynamic.isLiked()) {
					zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
				} else {
					zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
				}
				cacheCommentList();
				// The request reads isLiked when it runs 100 ms later, so it reports the state
				// after the tap: 0 when now liked, 1 when now unliked. onPause drops this runnable
				// if it has not run yet.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (dynamic.isLiked()) {
							RequestFactory.buildSetPriceRequest(
									dynamic.getId(), 0).execute(getSelf(),
									113);
						} else {
							RequestFactory.buildSetPriceRequest(
									dynamic.getId(), 1).execute(getSelf(),
									113);
						}
					}
				}, 100);
				
			}
		});
		// The loading layer stays up until the first-page detail request (211) succeeds; on
		// failure it remains, and only the spinner is hidden.
		loadingLayout.setVisibility(View.VISIBLE);
		RequestFactory.buildOrderCreateRequest(
				dynamic.getId(), null, true, null, null)
				.execute(getSelf(), 211);

		switchImg = (ImageView) rootView
				.findViewById(R.id.detail_ac_buttom_switch_img);

		switchImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same gate as the comment button: only permitted users or the author can open or
				// close the panel by hand.
				if (MyApplication.hasPositiveStatus()
						|| (dynamic != null
								&& dynamic.getUser() != null && dynamic
								.getUser().getUserId().longValue() == MyApplication
								.currentUser.getUserId().longValue())) {
					if (buttomScrollView.isExpanded())
						buttomScrollView.close();
					else
						buttomScrollView.expand();
				} else {
					showToast(StringDecryptor.decrypt(""));
				}
			}
		});
		return rootView;
	}

	/**
	 * Finds the greeting views and decides whether greeting is offered at all.
	 */
	private void initSayHelloViews(){
		sayHelloImg = (ImageView) rootView
				.findViewById(R.id.detail_ac_buttom_sayhello_img);
		sayHelloText = (TextView) rootView
				.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
		sayHelloLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
		sayHelloBtnLayout = (LinearLayout) rootView
				.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);

		// Greeting is offered only when another user wrote the dynamic; on one's own dynamic the
		// area is hidden.
		if(dynamic != null && (dynamic.getUser() != null) && (dynamic
				.getUser().getUserId().longValue() != MyApplication
				.currentUser.getUserId().longValue())){
			sayHelloLayout.setVisibility(LinearLayout.VISIBLE);
			sayHelloLayout.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// A null or zero childrenStatus blocks the tap. markGreeted sets it to 0 after
					// a successful greeting, so a second tap sends nothing.
					if (null != dynamic.getUser().getChildrenStatus()
							&& dynamic.getUser().getChildrenStatus()
							.intValue() != 0) {
						AppStateUtils.reportLaunch();
						sayHello();
					}
				}
			});
		}else{
			sayHelloLayout.setVisibility(LinearLayout.GONE);
		}
		
	}
	
	/**
	 * Sends the greeting as request 118, carrying the author's id, sex and childrenStatus, with a
	 * progress dialog that the 118 response dismisses.
	 */
	protected void sayHello() {
		if (dynamic.getUser() != null) {
			showProgressDialog(StringDecryptor.decrypt(""));
			RequestFactory.buildMatchRequest(""
					+ dynamic.getUser().getUserId().longValue(), ""
					+ dynamic.getUser().getSex(), dynamic
					.getUser().getChildrenStatus().intValue())
					.execute(getSelf(), 118, StringDecryptor.decrypt(""));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Setup detail list.
	 */
	private void setupDetailList() {
		// Paging: each load-more asks for the page after nextCursor as request 212; when hasMore
		// is false the footer is closed without a request.
		detailList.setOnLoadListener(new DetailListView.LoadListener() {

			@Override
			public void onLoad() {
				if (dynamic.hasMore()) {
					RequestFactory
							.buildOrderCreateRequest(dynamic.getId(),
									dynamic.getNextCursor(), false, null, null)
							.execute(getSelf(), 212);
				} else {
					detailList.completeLoad();
				}
			}
		});

		// Only loading more at the bottom is enabled; pull-to-refresh is switched off.
		detailList.setCanLoadMore(true);
		detailList.setCanRefresh(false);
		detailList.setOnRefreshListener(null);
		// The scroll listener drives the bottom panel and the canAutoScroll flag.
		detailList.setOnMyScrollListener(scrollListener);
	}

	@Override
	public void onJsonResponse(HttpResponse response, int requestCode) {
		super.onJsonResponse(response, requestCode);
		JSONObject json = response.getJson();
		switch (requestCode) {
		case 211:
			// org.json's optInt returns 0 for a missing key, so a response without the status
			// field takes the success branch as well.
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				loadingLayout.setVisibility(View.GONE);
				Dynamic dy = ResponseParser.parseDynamicDetail(json);
				// When opened from an intent, the first picture of the dynamic handed in marks
				// which picture was chosen; the matching picture in the fresh list (found by URL)
				// is selected and given the local path, so the image view can fall back to the
				// local file.
				if (fromIntent) {
					if (dy.getPictures() != null && !dy.getPictures().isEmpty()
							&& dynamic.getPictures() != null
							&& !dynamic.getPictures().isEmpty()) {
						String ickUrl = dynamic.getPictures().get(0).getUrl();
						String localPath = dynamic.getPictures().get(0)
								.getLocalPath();
						if (!TextUtils.isEmpty(ickUrl)
								&& !TextUtils.isEmpty(localPath))
							for (int i = 0; i < dy.getPictures().size(); i++) {
								MultiPictureBean pictureBean = dy.getPictures()
										.get(i);
								if (ickUrl.equals(pictureBean.getUrl())) {
									pictureBean.setSelected(true);
									pictureBean.setLocalPath(localPath);
									break;
								}
							}
					}
				} else {
					// Otherwise a non-empty picture list from the dynamic handed in replaces the
					// server's list wholesale.
					if (dynamic.getPictures() != null
							&& !dynamic.getPictures().isEmpty())
						dy.setPictures(dynamic.getPictures());
				}

				// The fresh dynamic replaces the old one before binding, so every later handler
				// and listener reads the server's copy; bindContent builds the adapter that the
				// send button needs.
				dynamic = dy;
				bindContent();
				appendComments();
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
				// On failure the loading layer stays visible, so the second back button is shown
				// and the spinner stopped to let the user leave.
				backButtonAlt.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
			}
			break;
		case 212:
			// Closing the footer first stops the loading indicator whether the page succeeded or
			// not.
			detailList.completeLoad();
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				Dynamic dy = ResponseParser.parseDynamicDetail(json);
				// The new page is appended to the existing list and the paging state updated
				// before the adapter receives the full list.
				dynamic.getComments().addAll(dy.getComments());
				dynamic.setHasMore(dy.hasMore());
				dynamic.setNextCursor(dy.getNextCursor());
				appendComments_placeholder();
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			break;
		case 111:
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
				// Gives the locally inserted comment its server id, but only while the row at
				// insertIndex still has none.
				if (dynamic.getComments().size() > 0
						&& dynamic.getComments().get(insertIndex).getId() == null)
					dynamic.getComments().get(insertIndex)
							.setId(json.optLong(StringDecryptor.decrypt("")));
				// Position 1 is the first row after the header; it is placed 50 dp below the list
				// top, and only if the user had not scrolled the header away.
				if (canAutoScroll) {
					detailList
							.setSelectionFromTop(
									1,
									MyApplication.deviceInfo.dpToPx(50));
				}

			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			break;
		case 112:
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
				if (dynamic.getComments().size() > 0
						&& dynamic.getComments().get(insertIndex).getId() == null)
					dynamic.getComments().get(insertIndex)
							.setId(json.optLong(StringDecryptor.decrypt("")));
				if (canAutoScroll) {
					detailList
							.setSelectionFromTop(
									1,
									MyApplication.deviceInfo.dpToPx(50));
				}
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			break;
		// Result of the removal request sent by message 601.
		case 114:
			dismissProgressDialog();
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			break;
		// Result of the request sent from the 602 confirm dialog; on success the dynamic is
		// published through MyApplication.currentDynamic and the screen closes.
		case 115:
			dismissProgressDialog();
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
				MyApplication.currentDynamic = dynamic;
				getActivity().finish();

			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			break;
		case 118:
			dismissProgressDialog();
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
				// Tells the parent screen with code 1 that the greeting succeeded, then marks the
				// author greeted so the greeting button changes style.
				parentHandler.obtainMessage(1).sendToTarget();
				markGreeted();
				greet = ResponseParser.parseGreet(response.getJson());
				// The greeting text is sent as a direct message to the author, with this
				// fragment's handler and code 1, the code that handler case 1 uses to update the
				// conversation cache.
				ImMessageHandler.sendTextMessage(greet.getContent(), ""
						+ dynamic.getUser().getUserId().longValue(), greet.getExtra(),
						handler, 1);
				Analytics.sendEvent();
			} else {
				showToast(response.getJson().optString(
						StringDecryptor.decrypt("")));
			}
			break;
		}
	}

	/**
	 * 直接回复从外部传入的用户.
	 */
	private void appendComments() {
		if (targetUser != null) {
			DynamicComment target = new DynamicComment();
			target.setUserId("" + targetUser.getUserId());
			target.setNickname(targetUser.getNickname());
			replyTarget = target;
			coverLayout.setVisibility(View.VISIBLE);
			commentEdit.setFocusable(true);
			commentEdit.requestFocus();
			// The tag is set twice; the later value, the target's user id as a Long, is what
			// remains, and it makes the send button take the reply branch.
			commentEdit.setTag(StringDecryptor.decrypt(""));
			commentEdit.setHint(StringDecryptor.decrypt("") + targetUser.getNickname()
					+ StringDecryptor.decrypt(""));
			commentEdit.setTag(Long.valueOf(targetUser.getUserId().longValue()));
			showKeyboard();
			// The panel is expanded after 500 ms, once the keyboard request from showKeyboard has
			// been made.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!buttomScrollView.isExpanded())
						buttomScrollView.expand();
				}
			}, 500);
		}
	}

	/**
	 * Bind header.
	 */
	void bindHeader() {
		// On another user's dynamic the panel may slide only for users with positive status; on
		// one's own dynamic setSlide is not called.
		if (dynamic.getUser().getUserId().longValue() != MyApplication
				.currentUser.getUserId().longValue()) {
			boolean vip = MyApplication.hasPositiveStatus();
			buttomScrollView.setSlide(vip);
		}
		headerView.bindUser(dynamic.getUser());

		headerView.summaryText.setText(dynamic.getSummary());
		if ((dynamic.getContent() != null)
				&& (!dynamic.getContent().equals(""))) {
			headerView.contentText.setVisibility(View.VISIBLE);
			// The spannable path is taken when there is replacement text or a topic list;
			// otherwise the content is shown as plain text.
			if (((dynamic.getReplacement() != null) && (!dynamic
					.getReplacement().equals("")))
					|| dynamic.getTopics() != null) {
				String comment = dynamic.getContent();
				List<Integer> iCsList = new ArrayList<Integer>();
				Pattern p = Pattern.compile(StringDecryptor.decrypt(""));
				Matcher m = p.matcher(comment);
				// Match positions are recorded in the original content, before the replacement
				// changes the lengths; the existing comment below explains how they are shifted.
				while (m.find()) {
					iCsList.add(m.start());
				}
				if (dynamic.getReplacement() != null
						&& dynamic.getReplacement().length() > 0) {
					comment = dynamic.getContent().replace(StringDecryptor.decrypt(""),
							dynamic.getReplacement());
				}
				SpannableString spannableString = new SpannableString(comment);
				if (iCsList.size() > 0 && dynamic.getReplacement() != null) {
					for (int i = 0; i < iCsList.size(); i++) {
						TopicClickSpan span = new TopicClickSpan(
								getActivity(), dynamic, Color
										.parseColor(StringDecryptor.decrypt("")),
								null);
						// 每个占位符替换后,其后的位置移动 (替换后长度 - 原长度) / 占位符个数
						int start = iCsList.get(i) + i * (comment.length() - dynamic.getContent().length()) / iCsList.size();
						spannableString.setSpan(span, start, start + dynamic.getReplacement().length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				// Every occurrence of each topic name in the final text gets a clickable span
				// carrying that topic, in the subject color.
				for (Topics top : dynamic.getTopics()) {
					List<Integer> topicList = new ArrayList<Integer>();
					String topic = top.getName();
					String temp = comment;
					int start = 0;
					// Each search resumes just past the previous hit, so occurrences do not
					// overlap: in "#a# x #a#" the topic "#a#" is found at 0 and 6, and the search
					// then breaks when indexOf returns -1.
					while (temp.contains(topic)) {
						int topicIndex = temp.indexOf(topic, start);
						if (topicIndex < 0) {
							break;
						}
						topicList.add(topicIndex);
						start = topicIndex + topic.length();
					}
					if (topicList.size() > 0) {
						for (int i = 0; i < topicList.size(); i++) {
							TopicClickSpan span = new TopicClickSpan(
									getActivity(), dynamic,
									getResources().getColor(
											R.color.subject_color), top);
							spannableString.setSpan(span, topicList.get(i),
									topicList.get(i) + topic.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
				headerView.contentText.setText(spannableString);
			} else {
				headerView.contentText.setText(dynamic.getContent());
			}
		} else {
			headerView.contentText.setVisibility(View.GONE);
		}

		// Every media section is hidden before the type switch shows only the one for this
		// dynamic, since bindHeader runs twice and the type may change between runs.
		headerView.contentLayout.setVisibility(View.GONE);
		headerView.longLayout.setVisibility(View.GONE);
		headerView.mediaLayout.setVisibility(View.GONE);
		headerView.pictureList.setVisibility(View.GONE);
		headerView.coverLayout.setVisibility(View.GONE);
		headerView.dateTagLayout.setVisibility(View.GONE);
		headerView.avatarImage.setImageURI(Uri.parse(CommonUtils
				.filterPrefix(dynamic.getUser().getAvatar())));
		// Tapping the avatar opens the current user's own home page, or stores the author's id in
		// preferences and opens the other user's page.
		headerView.avatarImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				if (MyApplication.currentUser != null) {
					if (("" + dynamic.getUser().getUserId())
							.equals("" + MyApplication.currentUser.getUserId()
									.longValue())) {
						// 跳转到我的个人主页
						intent.setClass(getActivity(), MeHomeActivity.class);
						getActivity().startActivity(intent);
					} else {
						// 跳转到他人的个人主页
						PrefsHelper.putLong(StringDecryptor.decrypt(""),
								Long.valueOf(dynamic.getUser().getUserId().longValue()).longValue());
						intent.setClass(getActivity(), OthersHomeActivity.class);
						// Started from the activity, not the fragment, so any result goes to the
						// activity's onActivityResult with code 200.
						getActivity().startActivityForResult(intent,
								requestCode);
					}
				}
			}
		});
		// The badge image is shown only when the badge flag equals 1.
		headerView.vipImage
				.setVisibility(dynamic.getBadgeFlag() == 1 ? View.VISIBLE
						: View.GONE);
		// 按动态类型显示内容
		switch (dynamic.getType()) {
		case 0:
			headerView.mediaLayout.setVisibility(View.VISIBLE);
			// Type 0 shows a square media area whose height equals the screen width, with the
			// cover image inside.
			headerView.mediaLayout.getLayoutParams().height = screenMetrics.screenWidth;
			headerView.mainImage.setImageURI(Uri.parse(CommonUtils
					.filterPrefix(dynamic.getCoverUrl())));
			headerView.bindAddress(dynamic.getAddress(), position);
			headerView.summaryText.setText(dynamic.getSummary());
			if ((dynamic.getContent() == null)
					|| (dynamic.getContent().equals(""))) {
				// Without text, the text cover over the media is hidden.
				headerView.textCoverLayout.setVisibility(View.GONE);
			}
			break;
		case 1:
			final List<MultiPictureBean> list = dynamic.getPictures();
			if (list != null && !list.isEmpty()) {
				headerView.mediaLayout.setVisibility(View.VISIBLE);
				// A single picture keeps its aspect ratio but is never shorter than the screen is
				// wide: on a 1080 px screen, an 800x1200 picture gives 1080 * 1200 / 800 = 1620,
				// while 1200x800 gives 720, which is raised to 1080. Missing sizes give 0, which
				// is also raised to 1080.
				if (list.size() == 1) {
					int myWidth = (int) list.get(0).getWidth();
					int myHeight = (int) list.get(0).getHeight();
					int layoutHeight = 0;
					if (myWidth > 0 && myHeight > 0) {
						layoutHeight = screenMetrics.screenWidth * myHeight / myWidth;
					}
					if (layoutHeight < screenMetrics.screenWidth) {
						layoutHeight = screenMetrics.screenWidth;
					}
					headerView.mediaLayout.getLayoutParams().height = layoutHeight;
					// 先加载网络图，失败时改用本地图
					final Uri localUri = Uri.parse(CommonUtils.filterPrefix(list
							.get(0).getLocalPath()));
					final Uri url = Uri.parse(CommonUtils.filterPrefix(list.get(0)
							.getUrl()));
					com.facebook.imagepipeline.request.BasePostprocessor processor = new com.facebook.imagepipeline.request.BasePostprocessor() {
						@Override
						public String getName() {
							return StringDecryptor.decrypt("");
						}

						@Override
						public void process(Bitmap bitmap) {
							// 图片过大时缩小后再显示
							if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize
									|| bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
								Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
								int scaleWidth = MyApplication.deviceInfo.screenWidth / 2;
								int scaleHeight = MyApplication.deviceInfo.screenHeight / 2;
								if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize) {
									scaleWidth = MyApplication.deviceInfo.maxBitmapSize;
								}
								if (bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
									scaleHeight = MyApplication.deviceInfo.maxBitmapSize;
								}
								final Bitmap resized = ImageUtils.scaleBitmap(bitmap,
										scaleWidth, scaleHeight);
								// 后处理在图片管道的线程上运行,回到主线程设置
								if (resized != null) {
									headerView.mainImage.post(new Runnable() {
										@Override
										public void run() {
											headerView.mainImage
													.setImageBitmap(resized);
										}
									});
								}
							}
						}
					};
					// The network image is decoded at half the screen width and half the layout
					// height, and it passes through the postprocessor above.
					ImageRequest request = ImageRequestBuilder
							.newBuilderWithSource(url)
							.setPostprocessor(processor)
							.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(
									screenMetrics.screenWidth / 2, layoutHeight / 2))
							.build();
					// When the network load fails, the view switches to the local file.
					com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
						@Override
						public void onFailure(String id, Throwable throwable) {
							headerView.mainImage
									.setImageURI(localUri);
						}
					};

					// The local file is shown first as the low-resolution image while the network
					// request runs, and the view's current controller is passed in so the builder
					// can reuse it.
					com.facebook.drawee.controller.AbstractDraweeController controller = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco
							.newDraweeControllerBuilder().setControllerListener(controllerListener))
							.setLowResImageRequest(ImageRequest.fromUri(localUri)))
							.setImageRequest(request))
							.setOldController(headerView.mainImage.getController()))
							.build();
					headerView.mainImage
							.setController(controller);
				} else {
					headerView.pictureList.setVisibility(View.VISIBLE);
					// The strip grows by picSize plus 8 dp per picture and is capped at the screen
					// width, where it scrolls: with 217 px thumbnails and 24 px gaps, 3 pictures
					// take 723 px with no scrolling, while 5 would take 1205 and are capped at
					// 1080.
					int horizontalListWidth = (int) ((picSize + screenMetrics
							.dpToPx(8)) * list.size());
					if (horizontalListWidth > screenMetrics.screenWidth) {
						horizontalListWidth = screenMetrics.screenWidth;
						headerView.pictureList.setIsNeedScroll(true);
					} else {
						headerView.pictureList.setIsNeedScroll(false);
					}
					headerView.pictureList.getLayoutParams().width = horizontalListWidth;
					headerView.pictureList.getLayoutParams().height = (int) picSize;
					int i = 0;
					// Finds the picture already selected, for example the one marked in the 211
					// response when opened from an intent.
					for (i = 0; i < list.size(); i++) {
						if (list.get(i).isSelected()) {
							break;
						}
					}
					// 没有选中的图片时默认选中第一张
					if (i >= list.size()) {
						i = 0;
					}
					list.get(i).setSelected(true);
					headerView.mediaLayout.getLayoutParams().height = screenMetrics.screenWidth;
					if (pictureAdapter == null) {
						pictureAdapter = new PictureAdapter(getActivity(),
								headerView.mainImage, list, (int) picSize);
						headerView.pictureList.setAdapter(pictureAdapter);
						// On first creation, a selection beyond the fourth thumbnail scrolls the
						// strip so it sits near the start: for index 5 the offset is 3 * 241 = 723
						// px.
						if (i > 3) {
							headerView.pictureList.scrollToOffset((i - 2)
									* (picSize + screenMetrics.dpToPx(8)));
						}
					} else {
						pictureAdapter.notifyDataSetChanged();
					}
				}
				headerView.mainImage
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The picture dialog opens at the selected picture, or at the
								// first when none is selected.
								int position = 0;
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).isSelected()) {
										position = i;
										break;
									}
								}
								pictureDialog.showPictures(position, list);
								pictureDialog.show();
							}
						});
				if ((dynamic.getContent() == null)
						|| (dynamic.getContent().equals(""))) {
					headerView.textCoverLayout.setVisibility(View.GONE);
				}
			}
			break;
		// Type 3 shows the cover only when its URL is non-empty.
		case 3:
			if (dynamic.getCoverUrl() != null
					&& !dynamic.getCoverUrl().equals("")) {
				headerView.coverLayout.setVisibility(View.VISIBLE);
				headerView.coverImage.setImageURI(Uri.parse(CommonUtils
						.filterPrefix(dynamic.getCoverUrl())));
			}
			break;
		case 4:
			headerView.coverLayout.setVisibility(View.VISIBLE);
			headerView.coverImage.setImageURI(Uri.parse(CommonUtils
					.filterPrefix(dynamic.getCoverUrl())));
			// The empty listener makes the cover image consume taps without any action; type 6
			// does the same.
			headerView.coverImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			break;
		case 5:
			if (dynamic.getCoverUrl() != null
					&& !dynamic.getCoverUrl().equals("")) {
				headerView.coverLayout.setVisibility(View.VISIBLE);
				headerView.coverImage.setImageURI(Uri.parse(CommonUtils
						.filterPrefix(dynamic.getCoverUrl())));
				/** 跳转到约会详情 */
				headerView.coverImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// relatedId is a string and goes through Long.valueOf, so it must hold a
						// decimal number or a NumberFormatException is thrown; the id is stored in
						// preferences for the date detail screen.
						PrefsHelper.putLong(StringDecryptor.decrypt(""),
								Long.valueOf(dynamic.getRelatedId()).longValue());
						Intent intent = new Intent();
						intent.setClass(getActivity(), DetailTestActivitiy.class);
						getActivity().startActivity(intent);
					}
				});
				// The date tag is shown only when the dynamic has a non-empty address.
				if ((dynamic.getAddress() != null)
						&& (!dynamic.getAddress().equals(""))) {
					headerView.dateTagLayout
							.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 6:
			if (dynamic.getCoverUrl() != null
					&& !dynamic.getCoverUrl().equals("")) {
				headerView.coverLayout.setVisibility(View.VISIBLE);
				headerView.coverImage.setImageURI(Uri.parse(CommonUtils
						.filterPrefix(dynamic.getCoverUrl())));
				headerView.coverImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}
			break;
		case -2: // 长内容
			headerView.textCoverLayout.setVisibility(View.GONE);
			headerView.contentLayout.setVisibility(View.VISIBLE);
			headerView.longLayout.setVisibility(View.VISIBLE);
			headerView.longImage.setImageURI(Uri.parse(CommonUtils
					.filterPrefix(dynamic.getCoverUrl())));
			if (dynamic.getContent() != null)
				headerView.longText.setText(dynamic.getContent());
			// Each section becomes a comment row at the front of the list, followed by one more
			// row, so with 3 sections rows 0 to 2 are sections, row 3 is the extra row and
			// insertIndex becomes 4.
			if (dynamic.getLongContentSections() != null
					&& dynamic.getLongContentSections().size() > 0) {
				headerView.longMoreView.setVisibility(View.GONE);
				int total = dynamic.getLongContentSections().size();
				for (int i = 0; i < total; i++) {
					LongContentSection section = dynamic
							.getLongContentSections().get(i);
					DynamicComment longComment = new DynamicComment();
					longComment.setExtra(StringDecryptor.decrypt(""));
					longComment.setLongContent(section);
					dynamic.getComments().add(i, longComment);
				}
				DynamicComment longComment = new DynamicComment();
				longComment.setExtra(StringDecryptor.decrypt(""));
				dynamic.getComments().add(total, longComment);
				insertIndex = total + 1;
			}
			break;
		}
	}

	/**
	 * Bind content.
	 */
	void bindContent() {
		bindHeader();
		headerView.setCommentCount(dynamic.getCommentCount());
		headerView.bindLikes(dynamic.getLikeUsers(), dynamic.getLikeCount(),
				dynamic.getId());
		commentAdapter = new CommentAdapter(getActivity(), dynamic, handler,
				dynamic.getUser().getUserId());
		detailList.setAdapter(commentAdapter);
		if (dynamic.isLiked()) {
			zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		} else {
			zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}
		// A childrenStatus of 0 means the author was already greeted, and the button switches to
		// its greeted style; otherwise the yellow greeting icon is shown.
		if (dynamic.getUser().getChildrenStatus() != null && dynamic.getUser().getChildrenStatus().intValue() == 0) {
			initSayHello();
		} else {
			sayHelloImg.setImageResource(R.drawable.icon_greet_yellow);
		}

	}

	/**
	 * Called after a page is appended, so the adapter receives the whole merged list.
	 */
	void appendComments_placeholder() {
		commentAdapter.setComments(dynamic.getComments());
	}

	/**
	 * Hide input.
	 */
	public void hideInput() {
		if (inputShowing) {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			coverLayout.setVisibility(View.GONE);
			((InputMethodManager) getActivity().getSystemService(
					InputMethodManager.class)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			inputShowing = false;
		}
	}

	/**
	 * Sets the author's status to 0, the value that the greeting tap and bindContent treat as
	 * already greeted, and updates the button to match.
	 */
	protected void markGreeted() {
		if (dynamic != null && dynamic.getUser() != null) {
			dynamic.getUser().setChildrenStatus(0);
			if (dynamic.getUser().getChildrenStatus() != null && dynamic.getUser().getChildrenStatus().intValue() == 0) {
				initSayHello();
			} else {
				sayHelloImg.setImageResource(R.drawable.icon_greet_yellow);
			}
		}
	}

	private void focusCommentEdit() {
		// Both focusable flags are needed for requestFocusFromTouch to succeed while the device is
		// in touch mode.
		commentEdit.setFocusable(true);
		commentEdit.setFocusableInTouchMode(true);
		commentEdit.requestFocus();
		commentEdit.requestFocusFromTouch();
	}

	/**
	 * Show keyboard.
	 */
	private void showKeyboard() {
		Logger.log("", StringDecryptor.decrypt(""));
		focusCommentEdit();
		// The input method is requested 100 ms later, after focus has moved to the edit box, and
		// inputShowing becomes true only then.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(InputMethodManager.class);
				imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				inputShowing = true;
			}
		}, 100);

	}

	/**
	 * Scroll to the replied item.
	 */
	private void scrollToReplyItem() {
		// 400 ms later the replied row is placed so its top sits replyOffset above the list
		// bottom: with a 1500 px list and a 300 px offset, its top lands 1200 px from the list
		// top.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				int availableHeight = detailList.getMeasuredHeight();
				detailList.setSelectionFromTop(replyPosition, availableHeight
						- replyOffset);

			}
		}, 400);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getExtraText() {
		return extraText;
	}

	public void setExtraText(String extraText) {
		this.extraText = extraText;
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		// Pulls focus off the edit box, then drops every pending handler task, including delayed
		// panel expansions, the scroll runnable and any like request not yet sent.
		rootView.requestFocus();
		handler.removeCallbacksAndMessages(null);
		// Stops header video playback and, for type 0 dynamics, shows the play overlay again.
		if (headerView.videoPlayer != null) {
			headerView.videoPlayer.stop();
			if (dynamic != null && dynamic.getType() != null
					&& dynamic.getType().intValue() == 0) {
				headerView.playOverlay.setVisibility(View.VISIBLE);
			}
		}
		hideInput();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (headerView.videoPlayer != null) {
			headerView.videoPlayer.stop();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Flags the header's image loader as cancelled once the fragment is no longer visible.
		if (headerView.imageLoader != null) {
			headerView.imageLoader.cancelled = true;
		}
	}

	protected String normalizeComment(String comment) {
		// Newline characters are turned into spaces first, then every match of the pattern is
		// replaced with a single space.
		return comment.replace('\n', ' ').replaceAll(StringDecryptor.decrypt(""), " ");
	}

	private OnScrollListener scrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// firstVisibleItem above 0 means the header has scrolled off the top; for permitted
			// users the panel expands and auto-scrolling after a comment is turned off.
			if ((firstVisibleItem > 0)
					&& (MyApplication.hasPositiveStatus()
							|| (dynamic != null
									&& dynamic.getUser() != null && dynamic
									.getUser().getUserId().longValue() == MyApplication
									.currentUser.getUserId().longValue()))) {
				canAutoScroll = false;
				if (!buttomScrollView.isExpanded())
					buttomScrollView.expand();
			} else {
				canAutoScroll = true;
				// While the header is still at the top, its offset is recorded and the panel
				// decision is debounced: each scroll event cancels the pending runnable and
				// schedules it 150 ms later.
				if ((view.getChildAt(0) != null)
						&& (MyApplication.hasPositiveStatus()
								|| (dynamic != null
										&& dynamic.getUser() != null && dynamic
										.getUser().getUserId().longValue() == MyApplication
										.currentUser.getUserId()
										.longValue()))) {
					Rect scrollBounds = new Rect();
					scrollOffset = view.getChildAt(0).getTop();
					handler.removeCallbacks(scrollRunnable);
					handler.postDelayed(scrollRunnable, 150);
				}
			}
		}
	};

	/**
	 * The header row's top offset in pixels, negative when it is scrolled partly off the top.
	 */
	private int scrollOffset;

	Runnable scrollRunnable = new Runnable() {

		@Override
		public void run() {
			// With an 800 px header, a top of -500 exceeds half the height (400) and expands the
			// panel; a top of -200 closes it, unless the keyboard is showing.
			if (Math.abs(scrollOffset) > headerView.rootView.getMeasuredHeight() / 2) {
				if (!buttomScrollView.isExpanded())
					buttomScrollView.expand();
			} else {
				if (buttomScrollView.isExpanded()) {
					if (!inputShowing)
						buttomScrollView.close();
				}
			}
		}
	};

	/**
	 * Builds the menu behind the top-right button: on one's own dynamic it posts message 602,
	 * otherwise message 601, each carrying the dynamic.
	 */
	private PopupWindow createMorePopup(final Long userId) {
		LayoutInflater l = LayoutInflater.from(getActivity());
		View morePopupView = l.inflate(R.layout.yh_dynamic_pop, null, false);
		final PopupWindow morePopup = new PopupWindow(morePopupView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout layout = (LinearLayout) morePopupView
				.findViewById(R.id.dynamic_pop_ll);
		TextView deleteText = (TextView) morePopupView
				.findViewById(R.id.dynamic_pop_tx);
		if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
			deleteText.setText(StringDecryptor.decrypt(""));
		} else {
			deleteText.setText(StringDecryptor.decrypt(""));
		}
		// A background drawable is set so the focusable popup is dismissed by a touch outside it
		// on older platform versions.
		morePopup.setBackgroundDrawable(new BitmapDrawable());
		morePopup.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				morePopup.dismiss();
				if (userId.longValue() == MyApplication.getCurrentUserId()
						.longValue()) {
					handler.obtainMessage(602, dynamic).sendToTarget();
				} else {
					handler.obtainMessage(601, dynamic).sendToTarget();
				}
			}
		});
		return morePopup;
	}

	@Override
	public void onRequestFailed(int requestCode) {
		super.onRequestFailed(requestCode);
		// Any failed request shows the second back button and stops the spinner, since the loading
		// layer may still cover the screen.
		backButtonAlt.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.GONE);

	}

	/**
	 * Created while the fragment is constructed, so it runs on that thread's looper; the UI
	 * actions posted from adapters, dialogs and runnables all go through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 124:
				headerView.commentCountText.setText(String.valueOf(msg.obj));
				// The count text is hidden when the value equals the decrypted string.
				if (String.valueOf(msg.obj).equals(StringDecryptor.decrypt(""))) {
					headerView.commentCountText.setVisibility(View.GONE);
				}
				break;
			case 510:
				// Opens plain comment mode: the tag set here is the one the send button checks for
				// a plain comment, and replyPosition is reset to 0.
				coverLayout.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				commentEdit.setHint(StringDecryptor.decrypt(""));
				commentEdit.setTag(StringDecryptor.decrypt(""));
				showKeyboard();
				replyPosition = 0;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!buttomScrollView.isExpanded())
							buttomScrollView.expand();
					}
				}, 500);
				break;
			case 511:

				// Reply mode: msg.obj is the comment being answered, arg1 its list position and
				// arg2 its offset from the list bottom, which scrollToReplyItem uses.
				replyTarget = (DynamicComment) msg.obj;
				coverLayout.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				commentEdit.setTag(StringDecryptor.decrypt(""));
				commentEdit.setHint(StringDecryptor.decrypt("") + replyTarget.getNickname()
						+ StringDecryptor.decrypt(""));
				// This second tag overrides the one set above, so the send button takes the reply
				// branch.
				commentEdit.setTag(replyTarget.getUserId());
				showKeyboard();
				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				scrollToReplyItem();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!buttomScrollView.isExpanded())
							buttomScrollView.expand();
					}
				}, 500);
				break;
			case 512:

				deleteTarget = (DynamicComment) msg.obj;
				// The dialog is reused, and while it is showing a second 512 only updates
				// deleteTarget.
				if (deleteDialog == null) {
					deleteDialog = new ListOptionDialog(getActivity(),
							R.style.Dialog);
				}
				if (!deleteDialog.isShowing()) {
					deleteDialog.setCustomText(StringDecryptor.decrypt(""));
					deleteDialog
							.setOnFirstClickListener(new ListOptionDialog.OnFirstClickListener() {
								@Override
								public void onClick2() {
									// Deletion is also applied locally at once: the count drops,
									// the comment leaves the list and the cache is refreshed,
									// without waiting for the server's answer.
									RequestFactory.buildCancelRequest(
											deleteTarget.getId()).execute(
											getSelf(),
											333);
									dynamic.setCommentCount(dynamic
											.getCommentCount() - 1);
									dynamic.getComments().remove(deleteTarget);
									commentAdapter.notifyDataSetChanged();
									headerView.setCommentCount(dynamic
											.getCommentCount());
									cacheCommentList();
								}
							});
					deleteDialog.show();
				}
				break;
			case 601:

				// Replaces the current dynamic with the one carried by the message before sending
				// the removal request (114).
				dynamic = (Dynamic) msg.obj;
				showProgressDialog(null);
				RequestFactory.buildRemoveRequest(dynamic.getId()).execute(
						getSelf(), 114);
				break;
			case 602:
				final PromptDialog promptDialog=new PromptDialog(getActivity(), R.style.Dialog);
				promptDialog.setPromptText(StringDecryptor.decrypt(""));
				// The prompt text differs only when the dynamic has a related id, and then by type
				// 0 or 1; getType is unboxed, so a null type would throw here.
				if (dynamic.getRelatedId() != null && dynamic.getRelatedId().length() > 0) {
					if (dynamic.getType() == 0) {
						promptDialog.setPromptText(StringDecryptor.decrypt(""));
					} else if (dynamic.getType() == 1) {
						promptDialog.setPromptText(StringDecryptor.decrypt(""));
					}

				}

				promptDialog.cancelButton.setText(StringDecryptor.decrypt(""));
				promptDialog.confirmButton.setText(StringDecryptor.decrypt(""));
				promptDialog.setOnConfirmListener(new PromptDialog.OnConfirmListener() {
					@Override
					public void onConfirm() {
						promptDialog.dismiss();
						// Confirming sends request 115, whose success finishes the screen.
						showProgressDialog(null);
						RequestFactory
								.buildUpdateCountRequest(
										dynamic.getId(), 1)
								.execute(getSelf(),
										115);
					}
				});
				promptDialog.cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						promptDialog.dismiss();
					}
				});
				promptDialog.show();
				break;
			case 1: // 打招呼消息发送后更新会话缓存
				User toUser = dynamic.getUser();
				// Runs only after a greeting was parsed from a 118 response; the conversation is
				// keyed by the author's user id as a string.
				if (toUser != null && greet != null) {
					greet.getContent();
					Integer lastMessageUnreadCount = greet.getId();
					String key = "" + toUser.getUserId().longValue();
					chatCache = ImMessageHandler.getConversationState(key);
					// With no cached state, a new map is filled, each null user field being
					// replaced by a decrypted default; otherwise the existing state is updated
					// through saveConversationState.
					if (chatCache == null) {
						chatCache = new ConcurrentHashMap<String, Object>();
						chatCache
								.put(StringDecryptor.decrypt(""),
										toUser.getOnlineStatus() == null ? StringDecryptor.decrypt("")
												: ""
														+ toUser.getOnlineStatus().intValue());
						chatCache.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						chatCache
								.put(StringDecryptor.decrypt(""),
										lastMessageUnreadCount == null ? StringDecryptor.decrypt("")
												: ""
														+ lastMessageUnreadCount.intValue());
						chatCache.put(StringDecryptor.decrypt(""), true);
						chatCache
								.put(StringDecryptor.decrypt(""),
										toUser.getSex() == null ? StringDecryptor.decrypt("")
												: ""
														+ toUser.getSex().intValue());
						ImMessageHandler.saveConversationMap(key, chatCache);
					} else {
						ImMessageHandler.saveConversationState(key, null,
								lastMessageUnreadCount == null ? StringDecryptor.decrypt("")
										: "" + lastMessageUnreadCount.intValue(), Boolean.valueOf(true),

								toUser.getOnlineStatus() == null ? StringDecryptor.decrypt("")
										: "" + toUser.getOnlineStatus().intValue(),

								toUser.getSex() == null ? StringDecryptor.decrypt("")
										: "" + toUser.getSex().intValue(), null,
								null, null);
					}
					// Sets the count for this conversation to 1, then fetches at most the 2 latest
					// messages to check its history.
					ImMessageHandler.saveConversationCount(key, Integer.valueOf(1));
					RongIM.getInstance().getLatestMessages(
							Conversation.ConversationType.PRIVATE, key, 2,
							new RongIMClient.ResultCallback() {
								@Override
								public void onSuccess(Object o) {
									handleLatestMessages((List<io.rong.imlib.model.Message>) o);
								}

								public void handleLatestMessages(
										List<io.rong.imlib.model.Message> messages) {
									// The conversation is removed when it holds at most one
									// message.
									if (messages == null
											|| messages.size() <= 1) {
										RongIM.getInstance()
												.removeConversation(
														Conversation.ConversationType.PRIVATE,
														""
																+ toUser.getUserId().longValue(),
														null);
									}
								}

								@Override
								public void onError(RongIMClient.ErrorCode errorCode) {
								}
							});
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 缓存前六条评论列表
	 * */
	private void cacheCommentList() {
		if (MyApplication.dynamicCache == null)
			MyApplication.dynamicCache = new ConcurrentHashMap<>();
		Dynamic dyn = new Dynamic();
		ArrayList<DynamicComment> totalDataList = new ArrayList<DynamicComment>();
		int commentNum = dynamic.getComments().size();
		if ((commentNum > insertIndex + 6)) {
			commentNum = insertIndex + 6;
		}
		for (int i = insertIndex; i < commentNum; i++) {
			totalDataList.add(dynamic.getComments().get(i));
		}
		dyn.setId(dynamic.getId());
		dyn.setLikeCount(dynamic.getLikeCount());
		dyn.setLikeUsers(dynamic.getLikeUsers());
		dyn.setLiked(dynamic.isLiked());
		dyn.setCommentCount(dynamic.getCommentCount());
		dyn.setComments(totalDataList);
		MyApplication.dynamicCache.put(dynamic.getId(), dyn);
	}

	/**
	 * Switches the greeting button to its greeted style: the icon is hidden, the label changes and
	 * the background turns white.
	 */
	public void initSayHello() {
		sayHelloImg.setVisibility(View.GONE);
		sayHelloText.setText(StringDecryptor.decrypt(""));
		// The text color is kept when the decrypted color string is empty; otherwise it is parsed
		// with Color.parseColor.
		sayHelloText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? sayHelloText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
		sayHelloBtnLayout.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
	}

}
