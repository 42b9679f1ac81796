/*
 * Turns voice calling on or off from the logged-in user's config and drives SignalingService.
 * start and release share the state field, so a start after release asks the service to initialize
 * again.
 */
package cn.pelderix.meetoftuhao.module.agoracall.helper;

import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 语音通话模块：功能开关，启动/停止信令服务
 */
public class AgoraCallHelper {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static AgoraCallHelper instance;

    /**
     * 0 未初始化（信令服务未启动），1 已启动
     */
    public int state = 0;

    public static synchronized AgoraCallHelper getInstance() {
        if (instance == null) {
            instance = new AgoraCallHelper();
        }
        return instance;
    }

    /**
     * 语音通话开关：登录用户且配置了通话价格时打开
     */
    public static boolean isCallEnabled() {
        // Needs a logged-in user, a loaded config and a positive price; e.g. a call price of 0
        // returns false even when the user is logged in.
        return MyApplication.currentUser != null && MyApplication.userConfig != null
                && MyApplication.userConfig.getCallPrice() > 0;
    }

    /**
     * 启动信令服务：首次初始化并登录，之后只登录
     */
    public static void start(Context context, int userId) {
        Intent intent = new Intent(context, SignalingService.class);
        // The user id travels as a decimal string, e.g. 42 becomes "42".
        intent.putExtra(StringDecryptor.decrypt(""), String.valueOf(userId));
        // The first start after launch or after release sends 1000; any later start sends 1001
        // until release runs.
        intent.putExtra(SignalingService.actionExtraKey, getInstance().state == 0 ? 1000 : 1001);
        context.startService(intent);
        // Set after startService returns, so the next call sends 1001.
        getInstance().state = 1;
    }

    /**
     * 购买成功后初始化通话：以当前用户启动信令服务
     */
    public void init(String appId, String appCertificate) {
        // Requires MyApplication.userConfig to be non-null and takes the user id from it.
        start(MyApplication.getInstance2(), MyApplication.userConfig.getUserId());
    }

    /**
     * 退出登录：停止信令服务
     */
    public static void release() {
        MyApplication.getInstance2().stopService(new Intent(MyApplication.getInstance2(), SignalingService.class));
        // Reset to 0 so the next start sends 1000 again.
        getInstance().state = 0;
    }
}
