/*
 * Shows a pull-to-refresh list of users for the id held in userId, filtered by a sex code, and
 * lets the viewer open a profile or send an invitation as a rich IM message. List data comes first
 * from a local cache and then from transfer requests: id 31 reloads from the start (lastId 0) and
 * id 32 appends from lastId, with responses handled in onRequestCompleted and onJsonResponse. A
 * slide-down filter panel is opened from the top bar and tracked by floatShowing. It saves the
 * chosen sex code in preferences and triggers a reload through message 30 on messageHandler.
 * Adapter row events reach the activity as messages 11 and 12 on that same handler.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.InterestAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ShareDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.upload.HttpResponse;
import frame.storage.DataCache;
import frame.storage.PrefsHelper;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestListActivity extends BaseActivity {

    private RefreshListView listView;
    private InterestAdapter adapter;
    private TopBarView topBar;
    /**
     * Read once in onCreate under a key made of a prefix plus userId; onRequestCompleted writes
     * each successful reload back under the same key.
     */
    private DataCache<InterestList> interestCache;
    /**
     * Parsed from preferences in onCreate; it selects the list and its cache entry and is also
     * sent as the extra id of invitation messages, unlike the target id inside sendPrivateMessage.
     */
    private long userId;
    private boolean hasMore;
    //加载更多时使用的最后一项id
    private long lastId;
    /**
     * Current list backing the adapter; a reload replaces it and a load-more appends to its item
     * list.
     */
    private InterestList interestList;
    private RelativeLayout overflowFloat;
    private RelativeLayout floatBackground;
    private LinearLayout selectLayout;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    private RadioGroup sexRadioGroup;
    private RadioButton allSexRadio;
    private RadioButton maleSexRadio;
    private RadioButton femaleSexRadio;
    /**
     * Preference key shared by restoreSexSelection and checkDate for the saved filter code.
     */
    private String sexPrefKey = StringDecryptor.decrypt("");
    /**
     * Filter code sent with every list request: 2 for all, or 1 or 0 for one sex, as checkDate
     * maps the radios; it is -1 only until onCreate sets it.
     */
    private Integer sexType = -1;
    /**
     * Set when an invite is tapped (message 12) and read by sendPrivateMessage; name, summary and
     * image come from preferences, not from the user object.
     */
    private User selectedUser;
    private String selectedName;
    private String selectedSummary;
    private String selectedImage;

    private ShareDialog shareDialog;
    /**
     * Receives adapter row events (11 avatar, 12 invite) and the internal reload message 30; it is
     * created with the activity, so it runs on the main thread's looper.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 11://点击头像
                    User tempU = (User)msg.obj;
                    if(tempU.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()){//是自己
                        openActivity(MeHomeActivity.class);
                    }else{//其他用户
                        // Stores the tapped user's id in preferences before opening the other-user
                        // profile screen.
                        PrefsHelper.putLong(StringDecryptor.decrypt(""), tempU.getUserId());
                        openActivity(OthersHomeActivity.class);
                    }
                    break;
                case 12://点击约他
                    selectedUser = (User)msg.obj;
                    // Inviting oneself only shows a toast; selectedUser stays set but no dialog
                    // opens.
                    if(selectedUser.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()){
                        showToast(StringDecryptor.decrypt(""));
                        return;
                    }
                    selectedName = PrefsHelper.getString(StringDecryptor.decrypt(""));
                    selectedSummary = PrefsHelper.getString(StringDecryptor.decrypt(""));
                    selectedImage = PrefsHelper.getString(StringDecryptor.decrypt(""));
                    // A new dialog is built on each invite. Both its buttons go to clickListener,
                    // where the confirm branch sends the message and the cancel branch closes the
                    // dialog.
                    shareDialog = new ShareDialog(getActivityInstance(), R.style.Dialog, selectedImage, selectedSummary);
                    shareDialog.cancelButton.setOnClickListener(clickListener);
                    shareDialog.confirmButton.setOnClickListener(clickListener);
                    shareDialog.extraView.setVisibility(View.GONE);
                    shareDialog.confirmButton.setText(StringDecryptor.decrypt(""));
                    if(!shareDialog.isShowing())
                        shareDialog.show();
                    break;
                case 30://刷新
                    // Stops any fling and jumps to the top before showing the refresh header and
                    // reloading from lastId 0; the response arrives as id 31.
                    if(listView.getFirstVisiblePosition() > 0){
                        CommonUtils.stopFling(listView);
                        listView.setSelectionFromTop(0, 0);
                    }
                    listView.triggerRefresh();
                    RequestFactory.buildTransferRequest(userId, 0, sexType)
                            .execute(getActivityInstance(), 31, StringDecryptor.decrypt(""));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by the top bar and the invitation dialog buttons; it branches on the clicked view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Back closes the filter panel when it is open and finishes the activity only when
                // it is closed.
                case R.id.top_main_left_ll:
                    if(floatShowing) {
                        dismissFloat(selectLayout);
                    }else{//点击导航栏的返回
                        finish();
                    }
                    break;
                case R.id.top_main_right_ll: // 打开筛选面板
                    // Sets floatShowing before the slide-in, so back, the background tap and the
                    // finish text all treat the panel as open.
                    floatShowing = true;
                    overflowFloat.setVisibility(View.VISIBLE);
                    topBar.rightImage.setVisibility(View.GONE);
                    topBar.finishText.setVisibility(View.VISIBLE);
                    selectLayout.startAnimation(showAnimation);
                    break;
                case R.id.top_main_finish_tx:
                    // Finish saves the selected filter through checkDate, which also updates
                    // sexType, then posts message 30 so the reload uses the new code.
                    if(floatShowing) {
                        dismissFloat(selectLayout);
                        checkDate();
                        messageHandler.obtainMessage(30).sendToTarget();
                    }
                    break;
                case R.id.yh_invite_share_msg_confirm_btn://确定
                    // The default greeting comes from preferences and is replaced by the dialog
                    // text only when that text is not empty.
                    String accostMessage = PrefsHelper.getString(StringDecryptor.decrypt(""));
                    if(shareDialog != null && !TextUtils.isEmpty(shareDialog.messageEdit.getText().toString())){
                        accostMessage = shareDialog.messageEdit.getText().toString();
                    }
                    sendPrivateMessage(accostMessage);
                    shareDialog.dismiss();
                    break;
                case R.id.yh_invite_share_msg_cancle_btn://取消
                    if(shareDialog != null && shareDialog.isShowing()){
                        shareDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Sends only when a user was selected, the three preference strings are all non-empty and the
     * IM client reports CONNECTED; otherwise it returns without any feedback.
     */
    protected void sendPrivateMessage(String accostMessage) {
        if(selectedUser != null
                && !TextUtils.isEmpty(selectedName)
                && !TextUtils.isEmpty(selectedSummary)
                && !TextUtils.isEmpty(selectedImage)){
            // Local id of the invited user; it shadows the field, so this.userId below is the list
            // id sent in the extra and as the fourth send argument.
            long userId = selectedUser.getUserId();
            if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)){
                RongIM.getInstance().startPrivateChat(getActivityInstance(), userId + "", selectedUser.getNickname() + "");
                // The summary is capped: a 100-character summary becomes its first 61 characters,
                // while one of 60 or fewer is sent whole.
                RichContentMessage richMessage = RichContentMessage.obtain(StringDecryptor.decrypt("")+accostMessage, selectedSummary.length() > 60 ? selectedSummary.substring(0, 61) : selectedSummary, selectedImage);
                richMessage.setExtra(buildExtraJson(this.userId));
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, userId + "", richMessage, "", this.userId+"", new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // On success the callback value is cast to Integer, then a payment report
                        // is made and a toast is shown.
                        onSendResult((Integer) o);
                    }

                    public void onSendResult(Integer o) {
                        //打点
                        AppStateUtils.reportPayment();
                        showToast(StringDecryptor.decrypt(""));
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        showToast(StringDecryptor.decrypt(""));
                    }
                }, null);
            }
        }
    }

    /**
     * Builds a two-key JSON string for the message extra; if a put throws, the stack trace is
     * printed and whatever was built so far, possibly "{}", is returned.
     */
    private String buildExtraJson(long id) {
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put(StringDecryptor.decrypt(""), id);
            extraJson.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extraJson.toString();
    }

    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {

        @Override
        public void onRefresh() {
            showMessage(StringDecryptor.decrypt(""));
            // Ends any load-more footer so only the header spinner remains during a reload.
            listView.completeLoad();
            if (NetworkUtil.isNetworkAvailable(getActivityInstance())) {
                RequestFactory.buildTransferRequest(userId, 0, sexType)
                        .execute(getActivityInstance(), 31, StringDecryptor.decrypt(""));
            } else {
                // Without a network the header is closed after 200 ms and a centered toast is
                // shown; no request is made.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.completeRefresh();
                    }
                }, 200);
                showToastCentered(StringDecryptor.decrypt(""));
            }
        }
    };
    /**
     * Attached by updateLoadMoreState once a response says more items exist; it fetches the page
     * after lastId as request 32.
     */
    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {

        @Override
        public void onLoad() {
            showMessage(StringDecryptor.decrypt(""));
            // Mirrors the refresh listener: it closes the header, then either requests from lastId
            // or, when offline, closes the footer after 200 ms.
            listView.completeRefresh();
            if (NetworkUtil.isNetworkAvailable(getActivityInstance())) {
                RequestFactory.buildTransferRequest(userId, lastId, sexType)
                        .execute(getActivityInstance(), 32, StringDecryptor.decrypt(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.completeLoad();
                    }
                }, 200);
                showToastCentered(StringDecryptor.decrypt(""));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user it hands off to the navigator with this class as the target and
        // closes itself before any layout is set.
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(), InterestListActivity.class);
            finish();
            return;
        }
        // Long.parseLong throws if the stored value is not numeric, so the preference must hold a
        // numeric id before this screen opens.
        userId = Long.parseLong(PrefsHelper.readString(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
        setContentView(R.layout.yh_date_theme_interest_list);
        initTopBar();
        initListView();
        interestCache = new DataCache<InterestList>();
        //先从缓存中读取
        interestList = interestCache.get(StringDecryptor.decrypt("") + userId);
        // A cache hit fills the list at once; on a miss the adapter starts with null data until
        // the first response.
        if (interestList != null) {
            adapter = new InterestAdapter(getActivityInstance(), interestList.getList(), messageHandler);
        }else{
            adapter = new InterestAdapter(getActivityInstance(), null, messageHandler);
        }
        listView.setAdapter(adapter);
        //必须MyApplication.currentUser不为空，才向服务器请求
        //默认异性
        sexType = (MyApplication.currentUser == null) ? 2 : MyApplication.currentUser.getSex().intValue();
        // Turns the user's own code into the default filter: 0 becomes 1, 1 becomes 0 and anything
        // else becomes 2.
        if(sexType != null && sexType == 0){
            sexType = 1;
        }else if(sexType != null && sexType == 1){
            sexType = 0;
        }else{
            sexType = 2;
        }
        // The saved filter shown by restoreSexSelection is not used for this first request; it
        // takes effect only after the panel's finish text is tapped.
        RequestFactory.buildTransferRequest(userId, 0, sexType)
                .execute(getActivityInstance(), 31, StringDecryptor.decrypt(""));
        initRefresh();//设置刷新,当列表第一次加载的时候，不显示“加载更多”条目
        
        initFloatViews();
    }

    /**
     * Shows the header spinner for the initial request and keeps load-more off, with no listener,
     * until updateLoadMoreState sees more items.
     */
    private void initRefresh() {
        listView.setHeaderLoading();
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setOnLoadListener(null);
        listView.setCanLoadMore(false);
    }

    private void initListView() {
        listView = (RefreshListView) findViewById(R.id.yh_date_theme_interest_lv);
    }

    private void initTopBar() {
        topBar = new TopBarView(getActivityInstance(), findViewById(R.id.yh_top));
        topBar.leftLayout.setVisibility(View.VISIBLE);
        topBar.rightImage.setImageResource(R.drawable.btn_bar_icon_default_normal);
        topBar.finishText.setText(StringDecryptor.decrypt(""));
        topBar.leftLayout.setOnClickListener(clickListener);
        topBar.rightLayout.setOnClickListener(clickListener);
        topBar.finishText.setOnClickListener(clickListener);
    }

    /**
     * Parses only reload responses (id 31) with status 0. It replaces interestList, copies its
     * paging fields and caches it, and onJsonResponse for id 31 shows this list rather than
     * parsing again.
     */
    @Override
    public void onRequestCompleted(HttpResponse result, int id) {
        switch (id) {
            case 31:
                if (result.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    interestList = ResponseParser.parseInterestList(result.getJson());
                    lastId = interestList.getLastId();
                    hasMore = interestList.isHasMore();
                    DataCache.put(StringDecryptor.decrypt("") + userId, interestList);//刷新成功后，保存数据到本地缓存
                }
                break;
        }
    }

    @Override
    public void onJsonResponse(HttpResponse result, int id) {
        JSONObject json = result.getJson();
        switch (id) {
            // Status is read from the raw JSON, but the items shown are the interestList parsed in
            // onRequestCompleted.
            case 31://刷新
                listView.completeRefresh();
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // 刷新数据
                    adapter.setData(interestList.getList());
                    updateLoadMoreState();
                } else {
                    showToast(json.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 32://加载更多
                listView.completeLoad();
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // Appends the new page to the existing list and takes over its hasMore and
                    // lastId, so the next load continues after the last item received.
                    InterestList tempList = ResponseParser.parseInterestList(result.getJson());
                    interestList.setHasMore(tempList.isHasMore());
                    interestList.setLastId(tempList.getLastId());
                    interestList.getList().addAll(tempList.getList());
                    adapter.setData(interestList.getList());
                    lastId = interestList.getLastId();
                    updateLoadMoreState();
                } else {
                    showToast(json.optString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }

    /**
     * Any failed request closes both the header and the footer, since the id is not checked.
     */
    @Override
    public void onRequestFailed(int id) {
        super.onRequestFailed(id);
        listView.completeRefresh();
        listView.completeLoad();
    }

    /**
     * Turns load-more on, with its listener, only when interestList reports more items; otherwise
     * it just disables load-more. Refresh is left enabled in both cases.
     */
    private void updateLoadMoreState() {
        if (interestList.isHasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

    /**
     * With the panel open, the key only closes the panel and returns false without calling the
     * base handler.
     */
    @Override
    public boolean superOnKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if(floatShowing){
            dismissFloat(selectLayout);
            flag = false;
        } else {
            flag = super.superOnKeyDown(keyCode, event);
        }
        return flag;
    }
    
    /**
     * True while the filter panel is open; set when the right top-bar button opens it and cleared
     * in dismissFloat.
     */
    private boolean floatShowing = false;

    /**
     * 初始化浮动视图
     */
    private void initFloatViews(){
        overflowFloat = (RelativeLayout) findViewById(R.id.interest_overflow_float_rl);
        floatBackground = (RelativeLayout)findViewById(R.id.interest_overflow_float_bg_rl);
        selectLayout = (LinearLayout) findViewById(R.id.interest_select_ll);
        sexRadioGroup = (RadioGroup) findViewById(R.id.interest_float_sex_rg);
        allSexRadio = (RadioButton) findViewById(R.id.interest_float_sex_all_rb);
        maleSexRadio = (RadioButton) findViewById(R.id.interest_float_sex_male_rb);
        femaleSexRadio = (RadioButton) findViewById(R.id.interest_float_sex_female_rb);
        restoreSexSelection();
        floatBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatShowing)
                    dismissFloat(selectLayout);
            }
        });
        // Android makes a view clickable even when the listener is null, so taps inside the panel
        // are not passed to the background, whose click closes the panel.
        selectLayout.setOnClickListener(null);
        initAnimations();
    }
   
    /**
     * Restores the top-bar icon at once, but the overlay itself is hidden only when hideAnimation
     * ends.
     */
    public void dismissFloat(View layout) {
        floatShowing = false;
        topBar.finishText.setVisibility(View.GONE);
        topBar.rightImage.setVisibility(View.VISIBLE);
        layout.startAnimation(hideAnimation);
    }

    private void initAnimations() {
        // Slides the panel in from one parent height above its place over 200 ms; hideAnimation
        // reverses this in 150 ms.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
                -1, Animation.RELATIVE_TO_PARENT, 0);
        showAnimation.setDuration(200);

        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -1);
        hideAnimation.setDuration(150);

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Hiding the overlay here keeps it visible until the slide-out completes.
                overflowFloat.setVisibility(View.GONE);
            }
        });
    }
    
    /** 恢复之前选择的性别 */
    private void restoreSexSelection() {
        // A missing preference counts as 2 and checks the all radio; 1 checks male, and any other
        // stored value checks female.
        int sexPref = PrefsHelper.readInt(sexPrefKey, 2);
        if(sexPref == 2){
            allSexRadio.setChecked(true);
        } else if (sexPref == 1) {
            maleSexRadio.setChecked(true);
        } else {
            femaleSexRadio.setChecked(true);
        }
    }
    
    /**
     * Maps the checked radio to 2, 1 or 0, keeping 2 if none matches. It then saves that code and
     * makes it the sexType for the next request.
     */
    public void checkDate() {
        int sexPref = 2;
        switch (sexRadioGroup.getCheckedRadioButtonId()) {
            case R.id.interest_float_sex_all_rb:
                sexPref = 2;
                break;
            case R.id.interest_float_sex_male_rb:
                sexPref = 1;
                break;
            case R.id.interest_float_sex_female_rb:
                sexPref = 0;
                break;
        }
        PrefsHelper.putInt(sexPrefKey, sexPref);
        sexType = sexPref;
    }
}
