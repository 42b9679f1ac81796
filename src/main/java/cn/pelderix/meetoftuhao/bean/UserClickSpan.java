/*
 * A clickable user-name span that opens the signed-in user's own home screen when the id matches
 * theirs, or another user's home screen otherwise. With no signed-in user it passes HomeActivity
 * to ActivityNavigator.startActivityIfLoggedIn instead. The other user's id reaches that screen
 * through PrefsHelper, not the intent, and every click records the time in the shared static
 * clickTime.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.PrefsHelper;

public class UserClickSpan extends ClickableSpan {
    private String userName;
    private String userId;
    private String colorHex;
    private Context context;
    public static long clickTime;

    public UserClickSpan(Context context, String userId, String userName) {
        // Read once per span; updateDrawState falls back to the paint's existing color when this
        // is empty.
        colorHex = StringDecryptor.decrypt("");
        this.userId = userId;
        this.userName = userName;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        UserClickSpan.clickTime = System.currentTimeMillis();
        Intent intent = new Intent();
        if(MyApplication.currentUser == null) {
            ActivityNavigator.startActivityIfLoggedIn(context, HomeActivity.class);
        } else {
            // The current user's id is turned into its decimal text before comparing, so an id of
            // 42 matches only "42"; "042" or " 42" would open the other-user screen.
            if(userId.equals(""+MyApplication.currentUser.getUserId().longValue())) {
                intent.setClass(context,MeHomeActivity.class);
                context.startActivity(intent);
            } else {
                // Long.valueOf throws on a non-numeric id, in which case OthersHomeActivity is not
                // started.
                PrefsHelper.putLong(StringDecryptor.decrypt(""), Long.valueOf(userId));
                intent.setClass(context,OthersHomeActivity.class);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Color.parseColor throws IllegalArgumentException if a non-empty colorHex is not a valid
        // color string.
        ds.setColor(colorHex.isEmpty() ? ds.getColor() : Color.parseColor(colorHex));// 设置超链接的颜色
        ds.setUnderlineText(false);// 设置无下划线
    }
}
