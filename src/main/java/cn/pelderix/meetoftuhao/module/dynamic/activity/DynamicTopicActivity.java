/*
 * Shows the dynamics of one topic. onCreate reads the topic title and id from PrefsHelper, puts a
 * DynamicFragment2 built for that id into the content frame, then wires the title, back and
 * publish controls. The publish button is hidden while the list scrolls and while a comment input
 * is open. scrollListener and the two public comment callbacks drive this, so other code can
 * trigger them. They all use fields that onCreate assigns, so they rely on onCreate having run
 * first.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicFragment2;

import frame.storage.PrefsHelper;

/**
 * 某个话题下的动态（话题 id 和名称由打开者存在偏好设置里）
 */
public class DynamicTopicActivity extends DynamicShowStateActivity {

    private DynamicFragment2 dynamicFragment;
    private Button publishButton;

    /**
     * 滑动列表时隐藏发布按钮
     */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only the idle state shows the button. Touch scrolling and flinging both hide it, and
            // it comes back once the list stops.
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

        TextView titleText = (TextView) findViewById(R.id.dynamic_myself_title_tx);
        // The title is read from a string preference under a decrypted key, so whoever opens this
        // screen must store it before starting it.
        titleText.setText(PrefsHelper.getString(StringDecryptor.decrypt("")));
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title bar scrolls the fragment's list back to the top.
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
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(PublishDynamicActivity.class);
            }
        });

        // The topic id is resolved before the fragment is built, because the fragment's
        // constructor takes it.
        dynamicFragment = new DynamicFragment2(readTopicId());
        getSupportFragmentManager().beginTransaction().replace(R.id.dynamic_myself_content_fl, dynamicFragment).commit();
        initPublishState();
    }

    // 话题 id 有的页面按 long 存，有的按字符串存
    private Long readTopicId() {
        String id = PrefsHelper.getString(StringDecryptor.decrypt(""));
        // The string form wins only when it is non-empty and all digits: "42" gives 42. An empty
        // string or "abc" falls back to the long preference stored under another decrypted key.
        return !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id) ? Long.valueOf(id) : Long.valueOf(PrefsHelper.getLong(StringDecryptor.decrypt("")));
    }

    /**
     * 评论输入框弹出时隐藏发布按钮
     */
    public void onCommentInputOpened() {
        // The button stays hidden until onCommentInputClosed runs, even if the list goes idle
        // meanwhile.
        publishButton.setVisibility(View.GONE);
    }

    public void onCommentInputClosed() {
        publishButton.setVisibility(View.VISIBLE);
    }
}
