package cn.pelderix.meetoftuhao.module.base.view.floating.window;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.storage.PrefsHelper;

/**
 * 悬浮窗管理：显示未读消息数的悬浮气泡
 */
public class FloatWindowManager {

    /**
     * 当前显示的悬浮气泡，未显示时为null
     */
    public static TextView floatView;

    /**
     * 未读数变化后刷新气泡上的数字
     */
    public static void update(TextView view) {
        if (view != null) {
            int count = PrefsHelper.getInt(StringDecryptor.decrypt(""));
            view.setText("" + count);
            view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 移除悬浮气泡
     */
    public static void dismiss(TextView view) {
        if (view != null && view.getWindowToken() != null) {
            WindowManager windowManager = (WindowManager) view.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(view);
        }
    }
}
