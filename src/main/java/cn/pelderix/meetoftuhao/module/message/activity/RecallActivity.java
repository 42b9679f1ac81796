/*
 * Shows a new-message popup with the sender's name and text, and opens a RongIM private chat with
 * the sender on request. The intent carries a lock-screen flag, the text and the sender id. The
 * name is looked up in MyApplication.userInfoCache, and both id and name are kept in fields for
 * the open button.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 新消息弹窗（锁屏时也显示），点查看打开与发送者的私聊
 */
public class RecallActivity extends BaseActivity implements View.OnClickListener {

    private String senderId;
    private String senderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the boolean extra is true, the window shows over the keyguard, turns the screen on
        // and dismisses the keyguard. A missing extra defaults to false.
        if (getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        setContentView(R.layout.jm_recall);

        String content = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        senderId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        // A null sender id skips the cache lookup. A missing id or cache entry leaves the name
        // null, which the TextView shows as empty.
        UserInfo userInfo = senderId == null ? null : MyApplication.userInfoCache.get(senderId);
        senderName = userInfo == null ? null : userInfo.getName();

        ((TextView) findViewById(R.id.jm_recall_name_tx)).setText(senderName);
        ((TextView) findViewById(R.id.jm_recall_content_tx)).setText(content);
        findViewById(R.id.jm_recall_open_btn).setOnClickListener(this);
        findViewById(R.id.jm_recall_close_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jm_recall_open_btn:
                // Finishes after starting the chat so the popup does not stay behind it in the
                // back stack.
                RongIM.getInstance().startPrivateChat(getActivityInstance(), senderId, senderName);
                finish();
                break;
            case R.id.jm_recall_close_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
