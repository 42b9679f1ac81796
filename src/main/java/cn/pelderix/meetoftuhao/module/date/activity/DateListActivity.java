/*
 * Hosts the date screen: a two-page ViewPager with a segmented top bar, a bottom tab bar, a
 * sliding overflow filter panel and a floating publish button. Page 0 is a web or list fragment
 * and page 1 is a theme fragment. Startup runs through onCreate, which either asks for a region
 * first or posts message 50 to the handler; that message fills the title and builds the pages. Tab
 * radios, pager swipes and selectTab2 keep currentTab, pageIndex and the checked radio in step.
 * The overflow panel is inflated lazily from a ViewStub and toggled through overflowOpen; closing
 * it with the finish button saves the type filter and triggers a list refresh through the handler.
 * Server replies arrive in onJsonResponse by action code, including a daily sign-in check started
 * from onResume.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabBar;
import cn.pelderix.meetoftuhao.module.base.view.SegmentTopBar;
import cn.pelderix.meetoftuhao.module.date.adapter.DateFragmentAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.CityDateWebFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.DateListFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.DateThemeFragment2;
import cn.pelderix.meetoftuhao.module.date.view.TypeListDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.module.user.view.CityDialog;
import cn.pelderix.meetoftuhao.module.user.view.RegionDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.image.ImageLoader;
import frame.listener.ClickDelayListener;
import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;
import frame.view.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the click, stub-inflate and fragment callback interfaces itself, so a single onClick
 * switch and a single onInflate switch serve all the views registered here.
 */
public class DateListActivity extends BaseWithRedActivity implements View.OnClickListener, ViewStub.OnInflateListener, DateListFragment.OnPageChangeListener, DateThemeFragment2.OnTabChangeListener {
	
	RelativeLayout publishLayout;
	
	/**
	 * Parallel to typeLabels by index: updateTypeLabel matches an id here and shows the label at
	 * the same index of typeLabels.
	 */
	public static final int[] typeIds = {};	
	public static final String[] typeLabels = { StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), 
			StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), 
			StringDecryptor.decrypt(""), 
			StringDecryptor.decrypt(""), 
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""), 
			StringDecryptor.decrypt("") };
	
	/**
	 * Set by onInflate once the ViewStub has inflated; showRatingDialog checks it because a
	 * ViewStub can be inflated only once.
	 */
	private boolean floatInflated;
	private RelativeLayout floatBg;
	private RelativeLayout floatRoot;
	private View floatView;
	private ViewStub floatStub;

	/**
	 * True while the overflow panel is shown; every close path clears it before calling hideFloat,
	 * and the back-key, tab and finish handling all read it.
	 */
	private boolean overflowOpen = false;
	
	private TranslateAnimation slideInAnimation;
	private TranslateAnimation slideOutAnimation;

	private CityDialog cityDialog;
	private String[] regionInfo;
	private RegionDialog regionDialog;
	
	
	private TypeListDialog typeDialog;
	
	private LinearLayout wantGoLayout;
	private LinearLayout typeLayout;
	private TextView typeText;
	/**
	 * Starts from the stored value (default -1), but onCreate resets it to -1 and stores that
	 * back; the type dialog updates it and the finish button persists it.
	 */
	private int typeIndex = PrefsHelper.readInt(StringDecryptor.decrypt(""), -1);
	
	private CityDateWebFragment promptFragment;
	private DateListFragment listFragment;
	private DateThemeFragment2 remoteFragment;
	
	private ViewPager contentPager; //content主视图
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private DateFragmentAdapter pagerAdapter;
	/**
	 * Updated by the pager listener; sent as arg2 of message 40 to pick which list refreshes, and
	 * checked by the finish button before it stores the type filter.
	 */
	private int pageIndex = 0; //当前页码
	
	private User user = new User();
	private int loginState = 1;
	
	private boolean fromNotification;
	
	private SegmentTopBar topBar;
	private Sign sign;
	private SignDialog signDialog;
	
	/**
	 * Set in onResume and read in onPause to report the seconds spent on screen.
	 */
	private long resumeTime;

	/**
	 * Message 30 scrolls the list page to the top and refreshes it after the overflow panel
	 * closes; 40 handles a bottom-tab reselect, with arg2 choosing the list (0) or the topic list
	 * (1); 50 updates the title and rebuilds the pager.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 30:
					// Skipped while listFragment or its list view is missing.
					if(listFragment != null && listFragment.listView !=null) {
						if (listFragment.listView.getFirstVisiblePosition() > 0) {
							CommonUtils.stopFling(listFragment.listView);
							listFragment.listView.setSelectionFromTop(0, 0);
						}
						listFragment.listView.triggerRefresh();
						// Brings the publish button back and resets refreshing, so the scroll
						// listener's next hide decision is not suppressed.
						setPublishVisible(false);
						refreshing = false;
					}
				  break;
				case 40:
					RefreshListView refreshView = null;
					// arg2 carries pageIndex from the reselect listener; for example, reselecting
					// on the topics page sends arg2 1 and refreshes remoteFragment.topicsList.
					if (msg.arg2 == 0) {
						refreshView = listFragment.listView;
						setPublishVisible(false);
						refreshing = false;
					}else if (msg.arg2 == 1) {
						refreshView = remoteFragment.topicsList;
					}
					// Gated by CommonUtils.isIntervalElapsed(500L). A list already at its first
					// row is refreshed; otherwise the tap only scrolls it back to the top, so a
					// later reselect does the refresh.
					if (CommonUtils.isIntervalElapsed(500L)) {
						if (refreshView.getFirstVisiblePosition() == 0) {
							refreshView.triggerRefresh();
						} else {
							CommonUtils.stopFling(refreshView);
							refreshView.setSelection(0);
							refreshView.setSelectionFromTop(0, 0);
						}
					}
				  break;
				case 50:
					refreshTopBarTitle();
					setupPagers();
				  break;
			}
		}
	};
	
	/**
	 * Reacts only when a radio becomes checked; selectTab2 unchecks both radios first, and those
	 * uncheck events are ignored here.
	 */
	CompoundButton.OnCheckedChangeListener tabCheckListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked) {
				switch (buttonView.getId()) {
					case R.id.top_center_segment_red_first_rb:
						// selectTab2 sets currentTab before calling setChecked, so the nested
						// onCheckedChanged it triggers hits the currentTab guard and does not
						// recurse.
						selectTab2(0);
						topBar.leftImageTextLayout.setVisibility(View.VISIBLE);
						// Creates a list fragment only when page 0 holds neither fragment; this
						// instance is not added to the pager.
						if (promptFragment == null && listFragment == null) listFragment = DateListFragment.newInstance(0);
						contentPager.setCurrentItem(0);
						break;
					case R.id.top_center_segment_red_second_rb:
						MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
						selectTab2(1);
						// Switching to the second tab closes an open overflow panel with the same
						// slide-up used elsewhere.
						if (overflowOpen) {
							overflowOpen = false;
							hideFloat(showRatingDialog(), 0, 0, 0, -1);
						}
						// Hides the location button that toggles the overflow panel while the
						// second tab is active.
						topBar.leftImageTextLayout.setVisibility(View.GONE);
						if (remoteFragment == null) remoteFragment = DateThemeFragment2.newInstance(1);
						contentPager.setCurrentItem(1);
						break;
				}
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(),DateListActivity.class);
			finish();
		}else {
			setContentView(R.layout.yh_activity_date_list);
			initViews();
			initTopBar();
			// Must run before the scroll listener can start a fade, because fadeAnimation stays
			// null until this call.
			initFadeAnimation();
			
			// The action 111 reply is handled in onJsonResponse, which stores or clears a string
			// preference.
			RequestFactory.buildAgreeRequest().execute(getActivityInstance(), 111);
			
			//签到
			signDialog = new SignDialog(R.style.Dialog, this);
			
			fromNotification = getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false);
			// && binds tighter than ||: the region dialog shows when the screen was not opened
			// from a notification and either both stored strings G and F are empty or J is empty.
			// Otherwise the pager is built right away via message 50.
			if (!fromNotification && (TextUtils.isEmpty(MyApplication.getStoredStringG()) && TextUtils.isEmpty(MyApplication.getStoredStringF())
					||TextUtils.isEmpty(MyApplication.getStoredStringJ()))) {
				showPermissionDialog();
			}else {
				handler.obtainMessage(50).sendToTarget();
			}
			// Runs after both branches, so each launch starts with no type filter and overrides
			// the value read in the field initializer.
			typeIndex = -1;
			PrefsHelper.putInt(StringDecryptor.decrypt(""), typeIndex);
		}
	}
	
	/**
	 * Shown before the pages exist; the pager is built only when a region is picked, through
	 * message 50 sent from onSelected.
	 */
	private void showPermissionDialog() {
		loginState = 0;
		MyApplication.getCachedStringMapR();
		regionDialog = new RegionDialog(this, R.style.Dialog, StringDecryptor.decrypt(""));
		regionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back on key release goes to the double-back exit and is consumed; other keys and
				// the press event return false and are left to the dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
					handleDoubleBackExit();
				else return false;
				return true;
			}
		});
		regionDialog.setOnSelectListener(new RegionDialog.RegionPickListener() {

			@Override
			public void onSelected(String str, String showRegName) {
				// For two specific values of str, the display name is the lookup key; otherwise
				// str itself is. The match is stored in regionInfo.
				if (str.equals(StringDecryptor.decrypt("")) || str.equals(StringDecryptor.decrypt(""))) {
					regionInfo = MyApplication.cachedStringMapR.get(showRegName);
					PrefsHelper.putString(StringDecryptor.decrypt(""), showRegName);
				}else {
					regionInfo = MyApplication.cachedStringMapR.get(str);
					PrefsHelper.putString(StringDecryptor.decrypt(""), str);
				}
				// A missing entry becomes an empty two-slot array, so the next two writes store
				// null instead of throwing.
				if (regionInfo == null) regionInfo = new String[2];
				PrefsHelper.putString(StringDecryptor.decrypt(""), regionInfo[1]);
				PrefsHelper.putString(StringDecryptor.decrypt(""), regionInfo[0]);
				// Makes the stored display name end with the expected suffix, appending it at most
				// once.
				if (!showRegName.endsWith(StringDecryptor.decrypt(""))) showRegName += StringDecryptor.decrypt("");
				PrefsHelper.putString(StringDecryptor.decrypt(""), showRegName);
				
				PrefsHelper.putString(StringDecryptor.decrypt(""), "");
				PrefsHelper.putString(StringDecryptor.decrypt(""), showRegName);
				// The device info request (action 666) is sent only when a user id exists; its
				// reply just dismisses the progress dialog.
				if (MyApplication.getCurrentUserId() != null) {
					RequestFactory.buildDeviceInfoRequest().execute(getActivityInstance(), 666);
				}
				handler.obtainMessage(50).sendToTarget();
			}
		});
		regionDialog.show();
	}
	
	/**
	 * Starts the sign-in request (action 88) only for a logged-in user whose hasPositiveStatus
	 * check passes; the reply is handled in onJsonResponse.
	 */
	private void openAppSettings() {
		if (MyApplication.currentUser == null || !MyApplication.hasPositiveStatus())
			return;
		RequestFactory.buildBlacklistRequest().execute(getActivityInstance(), 88);
	}

	/**
	 * Does not call super, so no instance state, fragment state included, is written into
	 * outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	/**
	 * Rebuilds the page list from scratch, so repeated message 50 never stacks pages. Page 0 is
	 * the web fragment when userConfig is enabled and hasPositiveStatus holds, and then the
	 * publish button is hidden; otherwise page 0 is a fresh DateListFragment. Page 1 is always a
	 * new DateThemeFragment2.
	 */
	private void setupPagers(){
		fragments.clear();
		if(MyApplication.userConfig != null && MyApplication.userConfig.isEnabled() && MyApplication.hasPositiveStatus()) {
			promptFragment = CityDateWebFragment.newInstance(0);
			fragments.add(promptFragment);
			topBar.redFirstRadio.setText(StringDecryptor.decrypt(""));
			publishLayout.setVisibility(View.GONE);
		}else {
			listFragment = DateListFragment.newInstance(0);
			fragments.add(listFragment);
		}
		remoteFragment = DateThemeFragment2.newInstance(1);
		fragments.add(remoteFragment);
		pagerAdapter = new DateFragmentAdapter(getSupportFragmentManager(), fragments);
		contentPager.setAdapter(pagerAdapter);
		contentPager.setOnPageChangeListener(pageChangeListener);
		contentPager.setCurrentItem(0);
	};
	
	//页面切换
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageSelected(int arg0) {
			selectTab2(arg0);
			pageIndex = arg0;
		}
	};
	
	@Override
	public void onJsonResponse(HttpResponse response, int action) {
		if (action == 111) {
			// Stores the returned string only when the status is 0 and the string is non-empty;
			// any other reply clears the preference to an empty string.
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0 && !TextUtils.isEmpty(response.getJson().optString(StringDecryptor.decrypt("")))) {
				PrefsHelper.putString(StringDecryptor.decrypt(""), response.getJson().optString(StringDecryptor.decrypt("")));
			}else {
				PrefsHelper.putString(StringDecryptor.decrypt(""), "");
			}
		}else if(action == 666) {
			dismissProgressDialog();
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {}
		}else if(action == 88) {
			dismissProgressDialog();
			// Status 0 parses and shows the sign result, then stores today's formatted date plus
			// the user id, so needsSignRefresh skips the request for the rest of that date.
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				sign = ResponseParser.parseSign(response.getJson());
					
				showSignResult(sign);
				signDialog.show();

				if(!MyApplication.configHolder.isSignPromptShown()) {
					MyApplication.configHolder.setSignPromptShown(true);
				}
				SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decrypt(""));
				String signDate = sdf.format(new Date());
				PrefsHelper.putString(StringDecryptor.decrypt(""), signDate + MyApplication.currentUser.getUserId());			
			}else if(response.getJson().optInt(StringDecryptor.decrypt("")) == 2){
				SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decrypt(""));
				String signDate = sdf.format(new Date());
				PrefsHelper.putString(StringDecryptor.decrypt(""), signDate + MyApplication.currentUser.getUserId());
			}else {
				// Any other status shows the server message as a toast and records nothing, so the
				// next onResume asks again.
				showToast(response.getJson().optString(StringDecryptor.decrypt("")));
			}
		}
	}
	/**
	 * Fills signDialog by status. -1 shows the coin reward and the day count; 0 shows the reward
	 * without days; any other value hides the reward and shows the days plus an image loaded from
	 * the URL. The coin is cast to int, so 12.9 shows as 12.
	 */
	protected void showSignResult(Sign sign) {
		if(sign.getStatus() == -1) { 
			signDialog.rewardPanel.setVisibility(View.VISIBLE);
			signDialog.daysText.setVisibility(View.VISIBLE);
			signDialog.rewardText.setText((int)sign.getCoin() + StringDecryptor.decrypt(""));		
			signDialog.daysText.setText("" + sign.getDays());			
			signDialog.rewardIcon.setVisibility(View.VISIBLE);
			signDialog.signImage.setVisibility(View.GONE);

		}else if(sign.getStatus() == 0) { 
			signDialog.rewardPanel.setVisibility(View.VISIBLE);
			signDialog.daysText.setVisibility(View.GONE);
			signDialog.rewardText.setText((int)sign.getCoin() + StringDecryptor.decrypt(""));			
			signDialog.rewardIcon.setVisibility(View.VISIBLE);
			signDialog.signImage.setVisibility(View.GONE);
			
		}else { 
			signDialog.rewardPanel.setVisibility(View.GONE);
			signDialog.daysText.setVisibility(View.VISIBLE);
			signDialog.daysText.setText("" + sign.getDays());		
			signDialog.rewardIcon.setVisibility(View.GONE);
			signDialog.signImage.setVisibility(View.VISIBLE);
			ImageLoader loader = new ImageLoader(sign.getImageUrl(), null);
			loader.display(signDialog.signImage, 300);
		}	
	}

	/**
	 * Uses the red segment radios instead of segmentGroup. Both radios share tabCheckListener,
	 * while three top bar views and the want-go button route to onClick.
	 */
	private void initTopBar() {
		
		topBar = new SegmentTopBar(this, findViewById(R.id.yh_top));
		
		topBar.leftImageIcon.setImageResource(R.drawable.icon_positioning);
		refreshTopBarTitle();
		topBar.leftLayout.setVisibility(View.GONE);
		topBar.leftImageTextLayout.setVisibility(View.VISIBLE);
		topBar.rightLayout.setVisibility(View.VISIBLE);
		topBar.redFirstRadio.setText(StringDecryptor.decrypt(""));
		topBar.redSecondRadio.setText(StringDecryptor.decrypt(""));
		topBar.segmentGroup.setVisibility(View.GONE);
		topBar.redLayout.setVisibility(View.VISIBLE);
		topBar.centerLayout.setVisibility(View.VISIBLE);
		
		topBar.leftImageTextLayout.setOnClickListener(this);
		topBar.finishText.setOnClickListener(this);
		topBar.rightImage.setOnClickListener(this);
		topBar.redFirstRadio.setOnCheckedChangeListener(tabCheckListener);
		topBar.redSecondRadio.setOnCheckedChangeListener(tabCheckListener);
		
		wantGoLayout = (LinearLayout) findViewById(R.id.datelist_right_mywantgo);
		wantGoLayout.setOnClickListener(this);
	}
	
	/**
	 * Shows the location title only when stored string H is non-empty; otherwise it clears the
	 * title.
	 */
	private void refreshTopBarTitle() {
		if(!TextUtils.isEmpty(MyApplication.getStoredStringH())) {
			topBar.leftImageText.setText(getLocationTitle());
		}else {
			topBar.leftImageText.setText("");
		}
	}
	
	/**
	 * Builds the title from stored string H minus one trailing suffix character, plus a separator
	 * and a label chosen by sex (0 versus any other value). A null sex yields the bare location.
	 */
	private String getLocationTitle() {
		String userType = "";
		if (MyApplication.currentUser.getSex() != null) {
			if (MyApplication.currentUser.getSex() == 0) userType = StringDecryptor.decrypt("");
			else userType = StringDecryptor.decrypt("");
		}
		
		String st = trimTrailingChar(MyApplication.getStoredStringH());
		if (!TextUtils.isEmpty(userType)) return st + StringDecryptor.decrypt("") + userType;
		return st;
	}
	
	private int currentTab=0;
	
	/**
	 * The currentTab guard stops the setChecked calls below from re-entering through
	 * tabCheckListener. Tab 1 also clears the publish badge flag and shows the want-go button; tab
	 * 0 hides that button.
	 */
	protected void selectTab2(int tabPos) {		
		if(currentTab!=tabPos){
			currentTab=tabPos;
			
			topBar.redFirstRadio.setChecked(false);
			topBar.redSecondRadio.setChecked(false);
			
			switch(currentTab) {
				case 0:
					topBar.redFirstRadio.setChecked(true);
					wantGoLayout.setVisibility(View.GONE);
					break;
				
				case 1:
					if (MyApplication.configHolder.isPublishBadgeShown()) {
						MyApplication.configHolder.setPublishBadgeShown(false);
						topBar.unreadImage.setVisibility(View.GONE);
					}
					topBar.redSecondRadio.setChecked(true);
					wantGoLayout.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}		
	}

	/**
	 * Drops one trailing character when it matches the suffix; null or empty input is returned
	 * unchanged.
	 */
	private String trimTrailingChar(String routeValue) {
		if (!TextUtils.isEmpty(routeValue) && routeValue.endsWith(StringDecryptor.decrypt(""))) 
			routeValue = routeValue.substring(0, routeValue.length() - 1);
		return routeValue;
	}
	
	private void initViews() {
		contentPager = (ViewPager) findViewById(R.id.datelist_center_content_pager);
		floatRoot = (RelativeLayout) findViewById(R.id.dateList_overflow_float_rl);
		floatBg = (RelativeLayout) findViewById(R.id.dateList_overflow_float_bg_rl);
		floatStub = (ViewStub) findViewById(R.id.yh_date_float_include);
		//发起约
		publishLayout = (RelativeLayout) findViewById(R.id.datelist_publish_date_yue_rl);
		publishLayout.setOnClickListener(new ClickDelayListener(this, 500));
		
		navViews = new BottomTabBar(this, findViewById(R.id.yh_bottom));
		navViews.setReselectListener(new BottomTabBar.TabReselectListener() {
			
			@Override
			public void onReselected() {
				// Sends message 40 with pageIndex as arg2, but only while a list fragment exists.
				if(listFragment != null) handler.obtainMessage(40, 0, pageIndex).sendToTarget();
			}
		});
		
		bindFloatListener();
	}
	
	private void bindFloatListener() {
		floatStub.setOnInflateListener(this);
	}
	
	/**
	 * Needs typeLayout from initFloatViews, so it runs only after the stub has been inflated.
	 */
	private void initFloatClicks() {
		floatBg.setOnClickListener(this);
		String _locality = "";
		if (!TextUtils.isEmpty(MyApplication.getStoredStringH())) _locality = MyApplication.getStoredStringH();
		else _locality = MyApplication.getStoredStringJ();

		if (!TextUtils.isEmpty(_locality) && _locality.endsWith(StringDecryptor.decrypt(""))) 
			_locality = _locality.substring(0, _locality.length() - 1);

		typeLayout.setOnClickListener(this);
	}
	
	protected void showCreateDateDialog() {
		MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
	}
	
	
	/**
	 * Returns the overflow panel view. On first use it inflates the ViewStub and wires the panel's
	 * clicks and type label once. Every show and hide call gets its target view here, so hiding
	 * also inflates the panel if it was never shown.
	 */
	public View showRatingDialog() {
		if (!floatInflated) {
			floatStub.inflate();
			initFloatViews();
		}
			
		// floatView stays null until the first call after inflation, so the setup here runs once.
		if (floatView == null) {
			floatView = findViewById(R.id.yh_date_float_inflate_id);
			initFloatClicks();
			updateTypeLabel(0);
		}

		return floatView;
	}
	
	private void initFloatViews() {
		typeText = (TextView) findViewById(R.id.dateList_float_type_text);
		typeLayout = (LinearLayout) findViewById(R.id.dateList_float_type_ll);
	}

	/**
	 * Makes the panel root visible before animating and shows the finish text that closes the
	 * panel.
	 */
	void showFloat(View curView, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) { 
		floatRoot.setVisibility(View.VISIBLE);
		topBar.finishText.setText(StringDecryptor.decrypt(""));
		topBar.finishText.setVisibility(View.VISIBLE);
		animateFloatIn(curView, fromXDelta, toXDelta, fromYDelta, toYDelta);
	}
	
	private void animateFloatIn(final View curView, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		// Deltas are fractions of the parent size: showFloat is called with fromY -1 and toY 0,
		// which slides the panel down into place from one parent height above, over 300 ms.
		slideInAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, fromXDelta, TranslateAnimation.RELATIVE_TO_PARENT, toXDelta, TranslateAnimation.RELATIVE_TO_PARENT, fromYDelta, TranslateAnimation.RELATIVE_TO_PARENT, toYDelta);
		slideInAnimation.setDuration(300);
		curView.startAnimation(slideInAnimation);
	}
	
	/**
	 * Hiding takes 200 ms and sets floatRoot to GONE only when the animation ends, so the panel
	 * stays visible while it slides out.
	 */
	private void animateFloatOut(View curView, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		slideOutAnimation	= new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, fromXDelta, TranslateAnimation.RELATIVE_TO_PARENT, toXDelta, TranslateAnimation.RELATIVE_TO_PARENT, fromYDelta, TranslateAnimation.RELATIVE_TO_PARENT, toYDelta);
		slideOutAnimation.setDuration(200);
		slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				floatRoot.setVisibility(View.GONE);
			}
		});
		curView.startAnimation(slideOutAnimation);
	}
	
	public void hideFloat(View curView, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		topBar.finishText.setVisibility(View.GONE);
		animateFloatOut(curView, fromXDelta, toXDelta, fromYDelta, toYDelta);
	}
	
	/**
	 * Replaces the stored intent so onResume reads the newest extras, such as the city id.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Logs a page event only when page 0 is showing.
		if (contentPager != null && contentPager.getCurrentItem() == 0)
			MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt("")); // 页面统计
		
		resumeTime = System.currentTimeMillis();
		
		String cityId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		// A non-empty city extra checks the top bar's firstRadio.
		if(!TextUtils.isEmpty(cityId)) {
			topBar.firstRadio.setChecked(true);			
		}
		
		navViews.selectTab(navViews.tabDate);
		
		checkDate();
		
		// The sign-in check runs on each resume until the stored date plus user id matches the
		// current one.
		if (needsSignRefresh()){
			openAppSettings();	
		}
		
		// A one-shot preference flag, cleared at once, swaps page 0 to the web fragment when
		// userConfig is enabled and pages exist. listFragment is then set to null, which stops
		// reselect refreshes and the overflow toggle.
		if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
			PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
			
			if(MyApplication.userConfig != null && MyApplication.userConfig.isEnabled() && fragments != null && !fragments.isEmpty()) {
				if (!(fragments.get(0) instanceof CityDateWebFragment)) {
					promptFragment = CityDateWebFragment.newInstance(0);
					fragments.set(0, promptFragment);
					pagerAdapter.notifyDataSetChanged();
					topBar.redFirstRadio.setText(StringDecryptor.decrypt(""));
					publishLayout.setVisibility(View.GONE);
					
					listFragment = null;
				}
			}
		}
	}

	/**
	 * Returns false when there is no user. Otherwise it returns true unless the stored value
	 * equals the current formatted date followed by the user id; for example, a value stored on an
	 * earlier date no longer matches.
	 */
	private Boolean needsSignRefresh() {
		Boolean refresh = false;
		if (MyApplication.currentUser != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decrypt(""));
			String signDate = sdf.format(new Date());

			if ((signDate+MyApplication.currentUser.getUserId()).equals(PrefsHelper.getString(StringDecryptor.decrypt("")))) {
				refresh= false;
			}else {
				refresh= true;
			}
		}
		return refresh;
	};
	
	@Override
	protected void onPause() {
		// Reports the time on screen in whole seconds: a stay of 65,400 ms gives 65.
		MobclickAgent.onEventValue(getActivityInstance(),StringDecryptor.decrypt(""), null, Integer.parseInt((System.currentTimeMillis()-resumeTime)/1000+""));
		overflowOpen = false;
		// Closes the overflow panel on every pause, inflating it first if needed.
		hideFloat(showRatingDialog(), 0, 0, 0, -1);
		super.onPause();
	}
	
	@Override
	public boolean superOnKeyDown(int keyCode, KeyEvent event) {
		if (overflowOpen) {
			overflowOpen = false;
			hideFloat(showRatingDialog(), 0, 0, 0, -1);
			return false;
		} else {
			handleDoubleBackExit();
			return true;
		}
	}
	
	@Override
	public void checkDate() {
		Logger.log(StringDecryptor.decrypt(""),
				MyApplication.configHolder.isPublishBadgeShown() + StringDecryptor.decrypt(""));
		if (MyApplication.configHolder.isPublishBadgeShown() && !topBar.redSecondRadio.isChecked()) {
			topBar.unreadImage.setVisibility(View.VISIBLE);
		} else {
			MyApplication.configHolder.setPublishBadgeShown(false);
			topBar.unreadImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up typeIndex in typeIds and shows the label at the same index; when nothing matches,
	 * the text is left as it was.
	 */
	private void updateTypeLabel(int i) {
		for (int index = 0; index < typeIds.length; index++) {
			if (typeIndex == typeIds[index]) {
				typeText.setText(typeLabels[index]);
			}
		}
	}

	@Override
	public void selectTab(int index) {
		switch (index) {
		case -1:
			MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
			break;
		case 0:
			topBar.unreadImage.setVisibility(View.GONE);
			break;
		case 1:
			topBar.unreadImage.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onPageSelected2(int index) {
		switch (index) {
		case -1:
			MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
			break;
		}
	}

	@Override
	public void onInflate(ViewStub stub, View inflated) {
		switch (stub.getId()) {
		case R.id.yh_date_float_include:
			floatInflated = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.datelist_right_mywantgo:
			MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
			openActivity(WantGoActivity.class);
			break;
		// 发布约会
		case R.id.datelist_publish_date_yue_rl:
			// Each publish tap resets five string preferences to null before CreateDateActivity
			// opens.
			PrefsHelper.putString(StringDecryptor.decrypt(""), null);
			PrefsHelper.putString(StringDecryptor.decrypt(""), null);
			PrefsHelper.putString(StringDecryptor.decrypt(""), null);
			PrefsHelper.putString(StringDecryptor.decrypt(""), null);
			PrefsHelper.putString(StringDecryptor.decrypt(""), null);
			openActivity(CreateDateActivity.class);
			break;

		case R.id.dateList_overflow_float_bg_rl:
			overflowOpen = false;
			hideFloat(showRatingDialog(), 0, 0, 0, -1);
			break;
			
		case R.id.dateList_float_type_ll:
			typeDialog = new TypeListDialog(this, R.style.Dialog, typeLabels, typeIds);
			typeDialog.setOnTypeChosenListener(new TypeListDialog.OnTypeChosenListener() {

				@Override
				public void onChosen(String typeLabel, int typeIndex) {
					typeText.setText(typeLabel);
					// Qualified with DateListActivity.this because the parameter shadows the
					// field; the finish button persists the choice later.
					DateListActivity.this.typeIndex = typeIndex;
				}
			});
			typeDialog.show();
			break;

		// 选择城市
		case R.id.dateList_float_city_ll:
			// The first tap builds and shows the dialog and returns; later taps re-show it after
			// 100 ms if it is not already showing.
			if (cityDialog == null) {
				cityDialog = new CityDialog(this, R.style.Dialog, StringDecryptor.decrypt(""));
				cityDialog.setOnSelectListener(new CityDialog.CityPickListener() {
					@Override
					public void onSelected(String mtCityCode, String showCityName) {
						// Stores the picked city code and name in the user's device id and push id
						// fields.
						user.setDeviceId(mtCityCode);
						user.setPushId(showCityName);
						showCreateDateDialog();
					}
				});
				cityDialog.show();
				return;
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!cityDialog.isShowing()) cityDialog.show();
				}
			}, 100);
			break;
		case R.id.top_segment_left_img_text_ll:
			// The overflow panel toggles only while a list fragment exists.
			if (listFragment == null)
				return;

			if (!overflowOpen) {
				overflowOpen = true;
				showFloat(showRatingDialog(), 0, 0, -1, 0);
			} else {
				overflowOpen = false;
				hideFloat(showRatingDialog(), 0, 0, 0, -1);
			}
			break;
		case R.id.top_segment_finish_tx:
			// Acts only with the panel open. It closes the panel, saves the type filter when on
			// page 0, and 250 ms later, after the 200 ms slide-out, sends message 30 to refresh
			// from the top.
			if (overflowOpen) {
				overflowOpen = false;
				hideFloat(showRatingDialog(), 0, 0, 0, -1);
				if(pageIndex == 0) {
					PrefsHelper.putInt(StringDecryptor.decrypt(""), typeIndex);
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handler.obtainMessage(30, pageIndex, 0).sendToTarget();
					}
				}, 250);
			}
			break;
		}
	}
	
	/**
	 * Scroll direction state: the last first-visible position and that row's screen top.
	 */
	private int lastFirstVisible = 0, lastItemTop = 0;
	/**
	 * Last visibility decision passed to setPublishVisible by the scroll listener; true means the
	 * fade-out was started.
	 */
	private boolean refreshing = false;
	
	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Counts scroll steps. A change of the first visible row counts one step. Otherwise,
			// the top row's screen y moving up counts as down and moving down counts as up.
			if (view.getChildCount() > 0) {
				View topItem = view.getChildAt(0);
				if (topItem != null) {
					int[] location = new int[2];
					topItem.getLocationOnScreen(location);
					boolean down = false;
					if (firstVisibleItem != lastFirstVisible) { // 如果第一个显示的项目有改变
						if (firstVisibleItem > lastFirstVisible) {
							scrollDelta++;
							down = true;
						} else {
							scrollDelta--;
							down = false;
						}
						lastFirstVisible = firstVisibleItem;
						lastItemTop = location[1];
					} else { // 如果没有改变
						if (lastItemTop > location[1]) {
							scrollDelta++;
							down = true;
						} else if (lastItemTop < location[1]) {
							scrollDelta--;
							down = false;
						} else down = false;
						lastItemTop = location[1];
					}
					
					// After more than two net steps the counter resets, and the button changes
					// only if the direction differs from the last decision. Example: scrolling
					// three rows down gives 1, 2, 3, so down is true and the button fades out;
					// three steps back up then give -3 and show it again.
					if (Math.abs(scrollDelta) > 2) {
						scrollDelta = 0;
						if (refreshing != down) {
							setPublishVisible(down);
							refreshing = down;
						}
					}
				}
			}
		}
	};

	private int scrollDelta = 0;
	private boolean publishAnimating = false;
	private boolean publishAnimCancelled = false;
	private Animation fadeAnimation;
	
	/**
	 * true starts the fade-out that ends with the button GONE; false shows the button at once.
	 */
	private void setPublishVisible(boolean visible) {
		Logger.log(StringDecryptor.decrypt(""),
				visible ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
		if (visible) {
			fadePublishButton();
		} else {
			showPublishButton();
		}
	}

	/**
	 * Cancels a running fade: the flag makes onAnimationEnd skip hiding the button, even if it
	 * fires after clearAnimation.
	 */
	private void showPublishButton() {
		if (publishAnimating) {
			publishAnimCancelled = true;
			publishLayout.clearAnimation();
		}
		publishLayout.setVisibility(View.VISIBLE);
	}

	private void fadePublishButton() {
		publishLayout.startAnimation(fadeAnimation);
	}
	
	/**
	 * The listener marks the fade as running and hides the button at its end, unless
	 * showPublishButton cancelled it.
	 */
	private void initFadeAnimation() {
		fadeAnimation = new AlphaAnimation(1, 0);
		fadeAnimation.setDuration(500);
		fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				publishAnimCancelled = false;
				publishAnimating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				publishAnimating = false;
				if (!publishAnimCancelled)
					publishLayout.setVisibility(View.GONE);
			}
		});
	}
	@Override
	public void onRefreshBroadcast() {
	}
}
