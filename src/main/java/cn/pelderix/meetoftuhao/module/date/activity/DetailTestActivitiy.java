/*
 * Shows one appointment record and lets the viewer comment, reply to comments, reply to or cancel
 * a reply to the appointment, add gifts, share it and play its video. onCreate reads the
 * appointment id from PrefsHelper and sends the detail request. Each request carries an event
 * number, and onJsonResponse switches on it, so the 222 response calls bindDetailViews to fill the
 * header, replyer avatars, hot comments, comment list and video area. Adapters, the gift list and
 * the downloader report back through the shared handler by message code. Nearly every binding and
 * click path assumes appointment has been parsed first.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.AdditionalGiftsAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.GiftsDialog;
import cn.pelderix.meetoftuhao.module.date.view.OptionPickerDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateFormatter;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;
import cn.pelderix.meetoftuhao.utils.ImMessageHandler;
import cn.pelderix.meetoftuhao.utils.ImageUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ProgressDownloader;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.Analytics;
import frame.image.ImageLoader;
import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP的约会详情界面
 */
@SuppressLint("NewApi")
public class DetailTestActivitiy extends BaseActivity implements OnClickListener {
	private TopBarView topBar;
	private DetailListView listView;// 约会评论列表

	private TextView nameTx;// 发起人昵称
	private TextView distanceTx;// 发起人距离
	private ImageView headImg;// 发起人头像
	private ImageView onlineImg;// 发起人在线的提示图
	private ImageView vipImg;// 发起人的VIP标识
	private ImageView sexImg;// 发起人性别

	private TextView ageTx;
	private TextView temperamentTx;// 发起人的气质
	private RatingBar creditRb;// 发起人的信誉度
	private TextView consumptionTx;// 发起人的消费模式
	private TextView auditTv;// 发起人的审核标识
	private TextView themeTx;// 约会主题
	private LinearLayout byCarLl;
	private ImageView paobaImg;// 约会类型图标
	private TextView paobaTx;// 约会类型
	private LinearLayout dateDescriptionLl;
	private TextView dateDescriptionTx;// 约会描述
	private TextView cityTx;// 发起人所在城市
	private TextView publishDateTx;// 约会的发布时间
	private TextView browseNumTx;// 约会的浏览量
	private TextView dateTimeTx;// 约会时间
	private ImageView dateTimeImg;// 日期时间显示的图标
	private TextView adressTx;// 约会的地址
	private TextView mapTx;// 约会地址的地图
	private ImageView mapImg;// 查看地址的地图
	private LinearLayout mapLl;// 查看地址的地图点击区域
	private TextView dateTypeTx;
	private LinearLayout replyMsgLl;// 约会回复的消息区域
	private TextView replyNumTx;// 回复人数

	private SimpleDraweeView replyerFirstImg;// 第一个回复者头像
	private SimpleDraweeView replyerSecondImg;// 第二个回复者头像
	private SimpleDraweeView replyerThirdImg;// 第三个回复者头像
	private SimpleDraweeView replyerFourthImg;// 第四个回复者头像
	private SimpleDraweeView replyerFifthImg;// 第五个回复者头像
	private SimpleDraweeView replyerSixthImg;// 第六个回复者头像
	/**
	 * Filled in findViews with the six replyer avatar views in screen order. bindReplyers shows
	 * the first n of them and hides the rest, so the list size caps how many avatars appear.
	 */
	private List<SimpleDraweeView> replyerImgs;// 回复者的头像们
	/**
	 * Copy of the replyer list taken in bindReplyers before moveSelfFirst reorders it. The same
	 * list object is cleared and refilled on every call.
	 */
	private List<User> shownUsers;
	private List<User> giftUsers;

	private RelativeLayout sketchBgRl;// 发起人的信息背景
	private RelativeLayout defaultRl;// 默认背景
	private LinearLayout hotCommentLl;// 热点评论
	private LinearLayoutForListView hotCommentList;// 热点评论列表
	private CommentAdapter hotAdapter;// 热点评价适配器
	private TextView checkAllTx;// 查看全部
	private AppointmentMessage appointment;// 约会对象
	/**
	 * Empty until a download finishes. It then holds the local file path, which message 112 passes
	 * to playVideo.
	 */
	private String videoUrl = "";
	private RelativeLayout videoUpRl;// 约会视频的UI
	private ImageView videoBgImg;// 视频的background
	private RelativeLayout videoBelowRl;// 视频的background容器
	private TextureVideoView videoView;// 约会视频
	private View videoView2;
	private Button videoDownBtn;// 约会视频的下载按钮
	private Button videoPlayBtn;// 约会视频的播放按钮
	private TextView videoTx;// 约会的视频下载进度
	private ProgressBar videoProgress;

	/**
	 * Created anew for each download click. Leaving the screen, pressing back or a key press sets
	 * its cancelled flag rather than discarding it.
	 */
	private ProgressDownloader videoDownloader;
	private DetailButtomScrollView buttomScrollView;
	private RelativeLayout buttomRl;
	private LinearLayout switchLl;
	private Button sendBtn;
	private EditText commentEt;
	private RelativeLayout wholeRl;
	private RelativeLayout coverLayout;
	private View headerView;
	private List<Comments> comments;
	private List<Comments> hotComments;
	/**
	 * Starts from the count the server sent and is raised locally after each successful comment or
	 * reply, so the header count updates without reloading the detail.
	 */
	private int commentCount;
	private CommentListAdapter commentAdapter;
	private User followUser;
	private TextView commentsNumTx;
	/**
	 * Written by the scroll listener and read by scrollCheckRunnable 150 ms later, so the check
	 * uses the last offset of a scroll burst.
	 */
	private int scrollTop;
	private TextView commentPromptTx;// 回复提示
	private Long replyToCommentId;// 回复的评论id
	private String replyToName;
	/**
	 * Id of the user the next reply goes to. checkDate sends it, and fillReplyComment stores it on
	 * the local copy of the reply.
	 */
	private long replyToUserId;
	/**
	 * Normalised text of the last comment or reply sent. It is kept until the 333 or 666 response,
	 * so the local Comments object can be built from it after the input box has been cleared.
	 */
	private String pendingComment;
	/**
	 * Position of the comment that message 100 reported. setCommentStats unboxes it as a list
	 * index, so it must be set before the 999 response; message 100 sets it before sending that
	 * query.
	 */
	private Integer selectedPos;
	/**
	 * Values carried by message 100 and written by setCommentStats into the chosen comment:
	 * commentIndex becomes its like count and commentOffset its reply count.
	 */
	private int commentIndex;
	private int commentOffset;
	private LinearLayout replyerImgLl;
	private LinearLayout commentTextLl;
	private int scrollStep;
	private LinearLayout yuetaBtn;// 底部约ta按钮
	private TextView yuetaTx;// 底部约ta的文字
	private LinearLayout msgLl;
	private LinearLayout desireOkLl;// 约会已经同意之后的提示
	private boolean isNewDate = false;// 是否是新约会
	private boolean isFree = false;
	/**
	 * True while the soft keyboard is taken as shown. It starts true, so the first global layout
	 * without a keyboard runs the reset branch in findViews and sets it false. hideInput only
	 * toggles the keyboard while it is true.
	 */
	private boolean inputReady = true;
	private ImageView adressImg;
	private RatingBar lowRatingBar;
	/**
	 * Maps a category id to the text colour resource for the appointment type label. It is filled
	 * for ids 0 to 11 and 13 to 17 only.
	 */
	private HashMap<Integer, Integer> dateTypeColors;
	/**
	 * User passed in the intent. When present, scheduleReplyTo opens the reply box addressed to
	 * this user once the detail is bound.
	 */
	private User prefilledUser;
	// 礼物弹窗部分
	private Goods selectedGoods;
	private GiftsDialog giftDialog;
	/**
	 * Computed by updateGiftDialog. When false, the give button opens a recharge screen instead of
	 * sending the gift.
	 */
	private boolean giftPayable;
	/**
	 * Holds one of two constants chosen by updateGiftDialog. onClick compares it to pick the
	 * recharge extra and the payment flag sent with the gift.
	 */
	private String giftPriceUnit;
	private Button addGiftBtn;
	private Button cancelHasGiftBtn;
	/**
	 * Action name carried by message 100. updateCommentInList compares it against two constants to
	 * decide whether the hot list or the main list is the source of the change.
	 */
	private String pendingAction;
	private Button cancelNoGiftBtn;
	private OptionPickerDialog dateDialog;
	/**
	 * Picker columns built by initDatePickers and handed to OptionPickerDialog when it is first
	 * created.
	 */
	private String[] dateDays;
	private String[] timeSlots;
	private List<String> dateDayList;
	private List<String> timeSlotList;
	private String replyState;
	/**
	 * Patterns come from StringDecryptor. dayFormat formats the picker days and the date one week
	 * ahead in submitDateSchedule.
	 */
	private SimpleDateFormat dayFormat = new SimpleDateFormat(
			StringDecryptor.decrypt(""));
	private SimpleDateFormat timeFormat = new SimpleDateFormat(
			StringDecryptor.decrypt(""));
	private SimpleDateFormat fullFormat = new SimpleDateFormat(
			StringDecryptor.decrypt(""));
	private LinearLayout giveLl;
	private View bigDividerOneView;

	private Comments selectedComment;
	private ConfirmDialog confirmDialog;
	private String[] tips = new String[] {
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt("") };
	/**
	 * Result to report on finish: 1 after a successful reply, -1 after the reply is cancelled.
	 * finish maps these to RESULT_OK and 507 and otherwise leaves the result untouched.
	 */
	private int resultState = Activity.RESULT_CANCELED;
	private LoadMoreListener loadMoreListener = new LoadMoreListener();

	/**
	 * Label texts read back from the popup after they are set, so each option click can be
	 * dispatched by text in handleOptionClick.
	 */
	private String optionOneText;
	private String optionTwoText;
	Rect visibleRect;

	/**
	 * Created as a field while the activity is constructed on the main thread, so its messages run
	 * on the UI thread. It is handed to the comment adapters, the gift adapter, ProgressDownloader
	 * and ImMessageHandler, which report back by code. Codes 1 and 2 are the result codes given to
	 * sendRichMessage, 12 is a gift choice, 112 plays the downloaded video and 124 shows download
	 * progress text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				showToast(StringDecryptor
						.decrypt(""));
				AppStateUtils.reportVerify();
				// followUser is only set by the share result in onActivityResult (request 101),
				// whose sendRichMessage uses code 1. This branch therefore records the
				// conversation with the chosen user after a share.
				if (followUser != null) {
					ImMessageHandler.saveConversationFlags("" + followUser.getUserId().longValue(),
							null, false, false, null);
					ImMessageHandler.saveConversationCount("" + followUser.getUserId().longValue(), 1);
				}
				break;
			case 2:
				showToast(StringDecryptor.decrypt(""));
				break;
			case 12:
				selectedGoods = (Goods) message.obj;
				updateGiftDialog();
				break;
			// Stores which comment changed and how, then after 1.5 s queries that comment by id
			// under event 999; the 999 response calls updateCommentInList with these fields. The
			// id is copied into a final local first, so the delayed request uses this message's
			// comment even if another message replaces selectedComment meanwhile.
			case 100:
				selectedPos = message.arg1;
				commentIndex = message.arg2;
				selectedComment = (Comments) message.obj;
				pendingAction = message.getData().getString(
						StringDecryptor.decrypt(""));
				commentOffset = message.getData().getInt(StringDecryptor.decrypt(""));
				final long commentId = selectedComment.getId();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Logger.log(
								StringDecryptor
										.decrypt(""),
								StringDecryptor.decrypt(""));
						RequestFactory.buildQueryRequest(Long.valueOf(commentId)).execute(
								getActivityInstance(), 999);
					}
				}, 1500);
				break;
			case 112:// 播放视频
				playVideo(videoUrl);
				break;
			case 124:// 文件下载进度条
				videoTx.setText(String.valueOf(message.obj));
				// The progress text is hidden once it equals a fixed constant.
				if (String.valueOf(message.obj).equals(
						StringDecryptor.decrypt(""))) {
					videoTx.setVisibility(View.GONE);
				}
				break;
			case 125:// 点击评论他人回复
				// arg1 is raised by 1 because the header view occupies list position 0.
				// onCommentItemClick subtracts 1 again to index comments and uses the unadjusted
				// position for scrolling.
				int fristVisiblePosition = message.arg1;
				int fristVisibleTop = message.arg2;
				onCommentItemClick(fristVisiblePosition + 1, fristVisibleTop);
				break;
			default:
				break;
			}
		}
	};

	// 列表滚动时控制底部评论栏的展开
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			// The bar may only open for users with a positive status or for the appointment's
			// host. Once item 0, the header, has scrolled away, the bar expands at once. While the
			// header is still the first row, its top offset is recorded and a 150 ms check is
			// rescheduled, so only the last scroll event of a burst decides.
			if (firstVisibleItem > 0
					&& (MyApplication.hasPositiveStatus() || appointment != null
							&& appointment.getHost() != null
							&& appointment.getHost().getUserId().equals(MyApplication.getCurrentUserId()))) {
				if (!buttomScrollView.isExpanded()) {
					buttomScrollView.expand();
					Logger.log(StringDecryptor.decrypt(""), "" + firstVisibleItem);
				}
			} else if (view.getChildAt(0) != null
					&& (MyApplication.hasPositiveStatus() || appointment != null
							&& appointment.getHost() != null
							&& appointment.getHost().getUserId().equals(MyApplication.getCurrentUserId()))) {
				visibleRect = new Rect();
				scrollTop = view.getChildAt(0).getTop();
				Logger.log(StringDecryptor.decrypt(""),
						StringDecryptor.decrypt("") + scrollTop);
				handler.removeCallbacks(scrollCheckRunnable);
				handler.postDelayed(scrollCheckRunnable, 150L);
			}
		}
	};

	/**
	 * Decides from the header offset: more than half the header height scrolled off expands the
	 * bar, and less closes it unless the keyboard is up. With an 800 px header, a top of -450
	 * expands it (450 > 400), and a top of -300 closes an expanded bar.
	 */
	Runnable scrollCheckRunnable = new Runnable() {
		@Override
		public void run() {
			Logger.log(StringDecryptor.decrypt(""),
					scrollTop + "  " + Math.abs(scrollTop) + StringDecryptor.decrypt("")
							+ headerView.getMeasuredHeight() / 2);
			if (Math.abs(scrollTop) > headerView.getMeasuredHeight() / 2) {
				if (!buttomScrollView.isExpanded()) {
					Logger.log(StringDecryptor.decrypt(""), "" + scrollStep);
					buttomScrollView.expand();
				}
			} else if (buttomScrollView.isExpanded() && !inputReady) {
				buttomScrollView.close();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is a static field, so the value applies to every DetailButtomScrollView. It is set
		// before the layout containing one is inflated.
		DetailButtomScrollView.slideOffset = 36;
		setContentView(R.layout.yh_activity_detail);
		prefilledUser = (User) getIntent().getSerializableExtra(
				StringDecryptor.decrypt(""));
		// Order matters here. The header must be added before findViews, since many views it looks
		// up live in the header. findViews must run before setupListView and the detail request,
		// because the scroll listener and the response handlers use those views. dateTypeColors is
		// filled after the request is sent and read by bindHeader when the 222 response is
		// handled.
		setupTopBar();
		listView = (DetailListView) (findViewById(R.id.listview));
		addHeader();
		findViews();
		setupListView();
		handleDateId(PrefsHelper
				.getString(StringDecryptor.decrypt("")));
		initDateTypeColors();
		Analytics.onPageCreated();
	}

	/**
	 * Keys are the appointment type ids read in bindHeader; id 12 has no entry.
	 */
	private void initDateTypeColors() {
		dateTypeColors = new HashMap<Integer, Integer>();
		dateTypeColors
				.put(0, R.color.date_type_custom);
		dateTypeColors
				.put(1, R.color.date_type_dining);
		dateTypeColors
				.put(2, R.color.date_type_movice);
		dateTypeColors
				.put(3, R.color.date_type_ktv);
		dateTypeColors
				.put(4, R.color.date_type_sport);
		dateTypeColors
				.put(5, R.color.date_type_game);
		dateTypeColors
				.put(6, R.color.date_type_bar);
		dateTypeColors.put(7,
				R.color.date_type_travel);
		dateTypeColors.put(8,
				R.color.date_type_savor);
		dateTypeColors.put(9,
				R.color.date_type_show);
		dateTypeColors.put(10,
				R.color.date_type_study);
		dateTypeColors.put(11,
				R.color.date_type_skill);
		dateTypeColors
				.put(13, R.color.date_type_shopping);
		dateTypeColors.put(14, R.color.date_type_play);
		dateTypeColors.put(15,
				R.color.date_type_holiday);
		dateTypeColors.put(16,
				R.color.date_type_beauty_health);
		dateTypeColors.put(17,
				R.color.date_type_adventure);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 根据id判断是新建约会还是显示约会
	 */
	private void handleDateId(String appointmentId) {
		// A value equal to the constant marks a new appointment, and nothing is loaded. Any other
		// value, including null, loads the detail.
		if (StringDecryptor.decrypt("").equals(appointmentId)) {
			isNewDate = true;
		} else {
			isNewDate = false;
			loadDateDetail();
		}
	}

	private void loadDateDetail() {
		// A stored id of 0 means there is nothing to load, so the default layout is hidden.
		// Otherwise the request is sent under event 222 with a loading dialog, which the response
		// dismisses.
		if (PrefsHelper
				.getLong(StringDecryptor.decrypt("")) != 0L) {
			showLoadingDialog(StringDecryptor.decrypt(""));
			RequestFactory
					.buildUpdateUserRequest(
							PrefsHelper.getLong(StringDecryptor
									.decrypt("")),
							MyApplication.getStoredStringF(),
							MyApplication.getStoredStringG(), 5, true)
					.execute(getActivityInstance(), 222,
							StringDecryptor.decrypt(""));
		} else {
			defaultRl.setVisibility(View.GONE);
		}
	}

	private void setupListView() {
		// Only load-more is enabled. LoadMoreListener sends the next page under event 444.
		listView.setOnLoadListener(loadMoreListener);
		listView.setCanLoadMore(true);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		listView.setOnMyScrollListener(scrollListener);
	}

	/**
	 * 添加页面头顶区域
	 */
	private void addHeader() {
		// Before API 19, ListView only accepts header views added before an adapter is set. The
		// header is therefore added first and a null adapter set; bindComments installs the real
		// adapter later.
		if (Build.VERSION.SDK_INT >= 14) {
			headerView = getLayoutInflater().inflate(
					R.layout.yh_detail_header, null);
		} else {
			headerView = getLayoutInflater().inflate(
					R.layout.yh_detail_header2, null);
		}
		listView.addHeaderView(headerView);
		listView.setAdapter(null);
	}

	/**
	 * 设置顶部信息条
	 */
	private void setupTopBar() {
		// Only the back area gets its listener here. The right button stays hidden until
		// updateEditButton runs after the detail loads.
		topBar = new TopBarView(getActivityInstance(), findViewById(R.id.yh_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.rightImage.setVisibility(View.GONE);
		topBar.leftLayout.setOnClickListener(clickListener);
	}

	/**
	 * 处理网络请求的返回
	 */
	@Override
	public void onJsonResponse(HttpResponse response, int eventFlag) {
		// eventFlag is the number each request was executed with. Each branch reads an integer
		// status from the JSON, treats 0 as success and otherwise shows the message string from
		// the response. Only 222 checks response for null.
		switch (eventFlag) {
		case 113:// 取消约会回复
			dismissProgressDialog();
			// Success means the reply was cancelled. resultState -1 makes finish report 507, and
			// rank, expiry and updateTime are reset to 0. getComments then adjusts the current
			// user's presence among the replyers, and avatars and buttons are rebound with nothing
			// added to the count.
			if (response.getJson().optInt(
					StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor
						.decrypt(""));
				resultState = -1;
				appointment.setRank(Integer.valueOf(0));
				appointment.setExpireTime(Long.valueOf(0L));
				appointment.setUpdateTime(Long.valueOf(0L));
				Logger.log(
						StringDecryptor.decrypt(""),
						StringDecryptor
								.decrypt("")
								+ getComments(
										appointment.getReplyers().getUsers(),
										StringDecryptor
												.decrypt("")).size());
				bindReplyers(getComments(appointment.getReplyers().getUsers(),
						StringDecryptor.decrypt("")), 0);
				updateActionButtons();
			} else {// 发生错误
				showToast(response
						.getString(StringDecryptor
								.decrypt("")));
			}
			break;
		case 222:// 获取详情返回
			dismissProgressDialog();
			if (response != null) {
				// A non-zero status closes the screen. On success, the parsed appointment replaces
				// the field before any view is bound. The scroll listener is set again now that
				// appointment is available for its host check.
				if (response.getJson().optInt(
						StringDecryptor.decrypt("")) != 0) {
					showToast(response.getString(StringDecryptor.decrypt("")));
					finish();
					break;
				} else {
					appointment = ResponseParser
							.parseAppointmentDetail(response.getJson());
					if (appointment.getAge().intValue() == 0)
						isFree = true;
					bindDetailViews();
					defaultRl.setVisibility(View.VISIBLE);
					listView.setOnMyScrollListener(scrollListener);
				}
			}
			break;
		case 333:// 发表评论
			if (response.getJson().optInt(
					StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor
						.decrypt(""));
				// Builds a local top-level comment from two ids in the response and inserts it
				// first. After 500 ms the list selects position 1, the first row after the header,
				// so the new comment comes into view.
				Comments comment = buildComment(
						MyApplication.currentUser, pendingComment, Long.valueOf(response
								.getJson().optLong(
										StringDecryptor.decrypt(""))), Integer.valueOf(response
								.getJson().optInt(
										StringDecryptor.decrypt(""))));
				comments.add(0, comment);
				commentCount++;
				commentsNumTx.setText("" + commentCount);
				commentAdapter.setData(comments);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.setSelection(1);
					}
				}, 500L);
			} else {
				showToast(response
						.getString(StringDecryptor
								.decrypt("")));
			}
			break;
		case 444:// 加载更多评论
			// Appends the page and re-enables loading only when the page reports more; otherwise
			// load-more is switched off.
			if (response.getJson().optInt(
					StringDecryptor.decrypt("")) == 0) {
				AppointmentMessage message = ResponseParser
						.parseAppointmentComments(response.getJson());
				List<Comments> list = message.getComments();
				comments.addAll(list);
				commentAdapter.setData(comments);
				listView.completeLoad();
				if (message.hasMore()) {
					listView.setOnLoadListener(loadMoreListener);
					listView.setCanLoadMore(true);
				} else {
					listView.setCanLoadMore(false);
				}
			} else {
				showToast(response.getString(StringDecryptor.decrypt("")));
			}
			break;
		case 555:
			if (response.getJson().optInt(
					StringDecryptor.decrypt("")) == 0) {// 成功
				showToast(StringDecryptor
						.decrypt(""));
			} else {
				showToast(response
						.getString(StringDecryptor
								.decrypt("")));
			}
			break;
		case 666:// 回复评论
			if (response.getJson().optInt(
					StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
				// Same flow as 333, but the local comment carries the reply target, and
				// fillReplyComment also clears the input box.
				Comments comment = fillReplyComment(new Comments(
						MyApplication.currentUser, pendingComment,
						replyToName, Long.valueOf(replyToUserId), Long.valueOf(response.getJson().optLong(
								StringDecryptor.decrypt(""))),
						Integer.valueOf(response.getJson().optInt(
								StringDecryptor.decrypt("")))));
				comments.add(0, comment);
				commentCount++;
				commentsNumTx.setText("" + commentCount);
				commentAdapter.setData(this.comments);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.setSelection(1);
					}
				}, 500L);
			} else {
				showToast(response.getString(StringDecryptor
						.decrypt("")));
			}
			break;
		case 777:
			if (response.getJson().optInt(
					StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor
						.decrypt(""));
			} else {
				showToast(response.getString(StringDecryptor.decrypt("")));
			}
			break;
		case 118:
			dismissProgressDialog();
			if (response.getJson().optInt(
					StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
			} else {// 发生错误
				showToast(response.getString(StringDecryptor.decrypt("")));
			}
			break;
		case 119:
			dismissProgressDialog();
			if (response.getJson().optInt(
					StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor
						.decrypt(""));
			} else {// 发生错误
				showToast(response
						.getString(StringDecryptor
								.decrypt("")));
			}
			break;
		case 999:
			if (response.getJson().optInt(
					StringDecryptor.decrypt("")) == 0) {
				// Answer to the comment query sent by message 100; success rewrites the matching
				// list entries.
				updateCommentInList();
			} else {
				showToast(response.getString(StringDecryptor
						.decrypt("")));
			}
			break;
		case 201:
			dismissProgressDialog();
			if (response.getJson().optInt(
					StringDecryptor.decrypt("")) == 0) {
				ArrayList<Goods> list = ResponseParser.parseGoodsList(response.getJson());
				// An empty or missing gift list shows nothing.
				if (list != null && list.size() > 0) {
					showGiftDialog(list);
				}
			} else {
				showToast(response.getString(StringDecryptor.decrypt("")));
			}
			break;
		case 203:
			dismissProgressDialog();
			JSONObject json = response.getJson();
			if (response.getJson().optInt(
					StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
				// On success the response may carry the user's new credit, an id stored into
				// selectedGoods and into appointment updateTime, and two coordinates passed to
				// MyApplication.updateLocation. A positive updateTime is what updateActionButtons
				// uses to show the cancel-with-gift button.
				if (!json.isNull(StringDecryptor.decrypt(""))) {
					int weight = json.optInt(StringDecryptor.decrypt(""));
					MyApplication.currentUser.setCredit(Integer.valueOf(weight));
				}
				if (!json.isNull(StringDecryptor.decrypt("")))
					json.optLong(StringDecryptor.decrypt(""));
				if (!json.isNull(StringDecryptor.decrypt(""))) {
					selectedGoods.setId(json.optLong(StringDecryptor
							.decrypt("")));
					appointment.setUpdateTime(Long.valueOf(selectedGoods.getId()));
				}
				MyApplication.updateLocation(Double.valueOf(json.optDouble(StringDecryptor
						.decrypt(""))), Double.valueOf(json.optDouble(StringDecryptor
						.decrypt(""))));
				// The dismiss listener sets selectedGoods to null, but Android delivers it through
				// a posted message. The check below therefore still sees the chosen gift, and a
				// message with its name and image goes to the host.
				if (giftDialog != null)
					giftDialog.dismiss();
				updateActionButtons();
				if (selectedGoods != null && selectedGoods.getId() != 0L) {
					ImMessageHandler.sendRichMessage(getActivityInstance(),
							StringDecryptor.decrypt(""),
							selectedGoods.getName(), selectedGoods.getImageUrl(),
							appointment.getHost(), buildRequestJson(), false, handler,
							2);
				}
			} else {
				showToast(response.getString(StringDecryptor.decrypt("")));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Three string fields: a constant, the appointment id and the current user's id. A
	 * JSONException only stops further fields from being added, and whatever was added is
	 * returned.
	 */
	private String buildRequestJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""));
			jsonObject.put(StringDecryptor.decrypt(""),
					"" + appointment.getId().longValue());
			jsonObject.put(StringDecryptor.decrypt(""),
					"" + MyApplication.getCurrentUserId().longValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private void showGiftDialog(ArrayList<Goods> list) {
		// A new dialog is built per gift list. Its cancel and give buttons go to this activity's
		// onClick, and the adapter gets the handler so a tap on a gift arrives as message 12.
		// updateGiftDialog runs before show so the balance text is filled.
		giftDialog = new GiftsDialog(getActivityInstance(), R.style.Dialog, list);
		giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				selectedGoods = null;
			}
		});
		giftDialog.cancelButton.setOnClickListener(this);
		giftDialog.giveButton.setOnClickListener(this);
		AdditionalGiftsAdapter giftsAdapter = new AdditionalGiftsAdapter(this,
				handler, list);
		giftDialog.giftList.setAdapter(giftsAdapter);
		updateGiftDialog();
		giftDialog.show();
	}

	private void updateGiftDialog() {
		// With a gift chosen, isFreeGoods picks one of two price branches. Each branch sets the
		// balance text and giftPriceUnit, and a CommonUtils bound check on the price decides
		// whether the recharge hint shows and giftPayable is false. With no gift chosen, only the
		// balance text is set, and giftPayable keeps its last value.
		if (selectedGoods != null) {
			if (isFreeGoods(selectedGoods.getPrice(), selectedGoods.getFcoinPrice())) {
				giftDialog.balanceText.setText(StringDecryptor.decrypt("")
						+ CommonUtils.formatDecimal(MyApplication.currentUser
								.getLatitude().doubleValue())
						+ StringDecryptor.decrypt(""));
				giftPriceUnit = StringDecryptor.decrypt("");
				if (CommonUtils.isAboveLowerBound(selectedGoods.getPrice())) {
					giftDialog.rechargeText.setVisibility(View.VISIBLE);
					giftPayable = false;
					giftDialog.giveButton
							.setText(StringDecryptor.decrypt(""));
				} else {
					giftDialog.rechargeText.setVisibility(View.GONE);
					giftPayable = true;
					giftDialog.giveButton
							.setText(StringDecryptor.decrypt(""));
				}
			} else {
				giftDialog.balanceText.setText(StringDecryptor.decrypt("")
						+ CommonUtils.formatDecimal(MyApplication.currentUser
								.getLongitude().doubleValue())
						+ StringDecryptor.decrypt(""));
				giftPriceUnit = StringDecryptor.decrypt("");
				if (CommonUtils.isAboveUpperBound(selectedGoods.getFcoinPrice())) {
					giftDialog.rechargeText.setVisibility(View.VISIBLE);
					giftPayable = false;
					giftDialog.giveButton
							.setText(StringDecryptor.decrypt(""));
				} else {
					giftDialog.rechargeText.setVisibility(View.GONE);
					giftPayable = true;
					giftDialog.giveButton
							.setText(StringDecryptor.decrypt(""));
				}
			}
		} else {
			giftDialog.balanceText.setText(StringDecryptor.decrypt("")
					+ CommonUtils.formatDecimal(MyApplication.currentUser
							.getLongitude().doubleValue())
					+ StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Runs on the 999 response. For the first action, the hot list is rebuilt with updated stats
	 * and the comment with the same commentId is replaced in the main list. For the second, the
	 * main list gets the stats and the matching hot comment is replaced, stopping at the first
	 * match. With no match, nothing else changes.
	 */
	private void updateCommentInList() {
		if (StringDecryptor.decrypt("").equals(
				pendingAction)) {
			Logger.log(
					StringDecryptor
							.decrypt(""),
					StringDecryptor
							.decrypt(""));
			hotAdapter = new CommentAdapter(getActivityInstance(),
					DetailTestActivitiy.class, setCommentStats(hotComments,
							commentIndex, commentOffset), handler);
			hotCommentList.setAdapter(hotAdapter);
			int commentId = selectedComment.getCommentId();
			for (int k = 0; k < comments.size(); k++) {
				if (commentId == comments.get(k).getCommentId().intValue()) {
					comments.set(k, selectedComment);
					commentAdapter.notifyDataSetChanged();
					break;
				}
			}
		} else if (StringDecryptor.decrypt("").equals(
				pendingAction)) {
			setCommentStats(comments, commentIndex, commentOffset);
			if (hotComments.size() != 0) {// 热点评论数量不为0时
				int commentId = selectedComment.getCommentId();
				for (int k = 0; k < hotComments.size(); k++) {
					Logger.log(
							StringDecryptor
									.decrypt(""),
							"" + hotComments.get(k).getCommentId());
					if (commentId == hotComments.get(k).getCommentId().intValue()) {
						Logger.log(
								StringDecryptor
										.decrypt(""),
								hotComments.get(k).getCommentId()
										+ StringDecryptor.decrypt("")
										+ commentId);
						hotComments.set(k, selectedComment);
						hotAdapter = new CommentAdapter(getActivityInstance(),
								DetailTestActivitiy.class, hotComments, handler);
						hotCommentList.setAdapter(hotAdapter);
						return;
					}
				}
				Logger.log(
						StringDecryptor
								.decrypt(""),
						commentId
								+ StringDecryptor
										.decrypt("")
								+ "");
			}
		}
	}

	/**
	 * Mutates comments[selectedPos] in place and returns the same list: the third argument becomes
	 * the reply count and the second the like count. Callers pass commentIndex and commentOffset,
	 * so values 4 and 2 give 4 likes and 2 replies.
	 */
	private List<Comments> setCommentStats(List<Comments> comments,
			int position, int newRank) {
		comments.get(selectedPos).setReplyCount(Integer.valueOf(newRank));
		comments.get(selectedPos).setLikeCount(Integer.valueOf(position));
		return comments;
	}

	/**
	 * Replaces the author with a new User holding only id, nickname and avatar. It stamps the
	 * reply target from replyToUserId and replyToName, zeroes both counts, and clears the input
	 * box as a side effect.
	 */
	private Comments fillReplyComment(Comments comment) {
		User user = new User();
		user.setUserId(comment.getUser().getUserId());
		user.setNickname(comment.getUser().getNickname());
		user.setAvatar(comment.getUser().getAvatar());
		comment.setUser(user);
		comment.setCommentId(comment.getCommentId());
		comment.setId(comment.getId());
		comment.setReplyUserId(Long.valueOf(replyToUserId));// 被回复者用户Id
		comment.setReplyUserName(replyToName);// 被回复者昵称
		comment.setLikeCount(Integer.valueOf(0));
		comment.setReplyCount(Integer.valueOf(0));
		comment.setLabel(StringDecryptor.decrypt(""));
		commentEt.setText("");
		return comment;
	}

	/**
	 * A reply user id of -1 marks a top-level comment, and onCommentItemClick relies on that
	 * value. The Long argument becomes the comment's id and the Integer its commentId.
	 */
	private Comments buildComment(User user, String comment, Long updateTime,
			Integer length) {
		Comments data = new Comments();
		User newUser = new User();
		newUser.setUserId(user.getUserId());
		newUser.setNickname(user.getNickname());
		newUser.setAvatar(user.getAvatar());
		data.setUser(newUser);
		data.setContent(comment);
		data.setId(updateTime);
		data.setCommentId(length);
		data.setReplyUserId(Long.valueOf(-1L));
		data.setReplyUserName("");
		data.setLabel(StringDecryptor.decrypt(""));
		data.setLikeCount(Integer.valueOf(0));
		data.setReplyCount(Integer.valueOf(0));
		return data;
	}

	/**
	 * 绑定详情各区域
	 */
	private void bindDetailViews() {
		// Called only from the 222 response, after appointment is set. scheduleReplyTo runs last,
		// so a prefilled reply opens over fully bound views.
		updateEditButton();
		updateActionButtons();
		bindHeader();
		initComments();
		bindVideoArea();
		scheduleReplyTo();
	}

	private void scheduleReplyTo() {
		if (prefilledUser != null){
			// Waits 500 ms, then targets the prefilled user. The box opens only when that user is
			// not the current user.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					replyToName = prefilledUser.getNickname();
					replyToUserId = prefilledUser.getUserId();
					if (replyToUserId != MyApplication.getCurrentUserId().longValue())
						startReplyTo(prefilledUser);
				}
			}, 500L);
		}
	}

	/**
	 * Expands the bar, puts the nickname into the hint and sets the tag constant the send button
	 * compares to choose reply over comment. It then shows the keyboard. Removing the switch
	 * listener keeps a tap on the bar from collapsing it while typing, and the cover layer catches
	 * taps outside to end input.
	 */
	private void startReplyTo(User user){
		if (!buttomScrollView.isExpanded()) {
			buttomScrollView.expand();
		}
		commentEt.setHint(StringDecryptor.decrypt("")
				+ user.getNickname()
				+ StringDecryptor.decrypt(""));
		commentEt.setTag(StringDecryptor.decrypt(""));
		commentEt.requestFocus();
		showInput();
		switchLl.setOnClickListener(null);
		coverLayout.setVisibility(View.VISIBLE);
		Logger.log(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
	}

	private void updateEditButton() {
		// Logged-in users see the more button, whose listener opens the options popup.
		if (isLoggedIn()) {
			topBar.rightImage.setImageResource(R.drawable.btn_more);
			topBar.rightImage.setVisibility(View.VISIBLE);
			topBar.rightLayout.setOnClickListener(clickListener);
		} else {
			topBar.rightImage.setVisibility(View.GONE);
		}
	}

	private void updateActionButtons() {
		// Status defaults to 0 and stage (from getAge) to -1 when missing. Status 1 or 8 shows the
		// agreed strip and hides the bottom bar. Otherwise the host always sees the main button,
		// and other viewers' buttons depend on status, rank and updateTime. Example: status 5,
		// rank 1 and updateTime 42 hide the main button and give layout and show the
		// cancel-with-gift button; with updateTime 0, the give layout shows instead.
		int dateState;
		if (appointment.getStatus() != null) {
			dateState = appointment.getStatus();
		} else {
			dateState = 0;
		}
		int dateStage = appointment.getAge() != null ? appointment.getAge().intValue() : -1;
		if (dateState != 1 && dateState != 8) {
			desireOkLl.setVisibility(View.GONE);
			buttomScrollView.setVisibility(View.VISIBLE);
			if (appointment != null && appointment.getHost() != null
					&& !appointment.getHost().getUserId().equals(MyApplication.getCurrentUserId())) {
				// Sliding is set only for non-hosts, from their positive status; the host's
				// setting is left as it was.
				buttomScrollView.setSlide(MyApplication.hasPositiveStatus());
			}
			appointment.getFreeFlag().longValue();
			if (isLoggedIn() && (appointment.getHost().getUserId().longValue() == MyApplication
					.getCurrentUserId().longValue())) {// 已经登录且我是约会发起者
				yuetaBtn.setVisibility(View.VISIBLE);
				yuetaTx.setText(StringDecryptor.decrypt(""));
				// The tag chosen here is compared in clickListener to pick between onAppointClick
				// and opening the reply list.
				if (appointment.getReplyers() != null
						&& appointment.getReplyers().getUsers() != null
						&& appointment.getReplyers().getUsers().size() > 0) {
					yuetaBtn.setTag(StringDecryptor.decrypt(""));
					yuetaBtn
							.setBackgroundResource(R.drawable.additional_gift);
				} else {// 尚无用户回复
					yuetaBtn.setTag(StringDecryptor.decrypt(""));
					yuetaBtn
							.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				}
			} else if (dateState != 3 && dateState != 9) {
				// Rank is set to 1 after a reply and back to 0 after cancelling, so 0 means no
				// reply from this user. Stage 3 then gets the cancle_reply background, and any
				// other stage gets the additional_gift one.
				if (appointment.getRank().intValue() == 0) {
					if (dateStage == 3) {
						yuetaBtn.setTag(StringDecryptor.decrypt(""));
						yuetaTx.setText(StringDecryptor.decrypt(""));
						yuetaBtn
								.setBackgroundResource(R.drawable.cancle_reply);
						yuetaBtn.setVisibility(View.VISIBLE);
					} else {
						yuetaBtn.setTag(StringDecryptor.decrypt(""));
						yuetaTx.setText(StringDecryptor.decrypt(""));
						giveLl.setVisibility(View.GONE);
						cancelHasGiftBtn.setVisibility(View.GONE);
						yuetaBtn.setBackgroundResource(R.drawable.additional_gift);
						yuetaBtn.setVisibility(View.VISIBLE);
					}
				} else if (appointment.getRank().intValue() == 1) {
					switch (dateState) {
					case 0:
					case 5:
						if (appointment.getUpdateTime() > 0L) {
							yuetaBtn.setVisibility(View.GONE);
							giveLl.setVisibility(View.GONE);
							cancelHasGiftBtn.setVisibility(View.VISIBLE);
						} else {
							yuetaBtn.setVisibility(View.GONE);
							cancelHasGiftBtn.setVisibility(View.GONE);
							giveLl.setVisibility(View.VISIBLE);
						}
						break;
					case 4:
						yuetaBtn.setVisibility(View.VISIBLE);
						yuetaBtn.setTag(StringDecryptor.decrypt(""));
						yuetaTx.setText(StringDecryptor.decrypt(""));
						yuetaBtn.setBackgroundResource(R.drawable.cancle_reply);
						break;
					default:
						break;
					}
				}
			} else {
				yuetaBtn.setVisibility(View.VISIBLE);
				yuetaBtn.setTag(StringDecryptor.decrypt(""));
				yuetaTx.setText(StringDecryptor.decrypt(""));
				yuetaBtn.setBackgroundResource(R.drawable.cancle_reply);
			}
		} else {
			desireOkLl.setVisibility(View.VISIBLE);
			buttomScrollView.setVisibility(View.GONE);
		}
	}

	private void initComments() {
		bindComments();
	}

	/**
	 * 展示评论列表
	 */
	private void bindComments() {
		// The adapter receives the host id. An empty first page turns load-more off, which also
		// keeps LoadMoreListener from reading a last comment that does not exist.
		comments = appointment.getComments();
		commentCount = appointment.getCommentCount();
		commentsNumTx.setText("" + commentCount);
		commentAdapter = new CommentListAdapter(this, DetailTestActivitiy.class, comments,
				handler, appointment.getHost().getUserId());
		if (comments.size() == 0) {
			listView.setCanLoadMore(false);
			listView.setAdapter(commentAdapter);
		} else {
			listView.setAdapter(commentAdapter);
			commentAdapter.setData(comments);
		}
	}

	/**
	 * 设定约会详情内容
	 */
	private void bindHeader() {
		// 绑定头部信息
		User user = appointment.getHost();
		topBar.titleText.setText(appointment.getTitle());
		// Status 1 or 2 shows the online icon; any other value leaves the layout's default image.
		if (user.getOnlineStatus().intValue() == 1 || user.getOnlineStatus().intValue() == 2)
			onlineImg.setImageResource(R.drawable.icon_online);
		nameTx.setText(user.getNickname());
		String headImg = appointment.getHost().getAvatar();
		ImageLoader drawImg = new ImageLoader(headImg, appointment.getHost()
				.getUserId(), 100);
		drawImg.display(this.headImg, R.drawable.login_avatar_default, 100);
		if (user.getVipLevel().intValue() > 0) {
			vipImg.setBackgroundResource(R.drawable.vip_label_vip);
			vipImg.setVisibility(View.VISIBLE);
		}

		// The distance is divided by 1000 before CommonUtils.formatDecimal, e.g. 2350 gives 2.35.
		// A null or NaN distance shows 0.0.
		String distance = String.format(
				getResources()
						.getString(R.string.sponor_distance),
				user.getDistance() != null && !Double.isNaN(user.getDistance().doubleValue()) ? CommonUtils
						.formatDecimal(user.getDistance().doubleValue() / 1000D)
						: Double.valueOf(0.0));
		distanceTx.setText(distance);
		String province = user.getProvince();
		String city = user.getCity();
		// When both province and city equal the two constants, the values stored in MyApplication
		// are shown instead. If either ends up null, the city text is blank.
		if (TextUtils.equals(province,
				StringDecryptor.decrypt(""))
				&& TextUtils.equals(city,
						StringDecryptor.decrypt(""))) {
			province = MyApplication.getStoredStringI();
			city = MyApplication.getStoredStringH();
		}
		if (province != null && city != null) {
			cityTx.setText(CommonUtils.combinePrefix(city, province));
		} else {
			cityTx.setText("");
		}
		if (user.getSex().intValue() == 0) {
			sketchBgRl
					.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			sexImg.setImageResource(R.drawable.icon_sex_woman);
		} else {
			sketchBgRl.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			sexImg.setImageResource(R.drawable.icon_sex_man);
		}
		ageTx.setText(user.getAge().toString());
		// Indexed by VIP level, so the level must fall within the table's bounds.
		temperamentTx.setText(MyApplication.stringTableTwo[user.getVipLevel().intValue()]);
		int weight = user.getCredit();
		// Positive credit fills that many of 5 stars. Negative credit switches to the low bar,
		// with as many stars as its magnitude: -2 gives 2 of 2 filled. Zero shows 1 of 5.
		if (weight > 0) {// 信用大于0分
			creditRb.setVisibility(View.VISIBLE);
			lowRatingBar.setVisibility(View.GONE);
			creditRb.setNumStars(5);
			creditRb.setRating(weight);
		} else if (weight < 0) {// 信用小于0分
			Logger.log(
					StringDecryptor
							.decrypt(""),
					"" + weight);
			creditRb.setVisibility(View.GONE);
			lowRatingBar.setVisibility(View.VISIBLE);
			lowRatingBar.setNumStars(Math.abs(weight));
			lowRatingBar.setRating(Math.abs(weight));
		} else {
			creditRb.setVisibility(View.VISIBLE);
			lowRatingBar.setVisibility(View.GONE);
			creditRb.setNumStars(5);
			creditRb.setRating(1.0F);
		}
		// Consumption types 0, 1 and anything else each get their own constant label.
		if (appointment.getConsumptionType().intValue() == 0)
			this.consumptionTx.setText(StringDecryptor
					.decrypt(""));
		else {
			if (appointment.getConsumptionType().intValue() == 1)
				this.consumptionTx.setText(StringDecryptor
						.decrypt(""));
			else
				this.consumptionTx.setText(StringDecryptor
						.decrypt(""));
		}

		if (appointment.getAuditState() == 1)
			auditTv.setVisibility(View.VISIBLE);
		else
			auditTv.setVisibility(View.GONE);
		String theme = appointment.getTheme();
		if (!TextUtils.isEmpty(appointment.getThemeDetail())) {
			themeTx.setText(theme + " " + appointment.getThemeDetail());
		} else {
			themeTx.setText(theme);
		}
		// A null type is treated as 0. The same id indexes the icon map, the name table and
		// dateTypeColors.
		int categoryId = appointment.getType() == null ? 0 : appointment.getType();
		paobaImg.setImageResource(MyApplication.defaultCategoryIcons.get(
				categoryId).intValue());
		String category = MyApplication.stringTableThree[categoryId];
		// Names longer than two characters are split after the second, so "ABCD" becomes "AB" and
		// "CD" on two rows.
		if (2 < category.length())
			category = new StringBuilder(category.substring(0, 2)).append(
					"\n" + category.substring(2, category.length())).toString();
		paobaTx.setText(category);
		paobaTx.setTextColor(getResources().getColor(
				dateTypeColors.get(Integer.valueOf(categoryId)).intValue()));
		// 判断是否需要显示汽车标识
		if (1 == appointment.getByCar().intValue()) {
			byCarLl.setVisibility(View.VISIBLE);
		} else {
			byCarLl.setVisibility(View.GONE);
		}
		String browseNum = String.format(
				getResources()
						.getString(R.string.browse_num),
				appointment.getBrowseCount());
		browseNumTx.setText(browseNum);
		String releaseDate = String.format(
				getResources()
						.getString(R.string.publish_date),
				DateFormatter.formatDate(appointment.getPublishTime(),
						StringDecryptor.decrypt("")));
		publishDateTx.setText(releaseDate);
		String appointDate = DateFormatter.formatWithWeekday(appointment.getDateTime(),
				StringDecryptor.decrypt(""), null);
		// Slots 1 to 5 append a constant suffix to the date, and slot 0 formats with a second
		// pattern. Other values leave the text unchanged.
		if (appointment.getTimeSlot() == 1) {
			dateTimeTx.setText(appointDate
					+ StringDecryptor
							.decrypt(""));
		} else if (appointment.getTimeSlot() == 2) {
			dateTimeTx.setText(appointDate
					+ StringDecryptor
							.decrypt(""));
		} else if (appointment.getTimeSlot() == 3) {
			dateTimeTx.setText(appointDate
					+ StringDecryptor
							.decrypt(""));
		} else if (appointment.getTimeSlot() == 4) {
			dateTimeTx.setText(appointDate
					+ StringDecryptor
							.decrypt(""));
		} else if (appointment.getTimeSlot() == 5) {
			dateTimeTx.setText(appointDate
					+ StringDecryptor
							.decrypt(""));
		} else if (appointment.getTimeSlot() == 0) {
			dateTimeTx.setText(DateFormatter.formatWithWeekday(
					appointment.getDateTime(),
					StringDecryptor
							.decrypt(""),
					StringDecryptor
							.decrypt("")));
		}
		if (appointment.getLatitude() == null || appointment.getLongitude() == null) {
			mapImg.setImageResource(R.drawable.btn_content_icon_location_disabled);
		}
		// 绑定地址
		int maxTitleWidth = MyApplication.deviceInfo.screenWidth
				- mapLl.getWidth() - adressImg.getWidth()
				- MyApplication.deviceInfo.dpToPx(78);
		// getWidth returns 0 for views not yet laid out; the limit is then just screen width minus
		// 78 dp.
		adressTx.setMaxWidth(maxTitleWidth);
		// A non-zero theme id styles the address and makes the message area open
		// DateThemeDetailActivity. Otherwise that area ignores taps.
		if (appointment.getThemeId() != 0L) {
			adressTx
					.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			adressTx.setTextColor(Color
					.parseColor(StringDecryptor
							.decrypt("")));
			msgLl.setOnClickListener(clickListener);
		} else {
			adressTx.setBackgroundResource(0);
			adressTx.setTextColor(Color
					.parseColor(StringDecryptor
							.decrypt("")));
			msgLl.setOnClickListener(null);
		}

		adressTx.setText(appointment.getAddress());
		adressTx.setVisibility(View.VISIBLE);
		dateTypeTx.setText(appointment.getTitle());
		this.giftUsers = appointment.getReplyers().getUsers();
		bindReplyers(giftUsers, 0);
		this.hotComments = appointment.getHotComments();
		System.out.println(StringDecryptor.decrypt("") + hotComments.size());
		// The hot comment section is shown only when the list is non-empty; otherwise it keeps its
		// layout visibility.
		if (hotComments.size() != 0) {// 热点评论数量不为0时
			this.hotCommentLl.setVisibility(View.VISIBLE);
			hotAdapter = new CommentAdapter(getActivityInstance(), DetailTestActivitiy.class,
					hotComments, handler);
			hotCommentList.setAdapter(hotAdapter);
		}
	}

	/**
	 * 绑定回复者的头像及个数
	 */
	private void bindReplyers(List<User> users, int completed) {
		// The second argument is added to the server's reply count; callers pass 1 when the
		// current user has just replied. Only the host gets the check-all link and sharp avatars,
		// while others see avatars blurred by loadImage. A count of 3 plus 1 shows 4; any total
		// above 10 shows a constant label instead.
		int showNum = 6;
		if (MyApplication.currentUser != null
				&& MyApplication.currentUser.getUserId().longValue() == appointment
						.getHost().getUserId().longValue()) {// 自己发出的约会才能查看全部
			checkAllTx.setVisibility(View.VISIBLE);
		} else {
			checkAllTx.setVisibility(View.GONE);
		}
		if (users.size() == 0) {
			bigDividerOneView.setVisibility(View.GONE);
			replyMsgLl.setVisibility(View.GONE);
		} else {
			bigDividerOneView.setVisibility(View.VISIBLE);
			replyMsgLl.setVisibility(View.VISIBLE);
			int totalPopulation = appointment.getReplyCount().intValue() + completed;
			replyNumTx
					.setText(totalPopulation > 10 ? StringDecryptor
							.decrypt("") : "" + totalPopulation);
			replyNumTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			if (shownUsers != null)
				shownUsers.clear();
			else
				shownUsers = new ArrayList<User>();
			// shownUsers keeps the order as received. The passed list is then reordered in place
			// so the current user comes first.
			shownUsers.addAll(users);
			if (MyApplication.getCurrentUserId() != null) {
				users = moveSelfFirst(users);
			}
			Logger.log(
					StringDecryptor
							.decrypt(""), users.size()
					+ StringDecryptor.decrypt(""));
			int totalShow = users.size();
			// At most six avatars are shown, one per view in replyerImgs, and the loop below hides
			// the views past that number.
			if (totalShow <= showNum) {
				showNum = totalShow;
			}
			for (int i = 0; i < showNum; i++) {
				String url = users.get(i).getAvatar();
				Logger.log(
						StringDecryptor
								.decrypt(""), url
								+ StringDecryptor.decrypt(""));
				replyerImgs.get(i).setVisibility(View.VISIBLE);
				if (MyApplication.currentUser != null
						&& MyApplication.currentUser.getUserId().longValue() == appointment
								.getHost().getUserId().longValue()) {
					replyerImgs.get(i).setImageURI(
							Uri.parse(CommonUtils.filterPrefix(url)));
				} else {
					loadImage(replyerImgs.get(i),
							Uri.parse(CommonUtils.filterPrefix(url)));
				}
			}
			for (int j = 0; j < replyerImgs.size(); j++) {
				if (j < showNum) {
					replyerImgs.get(j).setVisibility(View.VISIBLE);
				} else {
					replyerImgs.get(j).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Searches the whole list and keeps the last match. A found entry is moved to the front, so
	 * [A, me, B] becomes [me, A, B]. When the user is absent and rank is 1, the current user is
	 * inserted first. The passed list is changed and returned.
	 */
	private List<User> moveSelfFirst(List<User> users) {
		User selfMirror = new User();
		int pos = -1;
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
				pos = i;
			}
		}
		if (pos >= 0) {
			selfMirror = users.get(pos);
			users.remove(pos);
			users.add(0, selfMirror);
		} else {
			if (appointment.getRank().intValue() == 1) {
				users.add(0, MyApplication.currentUser);
			}
		}
		return users;
	}

	/**
	 * 绑定子控件
	 */
	private void findViews() {
		// Many of these ids live in the header view that addHeader put into the list. The activity
		// lookup finds them there, which is why addHeader runs before this method.
		buttomRl = (RelativeLayout) findViewById(R.id.detail_buttom_rl);
		desireOkLl = (LinearLayout) findViewById(R.id.detail_buttom_desire_ok_ll);
		cancelHasGiftBtn = (Button) findViewById(R.id.detail_buttom_cancle_hasgift_reply_btn);
		cancelNoGiftBtn = (Button) findViewById(R.id.jm_am_detail_cancle_nogift_reply_btn);
		addGiftBtn = (Button) findViewById(R.id.jm_am_detail_add_gift_btn);
		giveLl = (LinearLayout) findViewById(R.id.jm_am_detail_cancle_give_ll);
		msgLl = (LinearLayout) headerView
				.findViewById(R.id.detail_header_msg_ll);
		defaultRl = (RelativeLayout) findViewById(R.id.detail_default_rl);
		coverLayout = (RelativeLayout) findViewById(R.id.detail_cover_layout);
		commentPromptTx = (TextView) findViewById(R.id.detail_header_comments_promt_tx);
		commentPromptTx.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);// 约会回复提示
		commentTextLl = (LinearLayout) findViewById(R.id.detail_header_commentText_ll);
		yuetaBtn = (LinearLayout) findViewById(R.id.detail_buttom_yueta_btn);
		yuetaTx = (TextView) findViewById(R.id.dateList_item_date_text_new);
		yuetaBtn.setTag(StringDecryptor.decrypt(""));
		adressImg = (ImageView) findViewById(R.id.detail_header_adress_img);
		replyerImgLl = (LinearLayout) findViewById(R.id.detail_header_replyer_img_ll);
		hotCommentLl = (LinearLayout) findViewById(R.id.detail_header_hot_comment_ll);
		hotCommentList = (LinearLayoutForListView) findViewById(R.id.detail_header_hotCommnet_lv);
		checkAllTx = (TextView) findViewById(R.id.detail_header_check_all_tx);
		sendBtn = (Button) findViewById(R.id.detail_buttom_send_btn);
		commentEt = (EditText) findViewById(R.id.detail_buttom_comment_et);
		commentEt.setTag(StringDecryptor.decrypt(""));
		buttomScrollView = (DetailButtomScrollView) findViewById(R.id.myscrollview);
		switchLl = (LinearLayout) findViewById(R.id.detail_buttom_switch_ll);
		commentsNumTx = (TextView) findViewById(R.id.detail_header_commentsNum_tx);
		replyNumTx = (TextView) findViewById(R.id.detail_header_replyNum_tx);
		bigDividerOneView = findViewById(R.id.detail_header_bigDivider_one_view);
		nameTx = (TextView) findViewById(R.id.detail_header_name_tx);
		distanceTx = (TextView) findViewById(R.id.detail_header_distance_tx);
		cityTx = (TextView) findViewById(R.id.detail_header_city_tx);
		headImg = (ImageView) findViewById(R.id.detail_header_head_img);
		onlineImg = (ImageView) findViewById(R.id.detail_header_onlineState_img);
		vipImg = (ImageView) findViewById(R.id.detail_header_vipLevel_img);
		sketchBgRl = (RelativeLayout) findViewById(R.id.detail_header_sketch_bg_rl);
		sexImg = (ImageView) findViewById(R.id.detail_header_sex_img);
		ageTx = (TextView) findViewById(R.id.dateList_item_age_tx);
		temperamentTx = (TextView) findViewById(R.id.detail_header_temperament_tx);
		cityTx = (TextView) findViewById(R.id.detail_header_city_tx);
		creditRb = (RatingBar) findViewById(R.id.detail_header_credit_rb);
		lowRatingBar = (RatingBar) findViewById(R.id.detail_header_credit_low_rb);
		consumptionTx = (TextView) findViewById(R.id.detail_header_consumptionPatterns_tx);
		auditTv = (TextView) findViewById(R.id.detail_header_audit_tv);
		themeTx = (TextView) findViewById(R.id.detail_header_theme_tx);
		paobaImg = (ImageView) findViewById(R.id.detail_header_paoba_img);
		paobaTx = (TextView) findViewById(R.id.detail_header_paoba_tx);
		byCarLl = (LinearLayout) headerView
				.findViewById(R.id.detail_header_byCar_tx_ll);
		dateDescriptionLl = (LinearLayout) findViewById(R.id.detail_header_dateDescription_ll);
		dateDescriptionTx = (TextView) findViewById(R.id.detail_header_dateDescription_tx);
		publishDateTx = (TextView) findViewById(R.id.detail_header_publishDate_tx);
		browseNumTx = (TextView) findViewById(R.id.detail_header_browseNum_tx);
		dateTimeTx = (TextView) findViewById(R.id.detail_header_dateTime_tx);
		dateTimeImg = (ImageView) findViewById(R.id.detail_header_dateTime_img);
		adressTx = (TextView) findViewById(R.id.detail_header_adress_tx);
		mapTx = (TextView) findViewById(R.id.detail_header_map_tx);
		mapImg = (ImageView) findViewById(R.id.detail_header_map_img);
		mapLl = (LinearLayout) findViewById(R.id.detail_header_map_ll);
		dateTypeTx = (TextView) findViewById(R.id.detail_header_dateType_tx);
		replyMsgLl = (LinearLayout) (findViewById(R.id.detail_header_replyMsg_ll));

		replyerImgs = new ArrayList<SimpleDraweeView>();
		replyerFirstImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_first_img);
		replyerSecondImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_second_img);
		replyerThirdImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_third_img);
		replyerFourthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fourth_img);
		replyerFifthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fifth_img);
		replyerSixthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_sixth_img);
		replyerImgs.add(replyerFirstImg);
		replyerImgs.add(replyerSecondImg);
		replyerImgs.add(replyerThirdImg);
		replyerImgs.add(replyerFourthImg);
		replyerImgs.add(replyerFifthImg);
		replyerImgs.add(replyerSixthImg);

		videoUpRl = (RelativeLayout) findViewById(R.id.detail_header_videoup_rl);
		videoUpRl.setOnClickListener(clickListener);
		videoBgImg = (ImageView) findViewById(R.id.detail_header_videobg_img);//视频的封面
		videoBelowRl = (RelativeLayout) findViewById(R.id.detail_header_videobelow_rl);
		// On systems where the video view class cannot be loaded, the lookup throws
		// NoClassDefFoundError. videoView then stays null, and every video path checks for that.
		try {
			videoView = (TextureVideoView) findViewById(R.id.detail_header_video_sv);
			videoView2 = findViewById(R.id.detail_header_video_sv2);
		} catch (NoClassDefFoundError error) {
			// 视频控件在低版本系统上不可用
		}

		videoDownBtn = (Button) findViewById(R.id.detail_header_videodwon_btn);
		videoDownBtn.setOnClickListener(clickListener);
		videoPlayBtn = (Button) findViewById(R.id.detail_header_videoplay_btn);
		videoPlayBtn.setOnClickListener(clickListener);
		videoTx = (TextView) findViewById(R.id.detail_header_video_tx);
		videoProgress = (ProgressBar) findViewById(R.id.detail_header_video_pb);
		if (videoView != null) {
			videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
			// At the end of playback the play button returns and the video rewinds to the start.
			videoView.setListener(new TextureVideoView.MediaPlayerListener() {
				@Override
				public void onVideoPrepared() {
				}

				@Override
				public void onVideoEnd() {
					videoPlayBtn.setVisibility(View.VISIBLE);
					videoView.seekTo(0);
				}
			});
		}
		bindClicks();
		// A tap on the input box opens the keyboard only when it is not already taken as shown.
		commentEt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!inputReady) {
					showInput();
					switchLl.setOnClickListener(null);
					commentEt
							.setTag(StringDecryptor.decrypt(""));
					coverLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		// The cover layer ends input: it hides the keyboard, restores the bar's toggle listener
		// and resets the hint and tag.
		coverLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInput();
				switchLl.setOnClickListener(clickListener);
				commentEt
						.setHint(StringDecryptor.decrypt(""));
				commentEt.setTag(StringDecryptor.decrypt(""));
			}
		});
		wholeRl = (RelativeLayout) findViewById(R.id.dateDetail_whole_rl);
		// While inputReady is true, every layout pass compares the root view height with the
		// visible window frame. A difference under 100 px is taken as the keyboard being closed,
		// so input is reset and inputReady set false. With a root of 1920, a frame of 1000 gives
		// 920 (still open), and a frame of 1850 gives 70 (closed).
		wholeRl.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (inputReady) {
							Rect r = new Rect();
							wholeRl.getWindowVisibleDisplayFrame(r);
							int heightDiff = wholeRl.getRootView().getHeight()
									- (r.bottom - r.top);
							// 软键盘已收起
							if (heightDiff < 100) {
								coverLayout.setVisibility(View.GONE);
								switchLl.setOnClickListener(clickListener);
								commentEt.setText("");
								commentEt
										.setHint(StringDecryptor.decrypt(""));
								commentEt.setTag(StringDecryptor
										.decrypt(""));
								inputReady = false;
								Logger.log(
										StringDecryptor.decrypt(""),
										StringDecryptor.decrypt(""));
							}
						}
					}
				});
		// Gift adding is hidden when MyApplication.isConfigZero() returns true.
		addGiftBtn
				.setVisibility(MyApplication.isConfigZero() ? View.GONE : View.VISIBLE);
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClicks() {
		// The agreed strip goes to the activity's own onClick, as do the gift dialog buttons; the
		// other views listed here share clickListener.
		commentTextLl.setOnClickListener(clickListener);
		checkAllTx.setOnClickListener(clickListener);
		yuetaBtn.setOnClickListener(clickListener);
		switchLl.setOnClickListener(clickListener);
		sendBtn.setOnClickListener(clickListener);
		headImg.setOnClickListener(clickListener);
		replyerImgLl.setOnClickListener(clickListener);
		mapLl.setOnClickListener(clickListener);
		cancelHasGiftBtn.setOnClickListener(clickListener);
		cancelNoGiftBtn.setOnClickListener(clickListener);
		addGiftBtn.setOnClickListener(clickListener);
		desireOkLl.setOnClickListener(this);
	}

	/**
	 * The Fresco postprocessor blurs the decoded bitmap in place with radius 16 before display.
	 * Passing the old controller lets Fresco reuse it for the same view.
	 */
	public void loadImage(SimpleDraweeView simpleDraweeView, Uri uri) {
		com.facebook.imagepipeline.request.BasePostprocessor coverBitmap = new com.facebook.imagepipeline.request.BasePostprocessor() {
			@Override
			public String getName() {
				return StringDecryptor.decrypt("");
			}

			@Override
			public void process(Bitmap bitmap) {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				ImageUtils.blur(bitmap, 16, true);
			}
		};
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
				.setPostprocessor(coverBitmap).build();
		simpleDraweeView.setController(((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco
				.newDraweeControllerBuilder().setImageRequest(request))
				.setOldController(simpleDraweeView.getController())).build());
	}

	/**
	 * 点击评论列表项
	 */
	protected void onCommentItemClick(int position, int commentOffset) {
		// position is a list position, so index = position - 1 skips the header. On a top-level
		// comment (reply user id -1), only the host may reply, and not to their own comment. On a
		// reply, only the user it was addressed to may answer, and not to themselves. The reply
		// target fields are updated even when no box opens.
		Logger.log(StringDecryptor.decrypt(""), position
				+ StringDecryptor.decrypt(""));
		int index = position - 1;
		Logger.log(
				StringDecryptor.decrypt(""),
				StringDecryptor.decrypt("")
						+ commentOffset);
		replyToName = comments.get(index).getUser().getNickname();
		replyToCommentId = comments.get(index).getId();
		long replyId = comments.get(index).getReplyUserId();
		replyToUserId = comments.get(index).getUser().getUserId(); // 回复人id
		boolean isMe = MyApplication.getCurrentUserId().longValue() == appointment.getHost()
				.getUserId().longValue();
		boolean iMyComment = comments.get(index).getReplyUserId().longValue() == MyApplication
				.getCurrentUserId().longValue();
		if (replyId == -1L) {
			if (replyToUserId != MyApplication.getCurrentUserId().longValue() && isMe) {
				showReplyBox(position, commentOffset);
			}
		} else {
			if (replyToUserId != MyApplication.getCurrentUserId().longValue() && iMyComment) {
				showReplyBox(position, commentOffset);
			}
		}
	}

	private void showReplyBox(final int position, final int commentOffset) {
		commentEt.setHint(StringDecryptor.decrypt("")
				+ replyToName
				+ StringDecryptor.decrypt(""));
		commentEt.setTag(StringDecryptor.decrypt(""));
		commentEt.requestFocus();
		showInput();
		switchLl.setOnClickListener(null);
		// Runs 500 ms later, after showInput's 100 ms keyboard request. It scrolls the row to list
		// height minus commentOffset from the top: a 1200 px list and an offset of 300 place it
		// 900 px down.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {// 控制屏幕平滑移动
				int list_h = listView.getHeight();
				listView.smoothScrollToPositionFromTop(position, list_h - commentOffset);
			}
		}, 500L);
		coverLayout.setVisibility(View.VISIBLE);
	}

	private void loadGiftList() {
		// The response arrives as event 201 and opens the gift dialog.
		showLoadingDialog(StringDecryptor.decrypt(""));
		RequestFactory.buildGiftListRequest()
				.execute(getActivityInstance(), 201,
						StringDecryptor
								.decrypt(""));
	}

	private void sendGift(int mark, long goodId, int payload, String type,
			int priceType, long connectUserId) {
		showLoadingDialog(StringDecryptor.decrypt(""));
		// type is parsed as a long, so it must be numeric; the only caller passes the host id as a
		// string. The response arrives as event 203.
		RequestFactory.buildOrderStatusRequest(goodId, payload, priceType,
				Long.parseLong(type), mark, connectUserId).execute(getActivityInstance(), 203,
				StringDecryptor.decrypt(""));
	}

	/**
	 * 提交对评论的回复
	 */
	protected void checkDate() {
		// Empty text shows a toast instead of sending. Otherwise the reply goes to replyToUserId
		// under event 666.
		if (!"".equals(pendingComment)) {
			RequestFactory.buildRemarkRequest(
					appointment.getId().longValue(), replyToUserId,
					pendingComment).execute(getActivityInstance(), 666,
					StringDecryptor.decrypt(""));
		} else {
			showToast(StringDecryptor
					.decrypt(""));
		}
	}

	/**
	 * 取消回帖
	 */
	protected void cancelAppointment() {
		showLoadingDialog(StringDecryptor.decrypt(""));
		// Sends the reply id with action 1 under event 113. The options popup uses the same
		// builder with a null reply id and 0 under event 119.
		RequestFactory.buildReplyRequest("" + appointment.getReplyId(),
				"" + appointment.getId(), 1).execute(getActivityInstance(), 113,
				StringDecryptor.decrypt(""));
	}

	protected String normalizeText(String text) {
		// Newlines become spaces, then every match of a constant regular expression is replaced by
		// a space. A null text becomes the string "null" through StringBuilder.append.
		StringBuilder builder = new StringBuilder();
		builder = builder.append(text);
		return builder.toString().replace('\n', ' ')
				.replaceAll(StringDecryptor.decrypt(""), " ");
	}

	/**
	 * 提交评论内容
	 */
	private void submitComment(String text) {
		// Sent as a top-level comment with -1 under event 333; empty text only shows a toast.
		if (!"".equals(text)) {
			RequestFactory.buildAddRequest(
					appointment.getId().longValue(), text, -1).execute(getActivityInstance(), 333,
					StringDecryptor.decrypt(""));
		} else {
			showToast(StringDecryptor
					.decrypt(""));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are ignored unless they are RESULT_OK and the detail is loaded. Request 100
		// comes from openReplyPage: the appointment is marked replied (rank 1), and resultState 1
		// makes finish return RESULT_OK. The expiry is parsed from a string, updateTime takes the
		// gift id or 0, and avatars are rebound with the user counted.
		if (resultCode == RESULT_OK && appointment != null) {
			if (requestCode == 100) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					resultState = 1;
					ReplyData replyData = (ReplyData) extras.getSerializable(StringDecryptor.decrypt(""));
					appointment.setRank(Integer.valueOf(1));
					appointment.setExpireTime(Long.valueOf(Long.parseLong(replyData.getReplyInfo().getExpireTime())));
					appointment.setUpdateTime(Long.valueOf(replyData.getReplyInfo().getGoods() == null ? 0L
							: replyData.getReplyInfo().getGoods().getId()));
					appointment.getReplyers().setUsers(getComments(replyData.getUsers(), StringDecryptor.decrypt("")));
					Logger.log(StringDecryptor.decrypt(""), replyData.getUsers().size() + StringDecryptor.decrypt(""));
					appointment.setScore(Double.valueOf(0.0));
					bindReplyers(appointment.getReplyers().getUsers(), 1);
					updateActionButtons();
					Logger.log(StringDecryptor.decrypt(""),
							((User) replyData.getUsers().get(0)).getAvatar() + StringDecryptor.decrypt(""));
				}
			} else if (requestCode == 101) {
				// Request 101 comes from the share picker. A card describing the appointment is
				// sent to the chosen user, and handler code 1 then records that conversation.
				followUser = (User) data.getSerializableExtra(StringDecryptor.decrypt(""));
				String unit = appointment.getConsumptionType().intValue() == 0 ? StringDecryptor.decrypt("")
						: appointment.getConsumptionType().intValue() == 1 ? StringDecryptor.decrypt("")
								: StringDecryptor.decrypt("");
				String byCar = appointment.getByCar().intValue() == 1 ? StringDecryptor.decrypt("") : "";
				String msg = JsonBuilder.buildRecordJson(StringDecryptor.decrypt(""),
						appointment.getId().longValue(), appointment.getHost().getCredit().intValue(),
						DateFormatter.formatDate(appointment.getDateTime(), StringDecryptor.decrypt("")),
						unit + byCar,
						appointment.getType() == null ? 0 : appointment.getType().intValue());
				ImMessageHandler.sendRichMessage(getActivityInstance(), appointment.getTitle(),
						appointment.getTheme(), appointment.getCoverUrl(), followUser, msg, false, handler, 1);
			}
		}
	}

	/**
	 * 在回复者列表中加入或移除当前用户
	 */
	private List<User> getComments(List<User> users, String action) {
		// Finds the current user by id, or -1 when absent. One action constant adds the user only
		// when absent, and the other removes the user only when present, so repeating either
		// leaves one or zero copies. A null list becomes a new empty one, and
		// MyApplication.currentUser must be set.
		if (users == null) {
			users = new ArrayList<User>();
		}
		int index = 0;
		while (true) {
			if (index >= users.size()) {
				index = -1;
				break;
			}
			if (users.get(index).getUserId().longValue() == MyApplication.currentUser
					.getUserId().longValue()) {
				break;
			}
			index++;
		}
		if (TextUtils.equals(action, StringDecryptor.decrypt("")) && index == -1) {
			users.add(MyApplication.currentUser);
		} else if (TextUtils.equals(action, StringDecryptor.decrypt("")) && index != -1) {
			users.remove(index);
		}
		return users;
	}

	// 响应按钮的点击操作
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only users with a positive status or the host may toggle the bar; others get a
			// toast.
			case R.id.detail_buttom_switch_ll:// 输入评论区域
				if (MyApplication.hasPositiveStatus()
						|| (appointment != null
								&& appointment.getHost() != null && appointment.getHost()
								.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue())) {
					if (buttomScrollView.isExpanded()) {
						buttomScrollView.close();
					} else {
						buttomScrollView.expand();
					}
				} else {
					showToast(StringDecryptor
							.decrypt(""));
				}
				break;
			case R.id.detail_buttom_yueta_btn:
				if (isLoggedIn()) {
					// The button's tag, set in findViews and updateActionButtons, selects between
					// onAppointClick and the reply list. The reply list is given the appointment
					// id, host id, a mode string and the stage through PrefsHelper rather than
					// intent extras. Users who are not logged in go to login.
					if (StringDecryptor.decrypt("")
							.equals(yuetaBtn.getTag())) {
						onAppointClick();
					} else if (StringDecryptor
							.decrypt("").equals(yuetaBtn.getTag())) {
						PrefsHelper
								.putLong(
										StringDecryptor
												.decrypt(""),
										appointment.getId().longValue());
						PrefsHelper.putLong(
								StringDecryptor
										.decrypt(""),
								appointment.getHost().getUserId().longValue());
						PrefsHelper
								.putString(
										StringDecryptor
												.decrypt(""),
										StringDecryptor
												.decrypt(""));
						PrefsHelper
								.putInt(
										StringDecryptor
												.decrypt(""),
										appointment.getAge().intValue());
						openActivity(ReplyListActivity.class);
					}
				} else {
					gotoLogin();
				}
				break;
			case R.id.detail_buttom_cancle_hasgift_reply_btn:
				cancelAppointment();
				break;
			case R.id.jm_am_detail_cancle_nogift_reply_btn:
				cancelAppointment();
				break;
			case R.id.jm_am_detail_add_gift_btn:// 追加礼物
				AppStateUtils.reportDraft();
				loadGiftList();
				break;
			case R.id.detail_buttom_send_btn:
				if (isLoggedIn()) {
					// The tag tells a reply from a new comment. The text is trimmed, normalised
					// and kept in pendingComment before the box is cleared, because the response
					// handlers build the local entry from pendingComment.
					if (StringDecryptor.decrypt("").equals(
							commentEt.getTag())) {
						pendingComment = normalizeText(commentEt.getText()
								.toString().trim());
						commentEt.setText("");
						commentEt
								.setHint(StringDecryptor.decrypt(""));
						hideInput();
						switchLl.setOnClickListener(clickListener);
						checkDate();
					} else if (StringDecryptor.decrypt("").equals(
							commentEt.getTag())) {
						pendingComment = normalizeText(commentEt.getText()
								.toString().trim());
						commentEt.setText("");
						commentEt
								.setHint(StringDecryptor.decrypt(""));
						hideInput();
						switchLl.setOnClickListener(clickListener);
						submitComment(pendingComment);
					}
				} else {
					hideInput();
					switchLl.setOnClickListener(clickListener);
					gotoLogin();
				}
				break;
			case R.id.detail_header_head_img:
				openUserHome(appointment.getHost().getUserId().longValue());
				break;
			case R.id.detail_header_videoup_rl:
			case R.id.detail_header_videoplay_btn:
				// Without a video view, taps do nothing. Otherwise they toggle pause and play,
				// along with the play button's visibility.
				if (videoView != null) {
					if (videoView.isPlaying()) {
						videoView.pause();
						videoPlayBtn.setVisibility(View.VISIBLE);
					} else {
						videoPlayBtn.setVisibility(View.GONE);
						videoView.start();
					}
				}
				break;
			case R.id.detail_header_videodwon_btn:
				// Below API 14, only a version dialog appears. Otherwise the download runs through
				// ProgressDownloader, with the handler receiving progress. An empty path in the
				// callback means failure and restores the download button; any other path is
				// played at once.
				if (Build.VERSION.SDK_INT < 14) {
					showVersionDialog();
				} else {
					if (appointment == null) {
						showToast(StringDecryptor
								.decrypt(""));
					} else if (appointment.getVideoUrl() != null
							&& !"".equals(appointment.getVideoUrl())) {
						videoProgress.setVisibility(View.VISIBLE);
						videoTx.setVisibility(View.VISIBLE);
						videoDownBtn.setVisibility(View.GONE);
						videoDownloader = new ProgressDownloader(handler);
						videoDownloader.fetchFile(appointment.getVideoUrl(),
								new ProgressDownloader.Callback() {
									@Override
									public void onFileReady(String filePath) {
										if ("".equals(filePath)) {
											videoProgress
													.setVisibility(View.GONE);
											videoTx.setVisibility(View.GONE);
											videoDownBtn
													.setVisibility(View.VISIBLE);
											showToast(StringDecryptor
													.decrypt(""));
										} else {
											videoProgress
													.setVisibility(View.GONE);
											videoTx.setVisibility(View.GONE);
											videoUrl = filePath;
											if (videoView != null) {
												videoView
														.setDataSource(videoUrl);
												videoView.start();
												videoView
														.setVisibility(View.VISIBLE);
											}
										}
									}
								});
					} else {
						showToast(StringDecryptor
								.decrypt(""));
					}
				}
				break;
			case R.id.detail_header_msg_ll:
				openActivityWithExtra(DateThemeDetailActivity.class,
						StringDecryptor
								.decrypt(""),
						"" + appointment.getThemeId());
				break;
			case R.id.detail_header_map_ll:
				if (appointment.getLongitude() != null && appointment.getLatitude() != null) {
					Intent intentMap = new Intent(DetailTestActivitiy.this,
							DateMapActivity.class);
					intentMap.putExtra(StringDecryptor
							.decrypt(""), appointment.getLongitude());
					intentMap.putExtra(StringDecryptor
							.decrypt(""), appointment.getLatitude());
					intentMap.putExtra(StringDecryptor
							.decrypt(""), appointment.getAddress());
					intentMap.putExtra(StringDecryptor
							.decrypt(""), StringDecryptor
							.decrypt(""));
					startActivity(intentMap);
				}
				break;
			case R.id.detail_header_replyer_img_ll:
				// Only the host can open the reply list from the avatars; anyone else's tap is
				// ignored.
				if (MyApplication.currentUser != null
						&& (MyApplication.currentUser.getUserId().longValue() == appointment.getHost().getUserId().longValue())) {
					PrefsHelper
							.putLong(
									StringDecryptor
											.decrypt(""),
									appointment.getId().longValue());
					PrefsHelper.putLong(
							StringDecryptor
									.decrypt(""),
							appointment.getHost().getUserId().longValue());
					PrefsHelper
							.putString(
									StringDecryptor
											.decrypt(""),
									StringDecryptor
											.decrypt(""));
					PrefsHelper
							.putInt(
									StringDecryptor
											.decrypt(""),
									appointment.getAge().intValue());
					openActivity(ReplyListActivity.class);
				}
				break;
			case R.id.detail_header_check_all_tx:
				// Check-all only requires login here, while bindReplyers hides the link for
				// non-hosts.
				if (isLoggedIn()) {
					PrefsHelper
							.putLong(
									StringDecryptor
											.decrypt(""),
									appointment.getId().longValue());
					PrefsHelper.putLong(
							StringDecryptor
									.decrypt(""),
							appointment.getHost().getUserId().longValue());
					PrefsHelper
							.putString(
									StringDecryptor
											.decrypt(""),
									StringDecryptor
											.decrypt(""));
					PrefsHelper
							.putInt(
									StringDecryptor
											.decrypt(""),
									appointment.getAge().intValue());
					openActivity(ReplyListActivity.class);
				} else {
					gotoLogin();
				}
				break;
			case R.id.detail_header_commentText_ll:
				if (MyApplication.hasPositiveStatus()
						|| (appointment != null
								&& appointment.getHost() != null && appointment.getHost()
								.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue())) {
				if (buttomScrollView.isExpanded()) {
					buttomScrollView.close();
				} else {
					buttomScrollView.expand();
				}
				} else {
					showToast(StringDecryptor
							.decrypt(""));
				}
				break;
			// Leaving by the back area stops any running download through its cancelled flag.
			case R.id.top_main_left_ll:
				// 取消下载
				if (videoDownloader != null) {
					videoDownloader.cancelled = true;
				}
				hideInput();
				finish();
				break;
			case R.id.top_main_right_ll:
				// Host and non-host get different option labels; the popup opens below the right
				// button.
				if (MyApplication.currentUser.getUserId().longValue() == appointment
						.getHost().getUserId().longValue()) {// 是我发起的约会时
					PopupWindow optionsPopup = createOptionsPopup(true);
					optionsPopup.showAsDropDown(topBar.rightLayout);
				} else {
					PopupWindow optionsPopup = createOptionsPopup(false);

					optionsPopup.showAsDropDown(topBar.rightLayout);
				}
				break;
			default:
				break;

			}
		}
	};

	/**
	 * Pages are requested after the last loaded comment's id under event 444. When appointment
	 * reports no more, loading completes at once, and the 444 response decides whether further
	 * loads are allowed.
	 */
	public class LoadMoreListener implements DetailListView.LoadListener {
		@Override
		public void onLoad() {
			if (appointment.hasMore()) {
				Long lastCommentId = comments.get(comments.size() - 1).getId();
				Long latestTime = 0L;
				RequestFactory.buildSetRequest(
						appointment.getId().longValue(), lastCommentId,
						latestTime.intValue(), false).execute(getActivityInstance(), 444,
						StringDecryptor.decrypt(""));
			} else {
				listView.completeLoad();
			}
		}
	}

	public void playVideo(String videoPath) {
		if (videoView != null) {
			// Hides the cover and plays the given path. Any exception from the video view is
			// swallowed, leaving the cover hidden.
			try {
				videoBgImg.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				videoView.setDataSource(videoPath);
				videoView.start();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideInput() {
		// toggleSoftInput flips the keyboard, so it is called only while inputReady says the
		// keyboard is shown.
		if (inputReady) {
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(InputMethodManager.class);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			inputReady = false;
		}
	}

	private void showInput() {
		Logger.log("", StringDecryptor.decrypt(""));
		// Runs 100 ms later, after the caller's requestFocus on the input box. It then marks the
		// keyboard as shown, so the layout listener starts watching for it to close.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {// 键盘弹出
				InputMethodManager imm = (InputMethodManager) getSystemService(InputMethodManager.class);
				imm.showSoftInput(commentEt, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.SHOW_IMPLICIT);
				inputReady = true;
			}
		}, 100L);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent lets onResume read extras delivered to an already running instance.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A visible gift dialog is refreshed, which recomputes giftPayable. Extra reply data is
		// applied as in request 100 of onActivityResult, except that the users are taken as given
		// and resultState is unchanged. The extra is then cleared so a later resume does not apply
		// it again; it needs appointment loaded.
		if (giftDialog != null && giftDialog.isShowing()) {
			updateGiftDialog();
		}
		ReplyData updateData = (ReplyData) getIntent().getSerializableExtra(
				StringDecryptor.decrypt(""));
		if (updateData != null) {
			Logger.log(
					StringDecryptor
							.decrypt(""),
					StringDecryptor
							.decrypt(""));
			appointment.setRank(Integer.valueOf(1));
			appointment.setExpireTime(Long.valueOf(Long.parseLong(updateData.getReplyInfo().getExpireTime())));
			appointment
					.setUpdateTime(Long.valueOf(updateData.getReplyInfo().getGoods() == null ? 0L : updateData
							.getReplyInfo().getGoods().getId()));
			appointment.getReplyers().setUsers(updateData.getUsers());
			appointment.setScore(Double.valueOf(0.0));
			bindReplyers(appointment.getReplyers().getUsers(), 1);
			updateActionButtons();
			getIntent()
					.putExtra(
							StringDecryptor
									.decrypt(""), (Serializable) null);
		}
	}

	@Override
	protected void onPause() {
		// Playback stops and the keyboard is hidden whenever the screen pauses.
		if (videoView != null) {
			videoView.stop();
		}
		if (inputReady) {
			hideInput();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (videoDownloader != null) {
			videoDownloader.cancelled = true;
		}
	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			videoView.stop();
		}
		// A stored flag, read as true by default, is set false when the screen is destroyed.
		if (PrefsHelper.readBoolean(
				StringDecryptor.decrypt(""), true)) {
			PrefsHelper.putBoolean(
					StringDecryptor
							.decrypt(""), false);
		}
		super.onDestroy();
	}

	@Override
	public boolean superOnKeyDown(int keyCode, KeyEvent event) {
		// Any key passing through here cancels a running download before normal handling.
		if (videoDownloader != null) {
			videoDownloader.cancelled = true;
		}
		return super.superOnKeyDown(keyCode, event);
	}

	private boolean isFreeGoods(double coinPrice, double pointPrice) {
		// Only the first price is read: any non-zero coin price gives true.
		return coinPrice != 0.0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jm_gifts_cancle_btn:
			if (giftDialog != null && giftDialog.isShowing()) {
				giftDialog.dismiss();
				selectedGoods = null;
			}
			break;
		case R.id.jm_gifts_give_btn:
			// With no gift chosen, a toast appears. When giftPayable is false, the recharge screen
			// opens, with the extra key chosen by giftPriceUnit. Otherwise the gift is sent with
			// mark 3, a payment flag of 1 or 0 from giftPriceUnit, the host id and the
			// appointment's reply id.
			if (selectedGoods == null) {
				showToast(StringDecryptor
						.decrypt(""));
				break;
			}
			if (!giftPayable) {
				if (TextUtils
						.equals(giftPriceUnit, StringDecryptor.decrypt(""))) {
					openActivityWithClassExtra(
							RechargeVoiceActivity.class,
							StringDecryptor
									.decrypt(""),
							DetailTestActivitiy.class);
				} else {
					openActivityWithClassExtra(
							RechargeVoiceActivity.class,
							StringDecryptor
									.decrypt(""),
							DetailTestActivitiy.class);
				}
				break;
			}
			sendGift(
					3,
					selectedGoods.getId(),
					TextUtils.equals(giftPriceUnit,
							StringDecryptor.decrypt("")) ? 1 : 0,
					"" + appointment.getHost().getUserId().longValue(), 0,
					appointment.getReplyId().longValue());
			break;
		// The private chat with the host opens only while RongIM reports CONNECTED; otherwise the
		// tap does nothing.
		case R.id.detail_buttom_desire_ok_ll:
			// 开启与对应对象的聊天
			if (RongIM
					.getInstance()
					.getCurrentConnectionStatus()
					.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
				RongIM.getInstance().startPrivateChat(getActivityInstance(),
						"" + appointment.getHost().getUserId().longValue(),
						appointment.getHost().getNickname());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// resultState 1 returns RESULT_OK and -1 returns 507. The default value leaves whatever
		// result was set before.
		if (resultState == 1) {
			setResult(Activity.RESULT_OK);
		} else if (resultState == -1) {
			setResult(507);
		}
		super.finish();
	}

	protected void openReplyPage() {
		// Theme, host id, appointment id and host sex are stored in PrefsHelper before the next
		// screen opens. The free reply screen opens for result 100 when the user is ready, the
		// price is 0, or the stored state for this appointment id equals a constant. Otherwise
		// VipActivity opens.
		Double score = appointment.getPrice();// 约会当前费用
		PrefsHelper
				.putString(
						StringDecryptor
								.decrypt(""),
						appointment.getTheme());
		PrefsHelper
				.putLong(
						StringDecryptor
								.decrypt(""),
						appointment.getHost().getUserId().longValue());
		PrefsHelper
				.putLong(
						StringDecryptor
								.decrypt(""),
						appointment.getId().longValue());
		PrefsHelper
				.putLong(
						StringDecryptor
								.decrypt(""),
						(long) appointment.getHost().getSex().intValue());
		int width = MyApplication.deviceInfo.screenWidth;
		int height = MyApplication.deviceInfo.screenHeight;
		Logger.log(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt("") + height
						+ StringDecryptor.decrypt("")
						+ width);
		AppStateUtils.reportChoice(3);
		replyState = PrefsHelper.getString(StringDecryptor
				.decrypt("")
				+ appointment.getId());
		if (MyApplication.isUserReady() || score.doubleValue() == 0.0
				|| TextUtils.equals(replyState, StringDecryptor.decrypt(""))) {
			Intent intent2 = new Intent(this,
					FreeReplyDateActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent2, 100);
		} else {
			openActivityWithClassExtra(
					VipActivity.class,
					StringDecryptor
							.decrypt(""),
					DetailTestActivitiy.class);
		}
	}

	private PopupWindow createOptionsPopup(boolean isMe) {
		// Labels depend on whether the viewer is the host and, for the host, whether the stage is
		// 3. A background drawable is set because PopupWindow needs one to close on outside
		// touches on older Android versions, and the window is focusable. Each option click
		// dismisses the popup, then dispatches the saved label.
		View contentView = LayoutInflater.from(getActivityInstance()).inflate(
				R.layout.yh_detail_options_pop,
				null, false);//弹窗的中的面板内容
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		//获得引用
		LinearLayout optionsOneLl = (LinearLayout) contentView
				.findViewById(R.id.detail_options_option_one_ll);
		LinearLayout optionsTwoLl = (LinearLayout) contentView
				.findViewById(R.id.detail_options_option_two_ll);
		TextView optionOneTx = (TextView) contentView
				.findViewById(R.id.detail_options_option_one_tx);
		TextView optionTwoTx = (TextView) contentView
				.findViewById(R.id.detail_options_option_two_tx);
		optionOneText = null;
		optionTwoText = null;
		if (isMe) {
			if (appointment.getAge() != null && appointment.getAge().intValue() == 3) {
				optionOneTx.setText(StringDecryptor.decrypt(""));
				optionTwoTx.setText(StringDecryptor.decrypt(""));
			} else {
				optionOneTx.setText(StringDecryptor.decrypt(""));
				optionTwoTx.setText(StringDecryptor.decrypt(""));
			}
		} else {
			optionOneTx.setText(StringDecryptor.decrypt(""));
			optionTwoTx.setText(StringDecryptor.decrypt(""));
		}
		optionOneText = optionOneTx.getText().toString();
		optionTwoText = optionTwoTx.getText().toString();

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		optionsOneLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				handleOptionClick(optionOneText);
			}
		});
		optionsTwoLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				handleOptionClick(optionTwoText);
			}
		});

		return popupWindow;
	}
	
	protected void handleOptionClick(String optionTx) {
		// Dispatches by label text. One label opens the share picker for result 101 and one the
		// date picker. Another asks for confirmation before sending event 119, one sends event 555
		// at once, and one asks for confirmation before sending event 777 or going to login. Empty
		// text does nothing.
		if (!TextUtils.isEmpty(optionTx)) {
			if (TextUtils.equals(optionTx, StringDecryptor.decrypt(""))) {
				Intent shareIntent = new Intent(getActivityInstance(), ChoiceFollowActivity.class);//联系人选择
				shareIntent.putExtra(StringDecryptor.decrypt(""),
						StringDecryptor.decrypt(""));
				startActivityForResult(shareIntent, 101);
			} else if (TextUtils.equals(optionTx,
					StringDecryptor.decrypt(""))) {
				initDatePickers();
				// The picker is created once and reused. Its default selection, dateDays[1], is
				// today, since index 0 holds a constant entry.
				if (dateDialog == null) {
					dateDialog = OptionPickerDialog.create(getActivityInstance(),
							R.style.Dialog, dateDays[1], dateDays, timeSlots);
					dateDialog
							.setOptionSelectListener(new OptionPickerDialog.OptionSelectListener() {
								@Override
								public void onOptionSelected(String result, int which) {
									submitDateSchedule(result, which,
											appointment.getId().longValue());
								}
							});
				}
				dateDialog.show();
			} else if (TextUtils.equals(optionTx,
					StringDecryptor.decrypt(""))) {
				confirmDialog = new ConfirmDialog(getActivityInstance(),
						R.style.Dialog);
				confirmDialog
						.setMessage(StringDecryptor
								.decrypt(""));
				confirmDialog
						.setOnFirstClickListener(new ConfirmDialog.OnFirstClickListener() {
							@Override
							public void onFirstClick() {
								showLoadingDialog(null);
								RequestFactory.buildReplyRequest(null,
										"" + appointment.getId(), 0).execute(
										getActivityInstance(), 119);
							}
						});
				confirmDialog.show();
			} else if (TextUtils.equals(optionTx, StringDecryptor
					.decrypt(""))) {
				RequestFactory.buildCheckRequest(appointment.getId()).execute(
						getActivityInstance(), 555, StringDecryptor.decrypt(""));
			} else if (TextUtils.equals(optionTx, StringDecryptor
					.decrypt(""))) {
				// A second confirm dialog is not opened while one is showing.
				if (confirmDialog == null || !confirmDialog.isShowing()) {
					confirmDialog = new ConfirmDialog(getActivityInstance(),
							R.style.Dialog);
					confirmDialog
							.setMessage(StringDecryptor
									.decrypt(""));
					confirmDialog
							.setOnFirstClickListener(new ConfirmDialog.OnFirstClickListener() {
								@Override
								public void onFirstClick() {
									if (MyApplication.currentUser == null) {
										ActivityNavigator.startActivityWithLoginExtra(getActivityInstance(),
												DetailTestActivitiy.class);
									} else {
										RequestFactory.buildBlockRequest(appointment.getId().longValue(), 0)
												.execute(getActivityInstance(), 777,
														StringDecryptor.decrypt(""));
									}
								}
							});
					confirmDialog.show();
				}
			}
		}
	}

	private void submitDateSchedule(String when, int dateOption,
			long appointmentId) {
		// Options 0 to 3 map to categories 1, 3, 4 and 5, each with a constant time suffix. When
		// the day text contains a constant, category 2 is used and the date becomes seven days
		// from today. Calendar is lenient, so the 28th of a 31-day month plus 7 rolls to the 4th
		// of the next. The result is sent under event 118.
		int category = -1;
		String time = null;
		switch (dateOption) {
		case 0:
			category = 1;
			time = StringDecryptor.decrypt("");
			break;
		case 1:
			category = 3;
			time = StringDecryptor.decrypt("");
			break;
		case 2:
			category = 4;
			time = StringDecryptor.decrypt("");
			break;
		case 3:
			time = StringDecryptor.decrypt("");
			category = 5;
			break;
		default:
			break;
		}
		if (when.contains(StringDecryptor.decrypt(""))) {
			category = 2;
			time = StringDecryptor.decrypt("");
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH,
					calendar.get(Calendar.DAY_OF_MONTH) + 7);
			when = dayFormat.format(calendar.getTime()) + time;
		} else {
			when = when + time;
		}
		showLoadingDialog(StringDecryptor.decrypt(""));
		RequestFactory.buildSignRequest(when, category, appointmentId)
				.execute(getActivityInstance(), 118, StringDecryptor.decrypt(""));
	}

	protected void initDatePickers() {
		// The day list gets a constant entry first, then today and the following 13 days from
		// dayFormat, 15 entries in all. The four time slots are built only once.
		Calendar now = Calendar.getInstance();
		now.setTime(new Date());
		if (dateDayList == null) {
			dateDayList = new ArrayList<String>();
		}
		dateDayList.add(StringDecryptor.decrypt(""));
		dateDayList.add(dayFormat.format(now.getTime()));
		for (int i = 0; i < 13; i++) {
			now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) + 1);
			dateDayList.add(dayFormat.format(now.getTime()));
		}
		int dateLength = dateDayList.size();
		dateDays = dateDayList.toArray(new String[dateLength]);
		if (timeSlots == null) {
			if (timeSlotList == null) {
				timeSlotList = new ArrayList<String>();
				timeSlotList.add(StringDecryptor.decrypt(""));
				timeSlotList.add(StringDecryptor.decrypt(""));
				timeSlotList.add(StringDecryptor.decrypt(""));
				timeSlotList.add(StringDecryptor.decrypt(""));
			}
			int timeLength = timeSlotList.size();
			timeSlots = timeSlotList.toArray(new String[timeLength]);
		}
	}

	private boolean isLoggedIn() {
		return MyApplication.currentUser != null;
	}

	private void gotoLogin() {
		ActivityNavigator.startActivityWithLoginExtra(getActivityInstance(), DetailTestActivitiy.class);
	}

	private void openUserHome(long userId) {
		// The user's own id opens MeHomeActivity, and any other id is stored in PrefsHelper before
		// OthersHomeActivity opens. Users who are not logged in go to login.
		if (isLoggedIn()) {// 已经登录
			if (userId == MyApplication.getCurrentUserId().longValue()) {
				openActivity(MeHomeActivity.class);
			} else {
				PrefsHelper.putLong(
						StringDecryptor
								.decrypt(""), userId);
				openActivity(OthersHomeActivity.class);
			}
		} else {
			gotoLogin();
		}
	}

	private void onAppointClick() {
		// Stage comes from getAge and the sign state from getMaxAge. The host, or a sign state of
		// 1, only sees a toast. At stage 0, rank 0 opens the reply flow and rank 1 shows a toast,
		// and stages 1 to 6 each show a toast.
		int stage = appointment.getAge();
		int signState = appointment.getMaxAge();
		if (appointment.getHost().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
			showToast(StringDecryptor
					.decrypt(""));
		} else if (signState == 1) {
			showToast(StringDecryptor
					.decrypt(""));
		} else {
			switch (stage) {
			case 0:
				if (appointment.getRank().intValue() == 0) {
					openReplyPage();// 约会回复
				} else if (appointment.getRank().intValue() == 1) {
					showToast(StringDecryptor
							.decrypt(""));
				}
				break;
			case 1:
				showToast(StringDecryptor
						.decrypt(""));
				break;
			case 2:
				showToast(StringDecryptor
						.decrypt(""));
				break;
			case 3:
				showToast(StringDecryptor
						.decrypt(""));
				break;
			case 4:
			case 5:
			case 6:
				showToast(StringDecryptor
						.decrypt(""));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 设置约会视频背景和约会视频的基本ui
	 */
	void bindVideoArea() {
		// With a video, the area is made square at the display width and the cover image is
		// loaded. With a cover image, a portrait cover sets the height to screenWidth × width /
		// height (1080 × 600 / 900 = 720), otherwise to the screen width, and a tap opens the
		// picture viewer. Without either, a 720:192 banner is used, e.g. 288 px at a width of
		// 1080.
		if (appointment.getVideoUrl() != null && !"".equals(appointment.getVideoUrl())) {// 有视频
			videoDownBtn.setVisibility(View.VISIBLE);
			videoBelowRl.getLayoutParams().height = getWindowManager()
					.getDefaultDisplay().getWidth();
			videoUpRl.getLayoutParams().height = getWindowManager()
					.getDefaultDisplay().getWidth();
			ImageLoader bitmap = new ImageLoader(
					appointment.getVideoCover(),
					appointment.getVideoCover() + StringDecryptor.decrypt(""));
			bitmap.display(videoBgImg,
					getWindowManager().getDefaultDisplay().getWidth());
		} else if (!TextUtils.isEmpty(appointment.getCoverUrl())) {// 封面图片显示
			ScreenInfo info = MyApplication.deviceInfo;
			int width = info.screenWidth;
			int height = (int) appointment.getCoverHeight();
			int orginWidth = (int) appointment.getCoverWidth();
			int heightDraweeView;
			if (height > 0 && orginWidth > 0 && height > orginWidth) {
				heightDraweeView = (info.screenWidth * orginWidth) / height;
			} else {
				heightDraweeView = width;
			}
			videoUpRl.getLayoutParams().height = heightDraweeView;
			String imageUrl = appointment.getCoverUrl();
			ImageLoader drawImg = new ImageLoader(imageUrl,
					appointment.getCoverUrl());
			drawImg.display(this.videoBgImg,
					info.screenWidth);
			final PhotoDetailDialog pdd = new PhotoDetailDialog(this,
					null, false);
			final List<MultiPictureBean> bs = new ArrayList<MultiPictureBean>();
			MultiPictureBean picture = new MultiPictureBean();
			picture.setUrl(imageUrl);
			bs.add(picture);
			videoBgImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pdd.showPictures(0, bs);
					pdd.show();
				}
			});
		} else {
			int width = MyApplication.deviceInfo.screenWidth;
			int height = width * 192 / 720;
			videoUpRl.getLayoutParams().height = height;
			if (appointment.getType() != null && appointment.getType().intValue() != 0) {
				videoBgImg.setImageResource(MyApplication.categoryPictures
						.get(appointment.getType()).intValue());
			} else if (appointment.getType() == null || appointment.getType().intValue() == 0) {
				// Default-type appointments pick one of the custom pictures by host id modulo 3,
				// spreading ids across indexes 0 to 2.
				int index = (int) (appointment.getHost().getUserId() % 3L);
				videoBgImg
						.setImageResource(MyApplication.customPictures
								.get(index).intValue());
			}
		}
	}
}
