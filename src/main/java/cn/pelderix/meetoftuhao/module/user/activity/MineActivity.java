/*
 * Shows the signed-in user's personal center: avatar, id, a coin balance read from the user's
 * longitude field, news badges and entries that open other screens. onCreate either sends the user
 * to login and finishes, or inflates the layout and lets showCreateDateDialog bind every view and
 * listener. onResume then fills in the user data, refreshes badges through checkDate and sends
 * sync request 111, whose reply in onJsonResponse stores the new balance and redraws it. Badge
 * counts live in MyApplication.configHolder and are reset here as their screens are opened. A
 * guide overlay is driven by a stored boolean read in onStart and cleared in onDestroy.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabBar;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.image.ImageLoader;
import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class MineActivity extends BaseWithRedActivity {

    /**
     * Formats the balance shown in fcoinText by onResume and onJsonResponse; its pattern comes
     * from a decrypted string.
     */
    Format decimalFormat = new DecimalFormat(StringDecryptor.decrypt(""));
    private TextView giftNewsText, replyNewsText, gainFcoinNewsText, fansNewsText, fcoinText, userIdText;
    private RelativeLayout datemanageLayout, gainFcoinLayout, personalLayout, settingLayout, cloakroomLayout, myFriendLayout, bookstoreLayout, vipLayout, prepaidLayout, exchangeCodeLayout;
    private RelativeLayout guidanceLayout;
    private ImageView headImage, signButton;
    /**
     * Set to 1 when onCreate redirects to login and finishes, and to 0 when the page is shown;
     * onDestroy reads it so that only a displayed page clears the guide flag.
     */
    private int loginRedirected;// 是否已经跳转去登录了
    /**
     * Handles taps on every entry bound in showCreateDateDialog, chosen by view id; ids without a
     * case are ignored.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_mine_personal_rl:
                    openActivityClearTop(MeHomeActivity.class);
                    break;
                case R.id.user_mine_sign_btn:
                    openActivity(SignActivity.class);
                    break;
                case R.id.user_mine_prepaid_rl:
                    openActivity(PrepaidActivity.class);
                    break;
                case R.id.user_mine_gain_fcion_rl:
                    // Records an analytics event through MobclickAgent before opening the coin
                    // screen with one string extra.
                    MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
                    openActivityClearTopWithExtra(GainFcionActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    break;
                case R.id.user_mine_exchange_code_rl:
                    openActivity(ExchangeCodeActivity.class);
                    break;
                case R.id.user_mine_cloakroom_rl://衣帽间
                    // Resets the shared previous user and replaces the goods list with a fresh
                    // empty Vector, so the package screen starts from empty state; when
                    // isConfigZero is true only a toast is shown, and showCreateDateDialog hides
                    // this entry in that case as well.
                    if (!MyApplication.isConfigZero()) {
                        MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
                        MyApplication.previousUser = null;
                        MyApplication.goodsList = new Vector<>();
                        openActivityClearTop(PackageActivity.class);
                    } else
                        showToast(StringDecryptor.decrypt(""));
                    break;
                case R.id.user_mine_vip_rl:
                    // Chooses between two ways of opening VipActivity: one passes
                    // MineActivity.class among two extras, the other clears
                    // MyApplication.targetActivityClass and passes a single extra.
                    if (StringDecryptor.decrypt("").equals(StringDecryptor.decrypt("")))
                        openActivityWithTwoExtras(VipActivity.class, StringDecryptor.decrypt(""),
                                MineActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    else {
                        MyApplication.targetActivityClass = null;
                        openActivityWithExtra(VipActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                    break;
                case R.id.user_mine_datemanage_rl:
                    // Zeroing the date count before leaving lets checkDate hide the badge on
                    // fansNewsText when onResume runs on return.
                    MyApplication.configHolder.setDateNewsCount(0);
                    openActivityClearTop(CreateDateListActivity.class);
                    break;
                case R.id.user_mine_myfriment_rl:
                    // Zeroing the follow count hides the reply badge on return only if the mine
                    // count is also zero, because checkDate tests their sum.
                    MyApplication.configHolder.setFollowNewsCount(0);
                    openActivityClearTop(MyFollowsActivity.class);
                    break;
                case R.id.user_mine_bookstore_rl:
                    // Opens the embedded web page with two extras; showCreateDateDialog sets this
                    // entry to GONE in every case.
                    openActivityWithTwoExtras(EmbedHtmlActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    break;
                case R.id.user_mine_setting_rl:
                    openActivityClearTop(SettingMainActivity.class);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the mine count on each creation takes it out of the reply-badge sum in
        // checkDate.
        MyApplication.configHolder.setMineNewsCount(0);
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        // Without a signed-in user the layout is never inflated and the view fields stay null;
        // ActivityNavigator receives MineActivity.class and this instance finishes.
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(),
                    MineActivity.class);
            loginRedirected = 1;
            this.finish();
        } else {
            setContentView(R.layout.yh_user_mine);
            loginRedirected = 0;
            // Has to run after setContentView because it looks up every view, and onResume relies
            // on the views and navViews it assigns.
            showCreateDateDialog();
        }
    }

    /**
     * Returns true when the stored preference differs from the current date, formatted with a
     * decrypted pattern, with the user id appended; for user 42 the compared text is the formatted
     * date followed by 42. Returns false when no user is signed in. onResume uses the result to
     * choose the sign button image.
     */
    private Boolean showRatingDialog() {
        if (MyApplication.currentUser != null) {
            SimpleDateFormat format = new SimpleDateFormat(StringDecryptor.decrypt(""));
            String yearDate = format.format(new Date());
            String istheDate = yearDate + MyApplication.currentUser.getUserId();
            String prefs = PrefsHelper.getString(StringDecryptor.decrypt(""));
            if (istheDate.equals(prefs)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        super.onResume();
        MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
        // Marks the mine tab in the BottomTabBar that showCreateDateDialog created.
        navViews.selectTab(navViews.tabMine);

        if (MyApplication.currentUser != null) {
            Logger.log(StringDecryptor.decrypt(""), MyApplication.currentUser.getAvatar());
            // 显示头像
            new ImageLoader(MyApplication.currentUser.getAvatar(), StringDecryptor.decrypt(""))
                    .display(headImage,
                            R.drawable.login_avatar_default, 200);

            userIdText.setText(StringDecryptor.decrypt("") + MyApplication.currentUser.getUserId());
            // Balances above 1000000 are capped: 2500000 shows the formatted 1000000 followed by a
            // suffix string, while 3500 shows only the formatted 3500.
            if (MyApplication.currentUser.getLongitude() > 1000000)
                fcoinText.setText(decimalFormat.format(1000000) + StringDecryptor.decrypt(""));
            else
                fcoinText.setText(decimalFormat.format(MyApplication.currentUser.getLongitude()) + "");
            if (showRatingDialog()) {
                signButton.setImageResource(R.drawable.mine_btn_sign);
            } else {
                signButton.setImageResource(R.drawable.mine_btn_signed);
            }
        }
        // Runs on every resume, so counts that the click handler cleared take effect when the user
        // comes back.
        checkDate();
        // Request id 111 sends the reply to the first case of onJsonResponse.
        RequestFactory.buildSyncRequest().execute(
                getActivityInstance(), 111,
                StringDecryptor.decrypt(""));

    }

    @Override
    protected void onStart() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // The flag read here defaults to true, so the overlay appears while the key has never been
        // written; it is shown before super.onStart runs.
        if (PrefsHelper.readBoolean(StringDecryptor.decrypt(""), true))
            showPermissionDialog();
        super.onStart();
    }

    private void showPermissionDialog() {
        guidanceLayout = (RelativeLayout) findViewById(R.id.mine_guidance_rl);
        guidanceLayout.setVisibility(View.VISIBLE);
        // The first touch on the overlay hides it and stores false; returning true consumes the
        // event so the views beneath do not get it.
        guidanceLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                guidanceLayout.setVisibility(View.GONE);
                PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // Writes false only when the flag still reads true and the page was actually shown; an
        // instance that redirected to login leaves the flag as it was.
        if (PrefsHelper.readBoolean(StringDecryptor.decrypt(""), true) && loginRedirected == 0)
            PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
        super.onDestroy();
    }

    /**
     * Builds no dialog: it binds every view, attaches clickListener, creates navViews and applies
     * the visibility rules for the entries.
     */
    void showCreateDateDialog() {
        giftNewsText = (TextView) findViewById(R.id.user_mine_gift_news_tx);
        fansNewsText = (TextView) findViewById(R.id.user_mine_fans_news_tx);
        replyNewsText = (TextView) findViewById(R.id.user_mine_reply_news_tx);
        gainFcoinNewsText = (TextView) findViewById(R.id.user_mine_gain_fcoin_news_tx);
        fcoinText = (TextView) findViewById(R.id.user_mine_fcoin_tx);

        navViews = new BottomTabBar(getActivityInstance(), findViewById(R.id.yh_bottom));
        gainFcoinLayout = (RelativeLayout) findViewById(R.id.user_mine_gain_fcion_rl);
        gainFcoinLayout.setOnClickListener(clickListener);

        datemanageLayout = (RelativeLayout) findViewById(R.id.user_mine_datemanage_rl);
        datemanageLayout.setOnClickListener(clickListener);
        personalLayout = (RelativeLayout) findViewById(R.id.user_mine_personal_rl);
        personalLayout.setOnClickListener(clickListener);
        settingLayout = (RelativeLayout) findViewById(R.id.user_mine_setting_rl);
        settingLayout.setOnClickListener(clickListener);
        userIdText = (TextView) findViewById(R.id.user_mine_userid_tx);
        headImage = (ImageView) findViewById(R.id.user_mine_head_img);
        cloakroomLayout = (RelativeLayout) findViewById(R.id.user_mine_cloakroom_rl);
        cloakroomLayout.setOnClickListener(clickListener);
        myFriendLayout = (RelativeLayout) findViewById(R.id.user_mine_myfriment_rl);
        myFriendLayout.setOnClickListener(clickListener);
        bookstoreLayout = (RelativeLayout) findViewById(R.id.user_mine_bookstore_rl);
        bookstoreLayout.setOnClickListener(clickListener);
        vipLayout = (RelativeLayout) findViewById(R.id.user_mine_vip_rl);
        vipLayout.setOnClickListener(clickListener);
        prepaidLayout = (RelativeLayout) findViewById(R.id.user_mine_prepaid_rl);
        prepaidLayout.setOnClickListener(clickListener);
        signButton = (ImageView) findViewById(R.id.user_mine_sign_btn);
        signButton.setOnClickListener(clickListener);
        exchangeCodeLayout = (RelativeLayout) findViewById(R.id.user_mine_exchange_code_rl);
        exchangeCodeLayout.setOnClickListener(clickListener);
        // When payment is hidden, the prepaid, VIP, bookstore and coin-earning entries are all set
        // to GONE.
        if (MyApplication.userConfig.isPaymentHidden()) {
            prepaidLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
            bookstoreLayout.setVisibility(View.GONE);
            gainFcoinLayout.setVisibility(View.GONE);//获得代币
        }
        // Hides the bookstore entry in every case, whatever the payment setting.
        bookstoreLayout.setVisibility(View.GONE);
        // The exchange-code entry shows only when the switch equals exactly 1; any other value, or
        // a null userConfig, hides it.
        if (MyApplication.userConfig != null && MyApplication.userConfig.getExchangeCodeSwitch() == 1)
            exchangeCodeLayout.setVisibility(View.VISIBLE);
        else
            exchangeCodeLayout.setVisibility(View.GONE);
        cloakroomLayout.setVisibility(MyApplication.isConfigZero() ? View.GONE : View.VISIBLE);//仓库
    }

    @Override
    public boolean superOnKeyDown(int keyCode, KeyEvent event) {
        // Every key that reaches this method goes to handleDoubleBackExit, and returning true
        // marks it as handled.
        handleDoubleBackExit();
        return true;
    }

    @Override
    public void onJsonResponse(HttpResponse res, int reqid) {
        super.onJsonResponse(res, reqid);
        // 取得JSON对象
        JSONObject json = res.getJson();
        // 处理请求
        switch (reqid) {
            case 111:
                // Continues only when the int read from the reply is 0; any other value leaves the
                // balance unchanged.
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    Double fcoin = json.optDouble(StringDecryptor.decrypt(""));
                    Double longitude = json.optDouble(StringDecryptor.decrypt(""));
                    // Writes the new value to the user, persists it with saveUserData, then draws
                    // it with the same 1000000 cap that onResume uses.
                    if (longitude != null && MyApplication.currentUser != null) {
                        MyApplication.currentUser.setLongitude(longitude);
                        MyApplication.saveUserData();
                        if (MyApplication.currentUser.getLongitude() > 1000000)
                            fcoinText.setText(decimalFormat.format(1000000) + StringDecryptor.decrypt(""));
                        else
                            fcoinText.setText(decimalFormat.format(MyApplication.currentUser.getLongitude()) + "");
                    }
                }
                break;
            case 222:
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                }
                break;
        }
    }

    /**
     * Failures of request 111 are ignored, so the balance keeps its last shown value.
     */
    @Override
    public void onRequestFailed(int reqid) {
    }

    @Override
    public void onRefreshBroadcast() {
    }

    /**
     * Sets four badges from configHolder. The date count appears as text on fansNewsText. The
     * reply badge shows when the mine and follow counts add up to more than zero, for example 0 +
     * 3. The gift badge follows hasNewGift, and the coin badge shows until isGainFcoinRead returns
     * true.
     */
    @Override
    public void checkDate() {
        if (MyApplication.configHolder.getDateNewsCount() > 0) {
            fansNewsText.setVisibility(View.VISIBLE);
            fansNewsText.setText(MyApplication.configHolder.getDateNewsCount() + "");
        } else {
            fansNewsText.setVisibility(View.GONE);
        }
        if ((MyApplication.configHolder.getMineNewsCount() + MyApplication.configHolder.getFollowNewsCount()) > 0) {
            replyNewsText.setVisibility(View.VISIBLE);
        } else {
            replyNewsText.setVisibility(View.GONE);
        }
        //没领的礼物
        if (MyApplication.configHolder.hasNewGift())
            giftNewsText.setVisibility(View.VISIBLE);
        else
            giftNewsText.setVisibility(View.GONE);
        //赚取币币
        if (MyApplication.configHolder.isGainFcoinRead())
            gainFcoinNewsText.setVisibility(View.GONE);
        else
            gainFcoinNewsText.setVisibility(View.VISIBLE);
    }
}
