/*
 * A base activity that adds a bottom status bar reflecting PublishQueue.publishList. A broadcast
 * receiver, registered only between onResume and onPause, refreshes the bar on each broadcast. It
 * calls onPendingUpdate when the intent's int extra equals 1. Subclasses override onPendingUpdate,
 * and they must call initPublishState for the bar to exist.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;

/**
 * 显示发布动态任务队列状态的页面：底部状态条显示发布中/失败的条数，点击进入任务队列；
 * 发布成功后回调 onPendingUpdate()（新动态在 MyApplication.selectedDynamic）
 */
public class DynamicShowStateActivity extends BaseActivity {

    private TextView publishStateText;

    private BroadcastReceiver publishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshPublishState();
            // An extra of 1 marks a finished publish. A missing extra defaults to 0 and only
            // refreshes the bar.
            if (intent.getIntExtra(StringDecryptor.decrypt(""), 0) == 1) {
                onPendingUpdate();
            }
        }
    };

    /**
     * 在 setContentView 之后调用，加上状态条
     */
    protected void initPublishState() {
        // The layout's root is cast to TextView and added over the content, full width and aligned
        // to the bottom.
        publishStateText = (TextView) LayoutInflater.from(this).inflate(R.layout.yh_dynamic_publish_state, null);
        addContentView(publishStateText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        publishStateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(DynamicUploadStateActivity.class);
            }
        });
        refreshPublishState();
    }

    /**
     * 按发布队列刷新状态条
     */
    protected void refreshPublishState() {
        // Subclasses that never call initPublishState have no bar, so refreshes are skipped.
        if (publishStateText == null) {
            return;
        }
        int uploading = 0;
        int failed = 0;
        // Status 2 counts as failed; every other status counts as still uploading.
        for (PublishStateBean state : PublishQueue.publishList) {
            if (state.getStatus() == 2) {
                failed++;
            } else {
                uploading++;
            }
        }
        // Failures take priority. With 1 failed and 2 uploading, the bar shows only the failed
        // message with 1. With an empty queue, the bar is hidden.
        if (failed > 0) {
            publishStateText.setVisibility(View.VISIBLE);
            publishStateText.setText(getString(R.string.dynamic_publish_failed, failed));
        } else if (uploading > 0) {
            publishStateText.setVisibility(View.VISIBLE);
            publishStateText.setText(getString(R.string.dynamic_publish_uploading, uploading));
        } else {
            publishStateText.setVisibility(View.GONE);
        }
    }

    /**
     * 有动态发布成功
     */
    protected void onPendingUpdate() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on resume and removed on pause, so broadcasts sent while the
        // page is in the background are missed. The refresh on the next line catches up from the
        // queue itself.
        registerReceiver(publishReceiver, new IntentFilter(StringDecryptor.decrypt("")));
        refreshPublishState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(publishReceiver);
    }
}
