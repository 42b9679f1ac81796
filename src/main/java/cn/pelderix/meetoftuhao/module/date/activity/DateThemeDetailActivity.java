/*
 * Shows one date theme: a header with its image, title, attending users and favourite state sits
 * above a list of content sections, with a map button and a create-date button. On create it reads
 * the theme id from the intent or the saved state, shows any cached detail at once, and still
 * requests fresh detail with request code 211. onJsonResponse binds the detail field, which
 * onRequestCompleted fills from the same response. Favourite changes come in as messages on
 * messageHandler and go out as request 201, and vertical swipes over the list hide or show the
 * create-date button.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeDetailAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateThemeHeaderView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailListView;

import frame.net.upload.HttpResponse;
import frame.storage.DataCache;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 主题详情
 */
public class DateThemeDetailActivity extends BaseActivity {

    private LinearLayout backLayout;
    private RelativeLayout topClickLayout;
    private TextView topTextView;
    private RelativeLayout mapButton;
    private DetailListView listView;
    private DateThemeHeaderView headerView;
    private RelativeLayout createDateButton;

    private DateThemeDetailAdapter adapter;
    /**
     * Current theme detail, taken from the cache or the latest 211 response; it stays null until
     * one of them supplies it, which is why several handlers check it for null first.
     */
    private DateThemeDetail detail;

    // 下方按钮状态
    private int bottomBarState = DRAG_TYPE_NO;
    /**
     * DRAG_TYPE_NO means the create-date button is showing; DRAG_TYPE_UP means an upward swipe has
     * faded it out.
     */
    private static final int DRAG_TYPE_NO = 1;
    private static final int DRAG_TYPE_UP = 2;

    private String themeId;// 从列表传过来的主题id
    /**
     * Used only to read a cached detail keyed by a prefix plus themeId; writes go through the
     * static DataCache.put, also keyed by themeId.
     */
    private DataCache<DateThemeDetail> detailCache;

    /**
     * Touch positions recorded by the list's touch listener; a swipe is measured from the latest
     * ACTION_DOWN to the latest ACTION_MOVE.
     */
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    /**
     * 1 means the pending 201 request adds a favourite and 0 means it removes one; messageHandler
     * sets it before sending, and onJsonResponse reads it when the reply arrives.
     */
    private Integer favState;// 收藏值

    /**
     * List position passed by the caller, or -1 when none was passed; after a favourite change it
     * is written to preferences.
     */
    private int fromPosition;
    private int imageHeight;
    private int mapButtonWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default of -1 marks that no list position was passed.
        fromPosition = getIntent().getIntExtra(StringDecryptor.decrypt(""), -1);
        themeId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        // Falls back to the saved state when the intent has no id, for example after the activity
        // is recreated; onSaveInstanceState stores themeId for this.
        if (themeId == null) {
            themeId = savedInstanceState.getString(StringDecryptor.decrypt(""));
        }
        setContentView(R.layout.yh_date_theme_detail_list);
        // Keeps the theme image at a 720:312 ratio. On a 1080-pixel-wide screen the height is 312
        // * 1080 / 720 = 468; the multiplication comes first, so integer division loses little.
        imageHeight = 312 * MyApplication.deviceInfo.screenWidth / 720;
        // 地图按钮宽
        mapButtonWidth = MyApplication.deviceInfo.dpToPx(89);
        // Views are bound before the list and listeners use them, and loadData runs last because
        // bindDetail writes into those views and the adapter.
        bindViews();
        setupListView();
        setClickListeners();
        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(StringDecryptor.decrypt(""), themeId);
    }

    /** 绑定控件 */
    private void bindViews() {
        backLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_back_ly);
        topClickLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_topclick_rl);
        topTextView = (TextView) findViewById(R.id.yh_theme_detail_top_tx);
        mapButton = (RelativeLayout) findViewById(R.id.yh_theme_detail_map_btn);

        // Sets the width before layout so the map button is 89 dp on any screen density.
        mapButton.getLayoutParams().width = mapButtonWidth;

        listView = (DetailListView) findViewById(R.id.yh_theme_detail_listview);
        createDateButton = (RelativeLayout) findViewById(R.id.yh_theme_detail_create_date_rl);
    }

    /**
     * 初始化list
     */
    private void setupListView() {
        // The header gets messageHandler so it can post messages, handled below, back to this
        // activity.
        headerView = new DateThemeHeaderView(this, messageHandler);
        listView.addHeaderView(headerView.rootView);
        // The list starts with no sections; setSections fills it once a detail is available.
        List<LongContentSection> sections = new ArrayList<LongContentSection>();
        adapter = new DateThemeDetailAdapter(this, sections);
        listView.setAdapter(adapter);
        // Refresh and load-more are switched off because the page shows a single detail response.
        listView.setCanLoadMore(false);
        listView.setCanRefresh(false);
        listView.setOnRefreshListener(null);
        listView.setOnLoadListener(null);
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        // The swipe distance is the last move minus the down position. More than
                        // 25 pixels down shows the button again, and more than 25 up fades it out.
                        // For example, down at y=400 and last move at y=460 give +60, so checkDate
                        // runs.
                        if (moveY - downY > 0
                                && Math.abs(moveY - downY) > 25) {// 向下滑动
                            checkDate();
                        } else if (moveY - downY < 0
                                && Math.abs(moveY - downY) > 25) {// 向上滑动
                            hideBottomBar();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                    default:
                        break;
                }
                // Returning false lets the list still receive the event and scroll normally.
                return false;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls, such as the create-date flag in
        // bindDetail, read the newest one; the theme is not reloaded here.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 只在向下滑的时候显示
     */
    public void checkDate() {
        // Acts only after hideBottomBar has finished, with the state UP and the button GONE; the
        // button then reappears at once, without animation.
        if (bottomBarState == DRAG_TYPE_UP && createDateButton != null
                && createDateButton.getVisibility() == View.GONE) {
            bottomBarState = DRAG_TYPE_NO;
            createDateButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 只在向上滑的时候消失
     */
    private void hideBottomBar() {

        if (bottomBarState == DRAG_TYPE_NO && createDateButton != null
                && createDateButton.getVisibility() == View.VISIBLE) {
            // Fades the button from opaque to transparent over 300 ms. Only when the fade ends is
            // the button set GONE and the state switched to UP, and checkDate needs both before it
            // will show the button again.
            AlphaAnimation aa = new AlphaAnimation(1, 0);
            aa.setDuration(300);
            createDateButton.startAnimation(aa);
            aa.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    createDateButton.setVisibility(View.GONE);
                    bottomBarState = DRAG_TYPE_UP;
                }
            });
        }
    }

    View.OnClickListener noOpClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    };

    /**
     * 设置按钮监听
     */
    private void setClickListeners() {
        // All four buttons share actionClickListener, which tells them apart by view id.
        backLayout.setOnClickListener(actionClickListener);
        topClickLayout.setOnClickListener(actionClickListener);
        mapButton.setOnClickListener(actionClickListener);
        createDateButton.setOnClickListener(actionClickListener);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        detailCache = new DataCache<DateThemeDetail>();
        detail = detailCache.get(StringDecryptor.decrypt("") + themeId);
        // A detail cached from an earlier visit is shown immediately, and the network request
        // below still runs to replace it.
        if (detail != null) {
            bindDetail();
            adapter.setSections(detail.getSections());
        }

        requestDetail();
    }

    /** 从网络获取数据 */
    private void requestDetail() {
        showLoadingDialog(StringDecryptor.decrypt(""));
        // themeId must parse as a long, because Long.parseLong throws NumberFormatException on
        // null or non-numeric text; the reply arrives with request code 211.
        RequestFactory.buildCouponRequest(Long.parseLong(themeId)).execute(this,
                211, StringDecryptor.decrypt(""));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 创建约会后回到此页时自动收藏主题
        if (MyApplication.currentUser != null) {
            // A per-user flag is set true by the create-date button when the theme is not yet a
            // favourite. On return, message 111 sends an add-favourite request, and the 201 reply
            // clears the flag so this happens once.
            if (PrefsHelper.readBoolean(StringDecryptor.decrypt("")
                    + MyApplication.getCurrentUserId(), false) && detail != null) {
                if (!detail.isFaved()) {
                    messageHandler.obtainMessage(111).sendToTarget();
                }
            }
        }

    }

    @Override
    public void onRequestCompleted(HttpResponse resp, int requestCode) {
        switch (requestCode) {
            case 211:
                JSONObject json = resp.getJson();
                // Only a response whose checked field is 0 is parsed and cached.
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    detail = ResponseParser.parseDateThemeDetail(resp.getJson());
                    // Cached per theme id so the next visit can show it before the request
                    // returns.
                    DataCache.put(StringDecryptor.decrypt("") + themeId, detail);

                    // The title, the first section's content (null when there are no sections) and
                    // the image are saved to preferences.
                    List<LongContentSection> sections = detail.getSections();
                    PrefsHelper.putString(StringDecryptor.decrypt(""), detail.getTitle());
                    PrefsHelper
                            .putString(
                                    StringDecryptor.decrypt(""),
                                    sections.size() == 0 ? null : sections.get(0)
                                            .getContent());
                    PrefsHelper.putString(
                            StringDecryptor.decrypt(""), detail.getImage());

                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onJsonResponse(final HttpResponse response, int requestCode) {
        final JSONObject json = response.getJson();
        switch (requestCode) {

            case 211:
                // Binds the detail that onRequestCompleted parsed; on failure, a string from the
                // response is shown as a toast.
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    Logger.log(StringDecryptor.decrypt(""), detail.getDescription() + "");
                    bindDetail();
                    adapter.setSections(detail.getSections());
                } else {
                    showToast(json.optString(StringDecryptor.decrypt("")));
                }
                dismissProgressDialog();
                break;

            // Reply to adding or removing a favourite; favState, set before the request, says
            // which one.
            case 201:
                dismissProgressDialog();
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    headerView.refreshFavUser(favState, MyApplication.currentUser,
                            0);

                    if (1 == favState) {
                        // Adjusts the header count locally instead of reloading: adding turns 5
                        // into 6, and removing turns 5 into 4. Both branches clear the
                        // auto-favourite flag.
                        headerView.favCount = headerView.favCount + 1;
                        if (detail != null) {
                            detail.setFaved(true);
                        }
                        PrefsHelper.putBoolean(StringDecryptor.decrypt("")
                                + MyApplication.getCurrentUserId(), false);
                    } else if (0 == favState) {
                        headerView.favCount = headerView.favCount - 1;
                        if (detail != null) {
                            detail.setFaved(false);
                        }
                        PrefsHelper.putBoolean(StringDecryptor.decrypt("")
                                + MyApplication.getCurrentUserId(), false);
                    }
                    headerView.setFavCount(headerView.favCount);
                    headerView.setFavState(favState);

                    // Runs only when the activity was opened from a list position: removing a
                    // favourite stores that position, and adding one stores -1.
                    if (favState == 0
                            && fromPosition != -1) {// 取消收藏
                        PrefsHelper.putInt(StringDecryptor.decrypt(""),
                                fromPosition);
                    } else if (favState == 1
                            && fromPosition != -1) {// 添加收藏
                        PrefsHelper.putInt(StringDecryptor.decrypt(""),
                                -1);
                    }
                } else {
                    showToast(json.optString(StringDecryptor.decrypt("")));
                }
                break;

            default:
                break;
        }
    }

    private View.OnClickListener actionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == backLayout.getId()) {
                // setResultData runs before finish so the caller receives the current favourite
                // state.
                setResultData();
                finish();
            } else if (v.getId() == topClickLayout.getId()) {
                // Tapping the top bar scrolls the list back to its first row, the header.
                listView.smoothScrollToPosition(0);
            } else if (v.getId() == mapButton.getId()) {
                // Passes the coordinates, address and title to the map screen; bindDetail hides
                // this button when the coordinates are unusable.
                Intent intent = new Intent(DateThemeDetailActivity.this,
                        DateMapActivity.class);
                intent.putExtra(StringDecryptor.decrypt(""), detail.getLatitude());
                intent.putExtra(StringDecryptor.decrypt(""), detail.getLongitude());
                intent.putExtra(StringDecryptor.decrypt(""), detail.getAddress());
                intent.putExtra(StringDecryptor.decrypt(""), detail.getTitle());
                intent.putExtra(StringDecryptor.decrypt("")
                        , StringDecryptor.decrypt(""));

                startActivity(intent);
            } else if (v.getId() == createDateButton.getId()) {
                // Nothing is handed over until a detail has loaded.
                if (detail == null) {
                    return;
                }

                // The theme's id, title, coordinates, image and category go to preferences before
                // CreateDateActivity opens. Missing coordinates are stored as null rather than
                // concatenated into text.
                PrefsHelper
                        .putString(StringDecryptor.decrypt(""),
                                "" + themeId);
                PrefsHelper.putString(
                        StringDecryptor.decrypt(""),
                        detail.getTitle());
                PrefsHelper
                        .putString(
                                StringDecryptor.decrypt(""),
                                detail.getLongitude() == null ? null : "" + detail.getLongitude());
                PrefsHelper
                        .putString(
                                StringDecryptor.decrypt(""),
                                detail.getLatitude() == null ? null : "" + detail.getLatitude());
                PrefsHelper.putString(
                        StringDecryptor.decrypt(""),
                        "" + detail.getImage());
                PrefsHelper
                        .putString(
                                StringDecryptor.decrypt(""),
                                "" + detail.getCategory());
                // Marks the theme for automatic favouriting when the user comes back; onResume
                // checks this flag.
                if (MyApplication.currentUser != null) {
                    if (!detail.isFaved()){
                        PrefsHelper.putBoolean(StringDecryptor.decrypt("")
                                + MyApplication.getCurrentUserId().longValue(), true);
                    }
                }

                openActivity(CreateDateActivity.class);

            }
        }
    };

    private Handler messageHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    // Message 111 is the automatic favourite after creating a date: it is always
                    // an add, sent with type 0.
                    favState = 1;
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildGiftRequest(Long.parseLong(themeId), 0).execute(getActivityInstance(),
                            201, StringDecryptor.decrypt(""));
                    break;
                case 10:
                    // msg.obj carries the new favourite value as an Integer, and type is its
                    // inverse. favState 1 (add) sends type 0, the same as message 111, and any
                    // other value sends type 1.
                    favState = (Integer)msg.obj;
                    int type;
                    if (favState.intValue() == 1) {
                        type = 0;
                    } else {
                        type = 1;
                    }
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildGiftRequest(Long.parseLong(themeId), type).execute(getActivityInstance(),
                            201, StringDecryptor.decrypt(""));
                    break;

                case 12:
                    // Stores the theme id in preferences before opening the interest list.
                    PrefsHelper.putString(StringDecryptor.decrypt(""), themeId);
                    openActivity(InterestListActivity.class);
                    break;
                case 11:
                    User user = (User) msg.obj;
                    // With no current user, ActivityNavigator starts this activity class with a
                    // flag. Otherwise the user's own id opens MeHomeActivity, and anyone else's id
                    // is saved to preferences before OthersHomeActivity opens.
                    if (MyApplication.currentUser == null) {
                        ActivityNavigator.startActivityWithFlag(getActivityInstance(), DateThemeDetailActivity.class, StringDecryptor.decrypt(""), true);
                    } else {
                        if (user.getUserId().longValue() == MyApplication.getCurrentUserId()
                                .longValue()) {
                            openActivity(MeHomeActivity.class);
                        } else {
                            PrefsHelper.putLong(StringDecryptor.decrypt(""), user.getUserId().longValue());
                            openActivity(OthersHomeActivity.class);
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestFailed(int action) {
        super.onRequestFailed(action);
    }

    @Override
    public boolean superOnKeyDown(int keyCode, KeyEvent event) {
        // The back key reports the favourite state to the caller before normal key handling.
        setResultData();
        return super.superOnKeyDown(keyCode, event);
    }

    /** 数据绑定 */
    private void bindDetail() {
        topTextView.setText(detail.getTitle());

        // 地理位置
        if (detail.getLongitude() == null || detail.getLongitude().isNaN()
                || detail.getLatitude() == null || detail.getLatitude() == 0.0 || detail.getLatitude().isNaN()) {
            mapButton.setVisibility(View.GONE);
        } else {
            mapButton.setVisibility(View.VISIBLE);
        }

        // 创建约会按钮
        if (getIntent().getBooleanExtra(StringDecryptor.decrypt(""), true)) {
            createDateButton.setVisibility(View.VISIBLE);
        } else {
            createDateButton.setVisibility(View.GONE);
        }
        // 主题图
        headerView.themeImage.getLayoutParams().height = imageHeight;
        headerView.themeImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(detail.getImage())));

        List<User> attendUsers = detail.getUsers();
        long attendUserCount = detail.getUserCount();

        // Clears user views left by an earlier bind, such as cached detail followed by network
        // detail, so the header starts empty before bindThemeData.
        if (headerView.userContainer.getChildCount() > 0) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            headerView.userContainer.removeAllViews();
        }

        headerView.bindThemeData(detail.getTitle(), attendUsers, detail.isFaved(), attendUserCount);

    }

    /**
     * 返回需要的数据,若不存在则为null
     */
    protected void setResultData() {
        // A result is set only once a detail has loaded; otherwise the caller gets whatever result
        // is already set.
        if (detail != null) {
            Intent intent = new Intent();
            intent.putExtra(StringDecryptor.decrypt(""), detail.isFaved());
            setResult(RESULT_OK, intent);
        }
    }

}
