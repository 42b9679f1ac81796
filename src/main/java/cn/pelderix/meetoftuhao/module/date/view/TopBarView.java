/*
 * Extends the shared top bar with a second tab and a badge, and routes the clicks. Back calls
 * goBack. Each tab opens its list activity and then calls goBack, unless that list is the one
 * already showing. refresh colours the given tab as selected and the other as normal.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;

/**
 * 约会管理的header：返回、“我发起的”（titleText）和“我应约的”两个页签、新消息角标。
 */
public class TopBarView extends cn.pelderix.meetoftuhao.module.base.view.TopBarView {

    private static final int SELECTED_COLOR = 0xFFFF5A5F;
    private static final int NORMAL_COLOR = 0xFF333333;

    /**
     * “我应约的”页签
     */
    public TextView replyText;

    /**
     * 新消息角标
     */
    public TextView badgeText;

    public TopBarView(Activity activity, View root) {
        super(activity, root);
        replyText = (TextView) root.findViewById(R.id.datemanage_reply_tx);
        badgeText = (TextView) root.findViewById(R.id.datemanage_badge_tx);
        // This object listens to all three views, and onClick tells them apart by view id.
        leftLayout.setOnClickListener(this);
        titleText.setOnClickListener(this);
        replyText.setOnClickListener(this);
    }

    /**
     * 高亮当前页面对应的页签
     */
    public void refresh(TextView selectedTab) {
        // Tabs are compared by reference, so selectedTab must be titleText or replyText itself;
        // any other view leaves both tabs in the normal colour.
        titleText.setTextColor(selectedTab == titleText ? SELECTED_COLOR : NORMAL_COLOR);
        replyText.setTextColor(selectedTab == replyText ? SELECTED_COLOR : NORMAL_COLOR);
    }

    /**
     * 返回：关闭当前列表
     */
    public void handleBack() {
        goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_main_left_ll:
                handleBack();
                break;
            case R.id.top_main_title_tx:
                // Tapping the tab of the page already open does nothing. Otherwise the other list
                // is opened and goBack is called on this one.
                if (!(context instanceof CreateDateListActivity)) {
                    openActivity(CreateDateListActivity.class);
                    goBack();
                }
                break;
            case R.id.datemanage_reply_tx:
                if (!(context instanceof ReplyDateListActivity)) {
                    openActivity(ReplyDateListActivity.class);
                    goBack();
                }
                break;
        }
    }
}
