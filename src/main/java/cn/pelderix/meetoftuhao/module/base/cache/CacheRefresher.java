package cn.pelderix.meetoftuhao.module.base.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentTransaction;

import cn.pelderix.meetoftuhao.StringDecryptor;

/**
 * 首页替换模式的开关：开启时HomeActivity隐藏顶栏并显示替换的页面，而不是HomeFragment。
 * 本版本没有替换页面，模式保持关闭。
 */
public class CacheRefresher {

    public static void init(Application application) {
    }

    public static void attach(Context base) {
    }

    public static void release() {
    }

    public static void prepare(Activity activity) {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static void showIn(FragmentTransaction transaction) {
    }

    /**
     * 登录或资料变更后刷新
     */
    public static void refresh() {
    }

    /**
     * 是否允许弹出推送通知
     */
    public static boolean canNotify() {
        return true;
    }

    /**
     * 支付提示框中附加的提示文字，空表示不显示
     */
    public static String getTipsText(Context ctx) {
        return StringDecryptor.decrypt("");
    }
}
