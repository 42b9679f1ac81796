/*
 * A clickable text span that opens a topic screen when built with a topic, or a detail screen for
 * a type-5 dynamic otherwise, and draws its text in a fixed color with no underline. The target
 * screens are started with empty intents, so the ids and names they need are first written to
 * PrefsHelper. Each handled click also stamps the shared static clickTime.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;

import frame.storage.PrefsHelper;

public class TopicClickSpan extends ClickableSpan {
    private Dynamic dynamic;
    private int color;
    private Context context;
    private Topics topic;
    private boolean clickDisabled;
    /**
     * Shared by every instance; written with the wall-clock time of each click that passes the
     * clickDisabled check.
     */
    public static long clickTime;

    public TopicClickSpan(Context context, Dynamic dynamic, int color, Topics topic) {
        this.dynamic = dynamic;
        this.context = context;
        this.color = color;
        this.topic = topic;
        clickDisabled = false;
    }

    @Override
    public void onClick(View view) {
        if(!clickDisabled) {
            TopicClickSpan.clickTime = System.currentTimeMillis();
            Intent i = new Intent();
            // A non-null topic takes priority; dynamic is only read when topic is null, so it must
            // be non-null in that case.
            if(topic != null) {
                i.setClass(context, DynamicTopicActivity.class);
                // These prefs writes must come before startActivity, because the intent carries no
                // extras and the new screen has only PrefsHelper to read from.
                PrefsHelper.putString(StringDecryptor.decrypt(""), "" + topic.getId());
                PrefsHelper.putString(StringDecryptor.decrypt(""), topic.getName());
                context.startActivity(i);
            } else {
                // Only type 5 opens a screen; any other type does nothing beyond the clickTime
                // stamp.
                switch (dynamic.getType()) {
                    case 5:    //评测
                        // Long.valueOf throws NumberFormatException if the target id is not a
                        // decimal number, so the detail screen is then never started.
                        PrefsHelper.putLong(StringDecryptor.decrypt(""), Long.valueOf(dynamic.getTargetId()));
                        PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        i.setClass(context, DetailTestActivitiy.class);
                        context.startActivity(i);
                        break;
                }
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);// 设置超链接的颜色
        ds.setUnderlineText(false);// 设置无下划线
    }
}
