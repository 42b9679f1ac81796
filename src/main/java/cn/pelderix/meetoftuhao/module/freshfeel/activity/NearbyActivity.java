/*
 * Drives the nearby-users screen: builds a single-page pager around a grid of users, routes taps
 * from that grid through one Handler keyed by message codes, and turns each server reply in
 * onJsonResponse into UI or stored state by the request code it was sent with. Startup runs
 * onCreate, then initData, which either posts message 50 at once or first waits for a region pick;
 * message 50 then builds the fragments and the pager. The Handler cases and the response cases
 * share targetUser, selectedIndex and appointment, so a response acts on whatever those fields
 * hold when it arrives. Many steps hand values to other screens through PrefsHelper entries rather
 * than Intent extras.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabBar;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.nearby.NearbyGridAdapter;
import cn.pelderix.meetoftuhao.module.freshfeel.dialog.AppointmentDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyFragment;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.view.RegionDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateFormatter;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;
import cn.pelderix.meetoftuhao.utils.ImMessageHandler;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.Analytics;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.image.ImageLoader;
import frame.net.upload.HttpResponse;
import frame.storage.DataCache;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 隔壁，nearby
 */
public class NearbyActivity extends BaseWithRedActivity {
	// 用户列表
	PageList<User> userPage = new PageList<User>();
	private FragmentPagerAdapter pagerAdapter;
	private List<Fragment> fragments;

	/**
	 * Key for the cached nearby user list; it is passed to the adapter and fragment, and message
	 * 51 reads the same cache entry by it.
	 */
	private String listKey = StringDecryptor.decrypt(""); // 隔壁用户列表的key
	private NearbyFragment nearbyPage;
	private DataCache<ConcurrentHashMap<String, Object>> cache = new DataCache<ConcurrentHashMap<String, Object>>();
	/**
	 * Index of the grid item last acted on; message 34 and message 41 set it, and response 118
	 * stores it so message 28 can refresh that row.
	 */
	private int selectedIndex = -1; // 当前选择用户的index
	/**
	 * Time of the last accepted tap for message 34; it is only updated when a tap gets past the
	 * 1500 ms gate.
	 */
	private long lastClickTime = 0;

	private SignDialog signPanel;
	private Agora agora;
	private ConcurrentHashMap<String, Object> userInfoMap;
	private int initState = 1;
	private String[] areaCodes;// 地点，经纬度
	/**
	 * Time of the last accepted action for isWithinInterval; a rejected call leaves it unchanged.
	 */
	private long lastActionTime = 0;
	/**
	 * Created anew by each message 32 before the details request goes out; bindAppointment fills
	 * it when response 222 arrives, so it must not run before 32.
	 */
	private AppointmentDialog progressDialog2;
	/**
	 * Shared by the Handler cases, requestCall, response 331 and the async chat callbacks, which
	 * read it when they run, not when the action started.
	 */
	private User targetUser; // 当前选择的用户
	private RegionDialog loginDialog;
	private boolean needLogin;
	/**
	 * Set by response 222 and read by messages 456 and 789, handleAppointment,
	 * showPermissionDialog, requestOrder and response 401; those paths check it or run after 222
	 * has filled it.
	 */
	public AppointmentMessage appointment; // 约会的信息
	/**
	 * Set in showPermissionDialog from a per-appointment preference and compared again in response
	 * 401 to decide whether that preference is cleared.
	 */
	private String pendingState;
	private Sign sign;
	private ViewPager viewPager;

	/**
	 * Created while the activity is being built on the main thread, so every message here runs on
	 * the UI thread and can touch views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 28:
				Logger.log(
						StringDecryptor.decrypt(""),
						StringDecryptor.decrypt(""));
				// msg.obj must be a String here; onResume and response 118 post one of the two
				// state constants compared below.
				String state = (String) msg.obj;
				String position = PrefsHelper
						.getString(StringDecryptor.decrypt(""));
				Logger.log(StringDecryptor.decrypt(""), "");
				if (!TextUtils.isEmpty(position) && nearbyPage != null) {

					if (nearbyPage.adapter != null && nearbyPage.adapter.getPageList() != null) {
						// The stored position must be a decimal integer string, or parseInt
						// throws; only the upper bound is checked against the list size.
						int index = Integer.parseInt(position);
						Vector<User> listUser = nearbyPage.adapter.getPageList().getList();
						if (listUser != null && listUser.size() > index) {
							User user = listUser.get(index);
							if (TextUtils.equals(state, StringDecryptor.decrypt(""))) {
								user.setVerifyStatus(2);
							} else if (TextUtils.equals(state, StringDecryptor.decrypt(""))) {
								user.setPhotoCount(1);
							}
							// The row is written back and the page list reset so
							// notifyDataSetChanged redraws the changed user; a state matching
							// neither constant still triggers a redraw with no change.
							listUser.set(index, user);
							nearbyPage.adapter.getPageList().setList(listUser);
							nearbyPage.adapter.notifyDataSetChanged();
						}
					}
				}
				PrefsHelper.readString(StringDecryptor.decrypt(""), null);
				break;

			case 30:
				if (nearbyPage != null && nearbyPage.listView != null) {
					if (nearbyPage.listView.getFirstVisiblePosition() > 0) {
						// 列表滑动时不能setSelection 否则setSelection时列表为停止状态时正常，为滑动状态时会停留在滑动到停止状态的位置
						// 但能setSelectionFromTop 那就先停止滑动再setSelectionFromTop
						CommonUtils.stopFling(nearbyPage.listView);
						nearbyPage.listView.setSelectionFromTop(0, 0);
					}
					// The refresh runs whether or not the list was scrolled; the reset to the top
					// only happens when the first visible row is past 0.
					nearbyPage.listView.triggerRefresh();
				}
				break;

			case 32:
				AppStateUtils.reportSwitch();
				targetUser = (User) msg.obj;
				// The dialog receives this handler, so it can post back to it.
				progressDialog2 = new AppointmentDialog(NearbyActivity.this, R.style.Dialog, handler);
				PrefsHelper.putLong(StringDecryptor.decrypt(""), targetUser.getLastOnlineTime());
				// Requests appointment details as action 222, sending the stored strings F and G
				// with 5 and true; response 222 dismisses the loading dialog shown below and fills
				// progressDialog2.
				RequestFactory
						.buildUpdateUserRequest(PrefsHelper.getLong(StringDecryptor.decrypt("")),
								MyApplication.getStoredStringF(), MyApplication.getStoredStringG(), 5, true)
						.execute(getActivityInstance(), 222, StringDecryptor.decrypt(""));

				progressDialog2.show();
				showLoadingDialog(StringDecryptor.decrypt(""));
				break;

			case 33:
				if (!isLoggedIn()) {
					gotoLogin();
				} else {
					targetUser = (User) msg.obj;

					// 融云聊天
					if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {

						// The user id is turned into a String because the chat API takes string
						// target ids.
						RongIM.getInstance().startPrivateChat(getActivityInstance(), targetUser.getUserId() + "", targetUser.getNickname());

					} else {
						showToast(StringDecryptor.decrypt(""));
					}
				}
				break;

			case 34:
				if (!isLoggedIn()) {
					gotoLogin();
				} else {
					long current = System.currentTimeMillis();
					// Debounce example: an accepted tap at 10,000 ms sets lastClickTime to 10,000;
					// a tap at 11,000 is dropped (1000 is not over 1500), and one at 11,600 goes
					// through.
					if (current - lastClickTime > 1500) {
						lastClickTime = current;

						targetUser = (User) msg.obj;
						selectedIndex = msg.arg1;
						// Looks up the saved conversation state for this user; with no map or an
						// empty status the status falls back to a constant before the test below.
						userInfoMap = ImMessageHandler.getConversationState(targetUser.getUserId() + "");
						String status;
						if (userInfoMap != null) {
							status = (String) userInfoMap.get(StringDecryptor.decrypt(""));
							if (TextUtils.isEmpty(status)) {
								status = StringDecryptor.decrypt("");
							}
						} else {
							status = StringDecryptor.decrypt("");
						}
						// Only when both the status and the photo count string match the constants
						// is a greeting sent through the server; every other case opens the
						// private chat directly.
						if (TextUtils.equals(status, StringDecryptor.decrypt("")) && TextUtils.equals(targetUser.getPhotoCount() + "", StringDecryptor.decrypt(""))) {
							AppStateUtils.reportLaunch();
							sendGreetRequest(targetUser);
						} else {

							// 融云打开聊天
							if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {

								RongIM.getInstance().startPrivateChat(getActivityInstance(), targetUser.getUserId() + "", targetUser.getNickname());

							} else {
								showToast(StringDecryptor.decrypt(""));
							}
						}
					}
				}
				break;

			case 35:
				if (!isLoggedIn()) {
					gotoLogin();
				} else {
					targetUser = (User) msg.obj;
					// 打开图片详情
					// 存储图片位置
					int selectedIndex = msg.arg1;
					// Values for the image detail screen are passed through preferences here, with
					// only the user sent as an Intent extra.
					PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
					PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
					// This selectedIndex is the local variable from msg.arg1, not the field, so
					// the field keeps its previous value after this case.
					PrefsHelper.putString(StringDecryptor.decrypt(""), selectedIndex + "");
					Intent intent = new Intent(NearbyActivity.this, HeadImageDetailActivity.class);
					intent.putExtra(StringDecryptor.decrypt(""), targetUser);
					startActivity(intent);
				}
				break;

			case 41:
				// 邀请视频通话
				if (isWithinInterval(1000)) {
					// The interval check runs before the login check, so even taps that would
					// redirect to login are held to one per second.
					break;
				}
				// Login is checked first so targetUser and selectedIndex are only replaced for a
				// logged-in user.
				if (!isLoggedIn()) {
					gotoLogin();
				} else {
					targetUser = (User) msg.obj;
					selectedIndex = msg.arg1;

					// Both branches open the same prompt dialog, with type 1 when the current
					// user's getLongitude() value is at least the configured call price and type 2
					// otherwise; the second argument 1 is the amount requestCall later receives.
					if (AgoraCallHelper.isCallEnabled()) {
						// 声网视频已开启
						if (MyApplication.currentUser.getLongitude() >= MyApplication.userConfig.getCallPrice()) {
							showRechargeDialog(1, 1);
						} else {
							Analytics.trackRechargePrompt();
							showRechargeDialog(2, 1);
						}
					} else {
						showToast(StringDecryptor.decrypt(""));
					}
				}
				break;

			// Order matters: initPager reads the fragments list that initFragments builds, and it
			// needs viewPager from showRatingDialog.
			case 50:
				initFragments();
				initPager();
				openAppSettings();
				break;
			// Each delivery comes from the delayed messages onRefreshBroadcast schedules; it does
			// nothing while LaunchMiniProActivity is already on top or a stored flag is set.
			case 51:
				// 循环执行
				if (!TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()), LaunchMiniProActivity.class.getCanonicalName())
						&& !PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
					// This local cache hides the field of the same name, and its entry is looked
					// up by listKey.
					DataCache<PageList<User>> cache = new DataCache<PageList<User>>();
					// With no cached list the launch activity opens without a user; with a cached
					// but empty list nothing opens.
					if (cache.get(listKey) == null || cache.get(listKey).getList() == null) {
						openActivity(LaunchMiniProActivity.class);
					} else {
						List<User> vipUsers = cache.get(listKey).getList();
						if (vipUsers != null && !vipUsers.isEmpty()) {
							// Picks a uniformly random cached user, for example index 2 of a
							// five-user list, and passes it as an extra.
							User user = vipUsers.get(new Random().nextInt(vipUsers.size()));
							openActivityWithExtra(LaunchMiniProActivity.class, StringDecryptor.decrypt(""), user);
						}
					}
				}
				break;
			case 456:
				// 根据约会id 打开约会详情
				if (appointment != null) {
					// CLEAR_TOP brings back an existing DetailTestActivitiy instance in the task
					// instead of stacking another; the appointment and host ids go through
					// preferences.
					Intent intent2 = new Intent();
					intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent2.setClass(NearbyActivity.this, DetailTestActivitiy.class);
					PrefsHelper.putLong(StringDecryptor.decrypt(""), appointment.getId());
					PrefsHelper.putLong(StringDecryptor.decrypt(""), appointment.getHost().getUserId());
					PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					startActivity(intent2);
				}
				break;

			// 触发约会
			case 789:
				// Requires a loaded appointment; handleAppointment then decides from its fields
				// whether to book or only show a toast.
				if (!isLoggedIn()) {
					gotoLogin();
				} else {
					if (appointment != null) {
						AppStateUtils.reportChoice(1);
						handleAppointment();
					}
				}
				break;

			}
		}
	};

	/**
	 * Sends action 301 only when the config flag is set; response 301 opens the mini program with
	 * the returned ids.
	 */
	public void showCreateDateDialog() {
		if (MyApplication.isConfigFlagSet()) {
			RequestFactory.buildLevelUpRequest(PayActivity1.getPayChannelCode(2), 1, MyApplication.userConfig.getPayScene())
					.execute(getActivityInstance(), 301, StringDecryptor.decrypt(""));
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			default:
				break;
			}
		}
	};

	/**
	 * type picks the dialog variant and the stay action: 1 starts a call request, 2 opens the
	 * recharge screen, and any other value only dismisses.
	 */
	private void showRechargeDialog(final int type, final int amount) {
		final PayFcoinPromptDialog dialog = new PayFcoinPromptDialog(getActivityInstance(), type);
		dialog.setListener(new PayFcoinPromptDialog.PromptListener() {

			@Override
			public void onExit() {
				dialog.dismiss();
			}

			// Each branch dismisses, and the final dismiss covers the default case as well.
			@Override
			public void onStay() {
				// For type 1, amount is passed as the first argument of requestCall, so message
				// 41's 1 becomes the call type sent to the server.
				switch (type) {
				case 1:
					// 声网视频
					requestCall(amount, 0);
					dialog.dismiss();
					break;
				case 2:
					// 充值
					openActivityWithExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), 1);
					dialog.dismiss();
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Does nothing at all when calls are disabled or the signaling service is missing or offline,
	 * so no loading dialog is left open on those paths.
	 */
	private void requestCall(int type, int state) {
		if (AgoraCallHelper.isCallEnabled()) {

			// 先判断是否监听消息
			if (SignalingService.agoraSignal != null
					&& SignalingService.agoraSignal.isOnline() == 1) {
				// Response 331 dismisses this loading dialog whether the call succeeds or fails.
				showLoadingDialog(StringDecryptor.decrypt(""));
				RequestFactory
						.buildScheduleRequest(targetUser.getUserId(), type, state)
						.execute(getActivityInstance(), 331,
								StringDecryptor.decrypt(""));
			}
		}
	}

	/**
	 * 距上次操作是否在间隔时间内（小于间隔时间返回true）
	 *
	 * @param interval 时间间隔，单位毫秒
	 */
	private boolean isWithinInterval(int interval) {
		// Example: with lastActionTime 10,000 and interval 1000, a call at 10,400 returns true and
		// keeps 10,000, while one at 11,200 stores 11,200 and returns false; Math.abs also rejects
		// calls when the clock went backwards by under the interval.
		long currentTime = System.currentTimeMillis();
		if (Math.abs(currentTime - lastActionTime) < interval) {
			return true;
		}
		lastActionTime = currentTime;
		return false;
	}

	/**
	 * When no user is logged in, finish() in onCreate makes Android go straight to onDestroy
	 * without onStart or onResume, so onResume can rely on navViews being set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 未登录打开登录页
		if (MyApplication.currentUser == null) {
			// Hands off to the login path with this class as the target, then closes this
			// instance.
			ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(), NearbyActivity.class);
			finish();
		} else {
			// showRatingDialog must run right after the layout is set, since it finds the pager
			// and tab bar views that later steps use.
			setContentView(R.layout.yh_nearby_main);
			showRatingDialog();
			initData();
			Analytics.trackPageOpen();
		}
	}

	/**
	 * Opens the coupon screen only when a coupon is stored; it runs last in message 50, after the
	 * pager exists.
	 */
	private void openAppSettings() {
		if (GainCouponActivity.hasStoredCoupon()) {
			openActivity(GainCouponActivity.class);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Action 111 fetches the region chosen at activation; its response stores that region or
		// an empty string.
		RequestFactory.buildAgreeRequest().execute(getActivityInstance(), 111);
		signPanel = new SignDialog(R.style.Dialog, this);
		needLogin = getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false);
		// 没有位置信息时弹出区域选择
		if (needLogin || ((!TextUtils.isEmpty(MyApplication.getStoredStringF()) || !TextUtils.isEmpty(MyApplication.getStoredStringG())) && !TextUtils.isEmpty(MyApplication.getStoredStringJ()))) {
			// The UI is built by posting message 50 rather than calling it directly, so it runs
			// after onCreate returns; the region dialog path posts the same message once a region
			// is picked.
			handler.obtainMessage(50).sendToTarget();
		} else {
			showLoginDialog();
		}
	}

	/**
	 * 区域选择框
	 */
	private void showLoginDialog() {
		// Back presses on the region dialog go to double-back exit because the screen has no list
		// to fall back to until a region is chosen.
		initState = 0;
		MyApplication.getCachedStringMapR();
		loginDialog = new RegionDialog(this, R.style.Dialog, StringDecryptor.decrypt(""));
		loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
				// Only the key-up of Back is handled; the key-down is passed on, so one press does
				// not count twice toward the exit check.
				if (keyCode == KeyEvent.KEYCODE_BACK && arg2.getAction() == KeyEvent.ACTION_UP) {
					handleDoubleBackExit();
					return true;
				} else {
					return false;
				}
			}
		});
		loginDialog.setOnSelectListener(new RegionDialog.RegionPickListener() {

			@Override
			public void onSelected(String region, String detail) {
				// When region equals either constant the lookup uses detail instead; the chosen
				// name is stored in preferences along with its area codes.
				if (!region.equals(StringDecryptor.decrypt("")) && !region.equals(StringDecryptor.decrypt(""))) {
					areaCodes = MyApplication.cachedStringMapR.get(region);
					PrefsHelper.putString(StringDecryptor.decrypt(""), region);
				} else {
					areaCodes = MyApplication.cachedStringMapR.get(detail);
					PrefsHelper.putString(StringDecryptor.decrypt(""), detail);
				}
				// A missing map entry becomes an empty two-slot array, so the two stores below
				// write null instead of throwing.
				if (areaCodes == null) areaCodes = new String[2];
				PrefsHelper.putString(StringDecryptor.decrypt(""), areaCodes[1]);
				PrefsHelper.putString(StringDecryptor.decrypt(""), areaCodes[0]);
				// The suffix is appended only once: a detail string that already ends with it is
				// stored as is.
				if (!detail.endsWith(StringDecryptor.decrypt(""))) {
					detail = detail + StringDecryptor.decrypt("");
				}
				PrefsHelper.putString(StringDecryptor.decrypt(""), detail);
				PrefsHelper.putString(StringDecryptor.decrypt(""), "");
				PrefsHelper.putString(StringDecryptor.decrypt(""), detail);

				// Device info (action 666) is only sent when a user id exists; its response only
				// dismisses the progress dialog.
				if (MyApplication.getCurrentUserId() != null) {
					RequestFactory.buildDeviceInfoRequest().execute(getActivityInstance(), 666);
				}
				// Builds the screen the same way as the direct path in initData.
				handler.obtainMessage(50).sendToTarget();
			}
		});
		loginDialog.show();
	}

	/**
	 * Sends the sign-in request as action 88 only for a logged-in user; response 88 records the
	 * day so shouldSignIn returns false afterwards.
	 */
	private void requestSignIn() {
		if (MyApplication.currentUser != null) {
			RequestFactory.buildBlacklistRequest().execute(getActivityInstance(), 88);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both flags are read with a default of false, so a missing entry means no row refresh.
		boolean readProfile = PrefsHelper.readBoolean(StringDecryptor.decrypt(""), false);
		boolean editInfo = PrefsHelper.readBoolean(StringDecryptor.decrypt(""), false);
		// 编辑资料页修改的信息
		if (editInfo) {
			// When editInfo is set, this resume only refreshes the row: the tab selection and the
			// sign-in check below are skipped until the next resume.
			handler.obtainMessage(28, StringDecryptor.decrypt("")).sendToTarget();
		} else {
			if (readProfile) {
				// 打开刷新个人资料
				handler.obtainMessage(28, StringDecryptor.decrypt("")).sendToTarget();
			}
			// navViews is assigned in showRatingDialog during onCreate.
			navViews.selectTab(navViews.tabNearby);

			// 签到
			if (shouldSignIn()) {
				requestSignIn();
			}
		}
	}

	/**
	 * True only for a logged-in user of sex 1 whose stored value differs from today's formatted
	 * date joined with their user id; response 88 writes that same combination for codes 0 and 2,
	 * which blocks a second request that day.
	 */
	private Boolean shouldSignIn() {
		return MyApplication.currentUser != null && MyApplication.currentUser.getSex() == 1
				&& !(new SimpleDateFormat(StringDecryptor.decrypt("")).format(new Date()) + MyApplication.currentUser.getUserId())
				.equals(PrefsHelper.getString(StringDecryptor.decrypt("")))
				? true
				: false;
	}

	@Override
	public void onRefreshBroadcast() {

		// Scheduling needs the config flag, a nonzero reminder switch, a non-null time list and an
		// unset stored flag; setting the flag first keeps a repeat broadcast from adding another
		// batch.
		if (MyApplication.isConfigFlagSet() && MyApplication.userConfig.getReminderSwitch() != 0
				&& MyApplication.userConfig.getReminderTimes() != null && !PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
			PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
			// 循环时间倒计时，提醒
			for (int i = 0; i < MyApplication.userConfig.getReminderTimes().size(); i++) {
				// One message 51 per list entry, spaced a minute apart: three entries fire at 0,
				// 60,000 and 120,000 ms.
				handler.sendEmptyMessageDelayed(51, i * 1000 * 60);
			}

		}
	}

	@Override
	public void checkDate() {
	}

	/**
	 * 立即搭讪
	 */
	protected void sendGreetRequest(User targetUser) {
		// Response 118 dismisses this loading dialog on both success and failure.
		showLoadingDialog(null);
		RequestFactory.buildMatchRequest(targetUser.getUserId() + "", targetUser.getSex() + "", 1)
				.execute(getActivityInstance(), 118, StringDecryptor.decrypt(""));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onJsonResponse(HttpResponse response, int action) {
		// Every action except 88, 111 and 666 reads fields from this parsed object; an action code
		// not listed here is ignored.
		JSONObject result = response.getJson();

		// Each case matches the request code passed to execute(), for example 331 from requestCall
		// and 401 from requestOrder.
		switch (action) {
		case 88:
			dismissProgressDialog();

			// Code 0 is a fresh sign-in shown in the dialog, code 2 only records the day, and any
			// other code shows the server's message.
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				sign = ResponseParser.parseSign(response.getJson());
				showSign(sign);
				// 标记已签到
				if (!MyApplication.configHolder.isSigned()) {
					MyApplication.configHolder.setSigned(true);
				}
				// 签到时间
				String currentDate = new SimpleDateFormat(StringDecryptor.decrypt("")).format(new Date());
				PrefsHelper.putString(StringDecryptor.decrypt(""), currentDate + MyApplication.currentUser.getUserId());
			} else if (response.getJson().optInt(StringDecryptor.decrypt("")) == 2) {
				// 签到时间
				String currentDate = new SimpleDateFormat(StringDecryptor.decrypt("")).format(new Date());
				PrefsHelper.putString(StringDecryptor.decrypt(""), currentDate + MyApplication.currentUser.getUserId());
			} else {
				showToast(response.getJson().optString(StringDecryptor.decrypt("")));
			}
			break;
		// 获取声网频道id
		case 110:
			// Reached through the action-110 event request sent when response 331 fails; it only
			// parses and logs the returned id.
			if (result.optInt(StringDecryptor.decrypt("")) == 0) {
				agora = ResponseParser.parseAgoraConfigWithId(response.getJson());
				int id = agora.getId();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + id);
			}
			break;
		// 用户激活时选择的地点
		case 111:
			// An empty region string is treated like failure, and both write a stored value so a
			// stale region never survives.
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0 && !TextUtils.isEmpty(response.getJson().optString(StringDecryptor.decrypt("")))) {
				// 存储活跃时其所选区域
				PrefsHelper.putString(StringDecryptor.decrypt(""), response.getJson().optString(StringDecryptor.decrypt("")));
			} else {
				PrefsHelper.putString(StringDecryptor.decrypt(""), "");
			}
			break;
		// 立即搭讪
		case 118:
			// On success, the greeted row is refreshed through message 28 and the greeting is then
			// sent over IM using the targetUser field.
			dismissProgressDialog();
			if (result.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));

				// selectedIndex here is the field set by message 34, which is the path that
				// started this greeting.
				PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
				PrefsHelper.putString(StringDecryptor.decrypt(""), selectedIndex + "");
				handler.obtainMessage(28, StringDecryptor.decrypt("")).sendToTarget();
				sendGreetMessage(ResponseParser.parseGreet(response.getJson()));
				Analytics.trackGreetSent();

			} else {
				showToast(result.optString(StringDecryptor.decrypt("")));
			}
			break;
		// 邀约详情
		case 222:
			// The loading dialog was opened by message 32 alongside progressDialog2.
			dismissProgressDialog();
			if (result.optInt(StringDecryptor.decrypt("")) == 0) {
				appointment = ResponseParser.parseAppointmentDetail(response.getJson());
				long price = appointment.getPrice().longValue();
				// The dialog is filled when not logged in or when the host is someone else;
				// getCurrentUserId() is only read once the login check has passed.
				if (!isLoggedIn() || appointment.getHost().getUserId().longValue() != MyApplication.getCurrentUserId().longValue()) {
					bindAppointment(appointment);
				}
			} else {
				showToast(response.getString(StringDecryptor.decrypt("")));
			}
			break;
		// 打开小程序
		case 301:
			// The mini program is launched only when both the app id and the original id are
			// non-empty; an empty path opens its home page.
			if (result.optInt(StringDecryptor.decrypt("")) == 0) {
				String appId = result.optString(StringDecryptor.decrypt(""));
				String originId = result.optString(StringDecryptor.decrypt(""));
				String path = result.optString(StringDecryptor.decrypt(""));
				if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(originId)) {
					IWXAPI api = WXAPIFactory.createWXAPI(getActivityInstance(), appId);
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName = originId; // 填小程序原始id
					req.path = path; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
					// The constant's misspelled name is the one the SDK declares.
					req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
					api.sendReq(req);
				}
			}
			break;
		// Code 0 means the request went through, and a second field then tells whether the call
		// can start.
		case 331:
			dismissProgressDialog();
			if (result.optInt(StringDecryptor.decrypt("")) == 0) {
				if (result.optInt(StringDecryptor.decrypt("")) == 1) {
					Analytics.trackCallSuccess();
					agora = ResponseParser.parseAgoraConfig(response.getJson());
					String callerChannelId = agora.getAppId();
					String myChannelId = agora.getAccount();
					// Equal appId and account values end the case here with a toast; this break
					// leaves the whole switch, so the location update below is skipped on this
					// path.
					if(TextUtils.equals(callerChannelId,myChannelId)){
						showToast(StringDecryptor.decrypt(""));
						break;
					}else{
						// Status 1 is set on the shared targetUser before it is passed to the call
						// screen with the call config, false and 1002.
						targetUser.setStatus(1);
						openActivityWithFourExtras(ChatSingleCallActivity.class, StringDecryptor.decrypt(""), targetUser, StringDecryptor.decrypt(""), agora, StringDecryptor.decrypt(""), false, StringDecryptor.decrypt(""), 1002);
					}
				} else {
					Analytics.trackCallFailed();
					// 拨打声网视频失败可以提示一下
					String msg = result.optString(StringDecryptor.decrypt(""));
					showToast(TextUtils.isEmpty(msg) ? StringDecryptor.decrypt("") : msg);
				}

				// The update is applied on inner success or failure alike, but only when the field
				// is present and not JSON null.
				if (!result.isNull(StringDecryptor.decrypt(""))) {
					MyApplication.updateLocation(null, result.optDouble(StringDecryptor.decrypt("")));
				}
			} else {
				// A failed request shows a toast and sends an event request as action 110.
				showToast(StringDecryptor.decrypt(""));
				RequestFactory.buildEventRequest(2, 4, System.currentTimeMillis(), 0, 0)
						.execute(getActivityInstance(), 110, StringDecryptor.decrypt(""));
			}
			break;

		case 401:
			dismissProgressDialog();
			if (result.optInt(StringDecryptor.decrypt("")) == 0) {
				// The reply count is only raised for users that are not yet ready;
				// showPermissionDialog logs the same count.
				if (!MyApplication.isUserReady()) {
					MyApplication.userConfig.setReplyCount(MyApplication.userConfig.getReplyCount() + 1);
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + MyApplication.userConfig.getReplyCount());
				}
				// result.optDouble returns NaN for a missing field, so both values reach
				// updateLocation even when absent.
				MyApplication.updateLocation(result.optDouble(StringDecryptor.decrypt("")), result.optDouble(StringDecryptor.decrypt("")));
				// 统计
				AppStateUtils.reportMode(0);

				// The message content carries the appointment id, a long parsed from the response
				// (a missing or non-numeric value throws) and the current user id.
				String messageType = StringDecryptor.decrypt("");
				String content = JsonBuilder.buildTimedJson(StringDecryptor.decrypt(""), appointment.getId(),
						Long.parseLong(result.optString(StringDecryptor.decrypt(""))), MyApplication.currentUser.getUserId(), StringDecryptor.decrypt(""));
				String targetId = appointment.getHost().getUserId() + "";
				// 发送邀约
				ImMessageHandler.sendTextMessage(messageType, targetId, content, null, 0);
				// After sending, the conversation count is set to 1 and the unread notice for the
				// host is consumed.
				ImMessageHandler.saveConversationCount(targetId, 1);
				// 消除未读通知
				ImMessageHandler.consumeUnreadNotice(targetId);
				Analytics.trackDateRequested();

				// The per-appointment preference read in showPermissionDialog is cleared only when
				// pendingState matched that constant.
				if (TextUtils.equals(pendingState, StringDecryptor.decrypt(""))) {
					PrefsHelper.putString(StringDecryptor.decrypt("") + appointment.getId(), null);
				}
				showToast(StringDecryptor.decrypt(""));
			} else {
				showToast(result.optString(StringDecryptor.decrypt("")));
			}
			break;
		// Only dismisses the progress dialog; the success branch is empty.
		case 666:
			dismissProgressDialog();
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
			}
			break;
		}
	}

	/**
	 * Status -1 shows the reward and day count, 0 shows the reward without the day count, and any
	 * other status shows the day count and loads the image at size 300. The coin value is cast to
	 * int, so 2.9 displays as 2.
	 */
	protected void showSign(Sign sign) {
		if (sign.getStatus() == -1) {
			signPanel.rewardPanel.setVisibility(View.VISIBLE);
			signPanel.daysText.setVisibility(View.VISIBLE);
			signPanel.rewardText.setText((int) sign.getCoin() + StringDecryptor.decrypt(""));
			signPanel.daysText.setText(sign.getDays() + "");
			signPanel.rewardIcon.setVisibility(View.VISIBLE);
			signPanel.signImage.setVisibility(View.GONE);
		} else if (sign.getStatus() == 0) {
			signPanel.rewardPanel.setVisibility(View.VISIBLE);
			signPanel.daysText.setVisibility(View.GONE);
			signPanel.rewardText.setText((int) sign.getCoin() + StringDecryptor.decrypt(""));
			signPanel.rewardIcon.setVisibility(View.VISIBLE);
			signPanel.signImage.setVisibility(View.GONE);
		} else {
			signPanel.rewardPanel.setVisibility(View.GONE);
			signPanel.daysText.setVisibility(View.VISIBLE);
			signPanel.daysText.setText(sign.getDays() + "");
			signPanel.rewardIcon.setVisibility(View.GONE);
			signPanel.signImage.setVisibility(View.VISIBLE);
			new ImageLoader(sign.getImageUrl(), null).display(signPanel.signImage, 300);
		}
	}

	/**
	 * 发送打招呼消息
	 */
	protected void sendGreetMessage(final Greet msg) {
		// type is final so the send callback can read it; a null type is stored as a constant
		// string.
		final Integer type = msg.getType();
		TextMessage rcMessage = TextMessage.obtain(msg.getContent());
		rcMessage.setExtra(msg.getExtra());
		// Nothing is sent when the client is not connected; only a toast is shown.
		if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			// The callback uses the targetUser field when it runs, so a later tap that replaces
			// the field changes the user it records.
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetUser.getUserId() + "", rcMessage, null, null, new RongIMClient.SendMessageCallback() {
				@Override
				public void onSuccess(Integer arg0) {
					// 存储私聊信息
					userInfoMap = ImMessageHandler.getConversationState(targetUser.getUserId() + "");

					// Without a saved map a new one with five entries is built and saved;
					// otherwise the existing state is updated field by field, with nulls for the
					// values it leaves alone.
					if (userInfoMap == null) {
						userInfoMap = new ConcurrentHashMap<String, Object>();
						userInfoMap.put(StringDecryptor.decrypt(""), targetUser.getOnlineStatus() == null ? StringDecryptor.decrypt("") : targetUser.getOnlineStatus() + "");
						userInfoMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						userInfoMap.put(StringDecryptor.decrypt(""), type == null ? StringDecryptor.decrypt("") : type + "");
						userInfoMap.put(StringDecryptor.decrypt(""), true);
						userInfoMap.put(StringDecryptor.decrypt(""), targetUser.getSex() == null ? StringDecryptor.decrypt("") : targetUser.getSex() + "");
						ImMessageHandler.saveConversationMap(targetUser.getUserId() + "", userInfoMap);
					} else {
						ImMessageHandler.saveConversationState(targetUser.getUserId() + "", null, type == null ? StringDecryptor.decrypt("") : type + "", true, targetUser.getOnlineStatus() == null ? StringDecryptor.decrypt("") : targetUser.getOnlineStatus() + "",
								targetUser.getSex() == null ? StringDecryptor.decrypt("") : targetUser.getSex() + "", null, null, null);
					}
					// 保存一条私聊数量
					ImMessageHandler.saveConversationCount(targetUser.getUserId() + "", 1);
					// Fetches up to two latest messages to see whether the conversation holds more
					// than the greeting.
					RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetUser.getUserId() + "", 2, new RongIMClient.ResultCallback() {
						@Override
						public void onSuccess(Object arg0) {
							List<io.rong.imlib.model.Message> messages = (List<io.rong.imlib.model.Message>) arg0;
							// With at most one message the conversation is removed; with two or
							// more it is kept untouched.
							if (messages != null && messages.size() > 1) {

							} else {
								// The removal is posted to the UI thread because this callback can
								// arrive off it.
								runOnUiThread(new Runnable() {
									public void run() {
										RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetUser.getUserId() + "", null);
									}
								});
							}
						}

						@Override
						public void onError(RongIMClient.ErrorCode arg0) {
						}
					});
				}

				@Override
				public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
				}
			}, null);
		} else {
			showToast(StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Requires progressDialog2 from message 32; every label is taken from the appointment's host
	 * and fields.
	 */
	private void bindAppointment(AppointmentMessage appointment) {
		progressDialog2.actionButton.setTag(StringDecryptor.decrypt(""));

		progressDialog2.avatarImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(appointment.getHost().getAvatar())));
		progressDialog2.nameText.setText(appointment.getHost().getNickname());

		if (appointment.getHost().getHeight() > 0) {
			progressDialog2.heightTag.setVisibility(View.VISIBLE);
		} else {
			progressDialog2.heightTag.setVisibility(View.GONE);
		}

		if (appointment.getHost().getSex() == 0) {
			// 女
			progressDialog2.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			progressDialog2.sexIcon.setImageResource(R.drawable.icon_sex_woman);
		} else {
			// 男
			progressDialog2.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			progressDialog2.sexIcon.setImageResource(R.drawable.icon_sex_man);

		}
		progressDialog2.ageText.setText("" + appointment.getHost().getAge());
		DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(""));
		// The raw distance is divided by 1000.0 before formatting, so 2350 is formatted from 2.35.
		String distance = df.format(appointment.getHost().getDistance() / 1000.0);
		progressDialog2.distanceText.setText(distance
				+ StringDecryptor.decrypt(""));
		progressDialog2.ruleText.setText("" + appointment.getRuleText());
		progressDialog2.areaText.setText(appointment.getTheme() + "");
		// 选择时间
		String time = DateFormatter.formatWithWeekday(appointment.getDateTime(), StringDecryptor.decrypt(""), null);
		// Slots 1 to 5 each append their own suffix to the formatted date; 0 uses a different
		// two-argument format; any other value leaves timeText as it was.
		int i = appointment.getTimeSlot();
		if (i == 1) {
			progressDialog2.timeText.setText(time + StringDecryptor.decrypt(""));
		} else if (i == 2) {
			progressDialog2.timeText.setText(time + StringDecryptor.decrypt(""));
		} else if (i == 3) {
			progressDialog2.timeText.setText(time + StringDecryptor.decrypt(""));
		} else if (i == 4) {
			progressDialog2.timeText.setText(time + StringDecryptor.decrypt(""));
		} else if (i == 5) {
			progressDialog2.timeText.setText(time + StringDecryptor.decrypt(""));
		} else if (i == 0) {
			progressDialog2.timeText.setText(DateFormatter.formatWithWeekday(appointment.getDateTime(), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
		}
		progressDialog2.locationText.setText("" + appointment.getAddress());

		// Rank 1 shows the inactive background and turns clicks off; any other rank restores the
		// active look and clicks.
		if (appointment.getRank() == 1) {
			progressDialog2.actionButton.setBackgroundResource(R.drawable.nearby_btn_is_bg);
			progressDialog2.actionButton.setClickable(false);
			progressDialog2.actionButton.setText(StringDecryptor.decrypt(""));
		} else {
			progressDialog2.actionButton.setBackgroundResource(R.drawable.nearby_btn_bg);
			progressDialog2.actionButton.setClickable(true);
			progressDialog2.actionButton.setText(StringDecryptor.decrypt(""));
		}
	}

	// 不调用super，不保存界面状态
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		// The flag reads as true when absent, so the write happens unless it was already false.
		if (PrefsHelper.readBoolean(StringDecryptor.decrypt(""), true)) {
			PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
		}
		super.onDestroy();
	}

	/**
	 * Despite its use in onCreate, it shows no dialog: it finds the pager and builds the bottom
	 * tab bar, and reselecting the current tab posts message 30 to jump to the top and refresh.
	 */
	void showRatingDialog() {
		viewPager = (ViewPager) findViewById(R.id.nearby_viewpager);
		navViews = new BottomTabBar(this, findViewById(R.id.yh_bottom));
		navViews.setReselectListener(new BottomTabBar.TabReselectListener() {

			@Override
			public void onReselected() {
				handler.obtainMessage(30).sendToTarget();
			}
		});
	}

	/**
	 * Builds the single NearbyFragment with an adapter over userPage and the same listKey; message
	 * 28 and 30 use this fragment through nearbyPage.
	 */
	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		nearbyPage = new NearbyFragment(createAdapter(userPage, listKey), listKey);
		fragments.add(nearbyPage);
	}

	/**
	 * A new adapter replaces any earlier one; getCount and getItem read the fragments field, so
	 * initFragments must run first.
	 */
	private void initPager() {
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
	}

	/**
	 * The adapter receives this activity's handler, so grid items can post the message codes
	 * handled above.
	 */
	private PageListAdapter<User> createAdapter(PageList<User> page, String key) {
		return new NearbyGridAdapter(getActivityInstance(), page, key, handler);
	}

	// 监听实体键
	@Override
	public boolean superOnKeyDown(int keyCode, KeyEvent event) {
		// Every hardware key routed here goes to double-back exit and is reported as consumed.
		handleDoubleBackExit();
		return true;
	}

	/**
	 * Checks only that a current user object exists.
	 */
	private boolean isLoggedIn() {
		return MyApplication.currentUser != null;
	}

	private void gotoLogin() {
		ActivityNavigator.startActivityWithLoginExtra(getActivityInstance(), LoginEnterActivity.class);
	}

	/**
	 * 根据约会的限制条件处理约会请求
	 */
	private void handleAppointment() {
		// age and maxAge are limit codes read from the appointment; a self-hosted appointment and
		// maxAge 1 are both rejected before age is checked.
		int age = appointment.getAge();
		int maxAge = appointment.getMaxAge();

		// 发布者是自己
		if (appointment.getHost().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
			showToast(StringDecryptor.decrypt(""));
		}
		else if (maxAge == 1) {
			showToast(StringDecryptor.decrypt(""));
		} else {
			// Only age 0 with rank 0 reaches booking; age 0 with rank 1 and ages 1 to 6 show
			// toasts, and any other value does nothing.
			switch (age) {
			case 0:
				if (appointment.getRank() == 0) {
					showPermissionDialog();
				}
				else if (appointment.getRank() == 1) {
					showToast(StringDecryptor.decrypt(""));
				}
				break;
			case 1:
				showToast(StringDecryptor.decrypt(""));
				break;
			case 2:
				showToast(StringDecryptor.decrypt(""));
				break;
			case 3:
				showToast(StringDecryptor.decrypt(""));
				break;

			case 4:
			case 5:
			case 6:
				showToast(StringDecryptor.decrypt(""));
				break;
			}
		}
	}

	/**
	 * Sends action 401 with only the appointment id set; response 401 dismisses this loading
	 * dialog and sends the invitation message.
	 */
	private void requestOrder() {
		showLoadingDialog(StringDecryptor.decrypt(""));
		RequestFactory.buildContactRequest(appointment.getId(), null, null, null, 0L, 0)
				.execute(getActivityInstance(), 401, StringDecryptor.decrypt(""));
	}

	/**
	 * The score is unboxed for the zero test below, so getScore() must not be null here; theme,
	 * host id and appointment id are stored first for the screens that follow.
	 */
	protected void showPermissionDialog() {
		Double price = appointment.getScore();
		PrefsHelper.putString(StringDecryptor.decrypt(""), appointment.getTheme());
		PrefsHelper.putLong(StringDecryptor.decrypt(""), appointment.getHost().getUserId());
		PrefsHelper.putLong(StringDecryptor.decrypt(""), appointment.getId());

		int remainBookmarks = MyApplication.userConfig.getRemainBookmarks();
		int remainTicket = MyApplication.userConfig.getReplyCount();

		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + remainTicket + StringDecryptor.decrypt("") + remainBookmarks);

		// The key is a prefix joined with the appointment id, so each appointment has its own
		// pending value.
		pendingState = PrefsHelper.getString(StringDecryptor.decrypt("") + appointment.getId());

		// A ready user always books; otherwise a zero score or a matching pending value books, and
		// anything else opens VipActivity with this class as the extra.
		if (MyApplication.isUserReady()) {
			requestOrder();
		}
		else if (price == 0 || TextUtils.equals(pendingState, StringDecryptor.decrypt(""))) {
			requestOrder();
		} else {
			openActivityWithClassExtra(VipActivity.class, StringDecryptor.decrypt(""), NearbyActivity.class);
		}
	}
}
