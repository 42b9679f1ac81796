/*
 * Hosts RongIM's ConversationListFragment under the app's bottom tab bar. It marks the news tab on
 * each resume and exits through a double back press.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabBar;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * 消息：会话列表
 */
public class NewsActivity extends BaseWithRedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jm_news);
        navViews = new BottomTabBar(getActivityInstance(), findViewById(R.id.yh_bottom));
        // Uses replace rather than add, so a recreated activity swaps in a fresh list instead of
        // stacking a second one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.news_conversation_list_fl, new ConversationListFragment()).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so the tab is marked again when the user
        // returns from another screen.
        navViews.selectTab(navViews.tabNews);
    }

    /**
     * 未读红点由基类按未读数显示
     */
    @Override
    public void checkDate() {
    }

    @Override
    public boolean superOnKeyDown(int keyCode, KeyEvent event) {
        // Returns true so the key counts as handled and the default back behavior does not also
        // run.
        handleDoubleBackExit();
        return true;
    }
}
