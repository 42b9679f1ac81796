/*
 * Controls the bottom tab strip. It finds the five tab buttons and three badge views in a given
 * root view and turns tab clicks into activity switches. selectedId links the two entry points:
 * selectTab sets it from outside, and each click sets it before opening that tab's activity. A
 * click on the tab already recorded counts as a reselect, which opens nothing and only notifies
 * the TabReselectListener. selectedId starts at -1, which matches none of the tab ids, so the
 * first click navigates.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.cache.CacheRefresher;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;

import frame.analytics.Analytics;
import frame.base.BaseViewController;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

/**
 * 底部header。
 */
public class BottomTabBar extends BaseViewController {

    /**
     * 交友
     */
    public RadioButton tabDate;

    /**
     * 消息
     */
    public RadioButton tabNews;

    /**
     * 首页
     */
    public RadioButton tabHome;

    /**
     * 个人
     */
    public RadioButton tabMine;

    /**
     * 附近
     */
    public RadioButton tabNearby;

    /**
     * 底部按钮的group
     */
    public RadioGroup tabGroup;

    /**
     * 消息有未读标志
     */
    public TextView newsBadge;

    /**
     * 查看有消息标志
     */
    public TextView findBadge;

    /**
     * 小程序
     */
    public TextView miniBadge;
    /**
     * 最外层view。
     */
    public View rootView;

    /**
     * 当前选中的id
     */
    public int selectedId = -1;

    /**
     * Optional; when null, reselects do nothing.
     */
    TabReselectListener reselectListener;

    /**
     * root must contain every id that initViews looks up, since listeners are attached to each tab
     * found there.
     */
    public BottomTabBar(Context context, View root) {
        super(context);
        rootView = root;
        initViews();
    }

    void initViews() {
        tabGroup = (RadioGroup) rootView.findViewById(R.id.main_bottom_radioGroup);
        tabNearby = (RadioButton) rootView.findViewById(R.id.main_bottom_city_btn);
        tabDate = (RadioButton) rootView.findViewById(R.id.main_bottom_btn1);
        tabNews = (RadioButton) rootView.findViewById(R.id.main_bottom_btn2);
        tabHome = (RadioButton) rootView.findViewById(R.id.main_bottom_btn3);
        tabMine = (RadioButton) rootView.findViewById(R.id.main_bottom_btn4);

        newsBadge = (TextView) rootView.findViewById(R.id.main_bottom_message_news_tx);
        findBadge = (TextView) rootView.findViewById(R.id.main_bottom_find_news_tx);
        miniBadge = (TextView) rootView.findViewById(R.id.main_bottom_mini_news_tx);

        // The bar itself handles all five tab clicks in onClick; the RadioGroup gets no listener
        // here.
        tabNearby.setOnClickListener(this);
        tabDate.setOnClickListener(this);
        tabNews.setOnClickListener(this);
        tabHome.setOnClickListener(this);
        tabMine.setOnClickListener(this);
    }

    /**
     * 选中tab
     */
    public void selectTab(RadioButton tab) {
        // Checking through the group updates the radio state without a click, so no navigation
        // runs. Recording the id makes a later click on this tab a reselect.
        tabGroup.check(tab.getId());
        selectedId = tab.getId();

        // The home tab label is one of two strings from StringDecryptor.decrypt, chosen by
        // CacheRefresher.isEnabled() and refreshed on every selectTab call.
        tabHome.setText(CacheRefresher.isEnabled() ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
    }

    /**
     * 控件点击监听。
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // The reselect check comes first and returns, so tapping the current tab neither logs nor
        // reopens its activity.
        if (selectedId == vid) {
            if (reselectListener != null) {
                reselectListener.onReselected();
            }
            return;
        }

        // An id outside the five branches falls through all of them and leaves selectedId
        // unchanged.
        if (v.getId() == R.id.main_bottom_btn1) {// 交友
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // Every branch records the new id before switching activity. The branches differ only
            // in logging, analytics and target class.
            selectedId = v.getId();
            Analytics.onDateTabClick();
            openActivity(DateListActivity.class);

        } else if (v.getId() == R.id.main_bottom_btn2) {// 消息
            selectedId = v.getId();
            // News is the only tab that also calls AppStateUtils.
            AppStateUtils.onNewsTabClick();
            Analytics.onNewsTabClick();
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

            // A true stored flag is cleared first and makes this one tap use reopenActivity
            // instead of openActivity. Later taps open normally until the flag is set true again.
            if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
                PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
                reopenActivity(NewsActivity.class);
            } else {
                openActivity(NewsActivity.class);
            }

        } else if (v.getId() == R.id.main_bottom_btn3) {// 首页
            selectedId = v.getId();
            Analytics.onHomeTabClick();
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            openActivity(HomeActivity.class);

        } else if (v.getId() == R.id.main_bottom_btn4) {// 我的
            // This branch makes no Analytics call.
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            selectedId = v.getId();
            openActivity(MineActivity.class);
        } else if (v.getId() == R.id.main_bottom_city_btn) {// 附近
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            selectedId = v.getId();
            Analytics.onNearbyTabClick();
            openActivity(NearbyActivity.class);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops reselect callbacks.
     */
    public void setReselectListener(TabReselectListener listener) {
        reselectListener = listener;
    }

    /**
     * Called when the tab whose id equals selectedId is clicked again.
     */
    public interface TabReselectListener {
        void onReselected();
    }
}
