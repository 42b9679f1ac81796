/*
 * Shows the dynamics of the user whose id is read from preferences. That id is compared with the
 * current user's id to choose the title and whether the publish button appears. The button hides
 * while the list scrolls or a comment box is open, and the publish status bar from the base class
 * is added after the content. When a publish succeeds on the current user's own page, the fragment
 * inserts the new dynamic.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.PrefsHelper;

/**
 * 某个用户的动态列表（用户 id 由打开者存在偏好设置里）
 */
public class DynamicMyselfActivity extends DynamicShowStateActivity {

    private DynamicFragment dynamicFragment;
    private Button publishButton;
    /**
     * True when the preference id equals the current user's id. It decides the title, the publish
     * button and whether new dynamics are inserted.
     */
    private boolean isSelf;

    /**
     * 滑动列表时隐藏发布按钮
     */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only an idle list shows the button; touch scrolling and flinging both hide it.
            publishButton.setVisibility(scrollState == SCROLL_STATE_IDLE ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_myself);

        // The id comes from a preference key that the opener wrote before starting this page.
        long userId = PrefsHelper.getLong(StringDecryptor.decrypt(""));
        isSelf = MyApplication.currentUser.getUserId().longValue() == userId;

        TextView titleText = (TextView) findViewById(R.id.dynamic_myself_title_tx);
        titleText.setText(isSelf ? R.string.dynamic_myself_title : R.string.dynamic_others_title);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title scrolls the list back to its top.
                dynamicFragment.scrollToTop();
            }
        });
        findViewById(R.id.dynamic_myself_back_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publishButton = (Button) findViewById(R.id.dynamic_myself_publish_btn);
        publishButton.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(PublishDynamicActivity.class);
            }
        });

        // The fragment loads the dynamics for this user id.
        dynamicFragment = new DynamicFragment(Long.valueOf(userId));
        getSupportFragmentManager().beginTransaction().replace(R.id.dynamic_myself_content_fl, dynamicFragment).commit();
        // Runs after setContentView, so the status bar is laid over the bottom of the content
        // already set.
        initPublishState();
    }

    /**
     * 评论输入框弹出时隐藏发布按钮
     */
    public void onCommentInputOpened() {
        publishButton.setVisibility(View.GONE);
    }

    public void onCommentInputClosed() {
        // The button is restored only on the user's own page.
        publishButton.setVisibility(isSelf ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPendingUpdate() {
        super.onPendingUpdate();
        // Another user's list does not receive the current user's new dynamic.
        if (isSelf) {
            dynamicFragment.insertNewDynamic();
        }
    }
}
