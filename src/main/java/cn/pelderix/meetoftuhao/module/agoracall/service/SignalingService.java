/*
 * Runs a started Android service that owns the shared Agora signaling client, creating it and
 * logging in with a locally built token when an intent asks for setup (action 1000) or login
 * (action 1001). setupSignaling creates the static client once, logs in if the client is not
 * online, and registers a callback whose methods log each event and forward it to the
 * CallEventHandler singleton. Incoming call invites are the exception: they are refused when a
 * payment, membership, event, terms, loading or in-call screen is on top, and otherwise open
 * ChatSingleCallActivity before being forwarded. loginWithToken only acts once the client exists,
 * so a setup request must come before a standalone login request.
 */
package cn.pelderix.meetoftuhao.module.agoracall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.agoracall.manager.CallEventHandler;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.alipay.sdk.app.H5PayActivity;

import frame.storage.Logger;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SignalingService extends Service {

    /**
     * Tag used by the lifecycle logs in onCreate and onDestroy; the callback logs pass their own
     * tags.
     */
    private static final String logTag = StringDecryptor.decrypt("");

    /**
     * Intent extra key for the int action code read in onStartCommand; public so that code
     * starting the service can set it.
     */
    public static final String actionExtraKey = StringDecryptor.decrypt("");

    /**
     * Account read from each start intent; it is overwritten on every onStartCommand and passed to
     * setup or login.
     */
    private String pendingTarget;

    /**
     * Static, so one client is shared by every instance of this service and by any other code that
     * reads it; it is created lazily in setupSignaling and never cleared in this class.
     */
    public static AgoraAPIOnlySignal agoraSignal;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service can only be driven through start intents.
        throw new UnsupportedOperationException(StringDecryptor.decrypt(""));
    }

    /**
     * Only logs; the client is created on the first 1000 intent, not here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(logTag, StringDecryptor.decrypt(""));

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra yields -1, which falls to the default branch, so nothing happens beyond
        // returning.
        int actionType = intent.getIntExtra(actionExtraKey, -1);
        pendingTarget = intent.getStringExtra(StringDecryptor.decrypt(""));
        switch (actionType) {
            case 1000:
                // 初始化服务
                setupSignaling(pendingTarget);
                break;
            case 1001:
                // 登录
                loginWithToken(pendingTarget);
                break;
            default:
                break;
        }
        // START_REDELIVER_INTENT makes the system restart the service after it is killed and
        // redeliver the last intent, so setup or login is repeated with the same account.
        return START_REDELIVER_INTENT;
    }

    /**
     * Repeated calls reuse the existing client, but each call registers a new callback object.
     */
    private void setupSignaling(final String account) {
        if (agoraSignal == null) {
            agoraSignal = AgoraAPIOnlySignal.getInstance(this, StringDecryptor.decrypt(""));
        }

        // Any isOnline() value other than 1 counts as offline and triggers a login with the same
        // account; this happens before the callback is registered.
        if (agoraSignal != null && agoraSignal.isOnline() != 1) {
            loginWithToken(account);
        }

        // Every override below first calls the superclass method, then logs the event, then passes
        // the same arguments unchanged to CallEventHandler.
        agoraSignal.callbackSet(new NativeAgoraAPI.CallBack() {

            @Override
            public void onChannelLeaved(String s, int i) {
                super.onChannelLeaved(s, i);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + s);
                CallEventHandler.getInstance().onChannelLeaved(s, i);
            }

            @Override
            public void onChannelUserJoined(String account, int uid) {
                super.onChannelUserJoined(account, uid);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + account + StringDecryptor.decrypt(""));
                CallEventHandler.getInstance().onChannelUserJoined(account, uid);
            }

            @Override
            public void onChannelUserLeaved(String account, int uid) {
                super.onChannelUserLeaved(account, uid);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + account + StringDecryptor.decrypt(""));
                CallEventHandler.getInstance().onChannelUserLeaved(account, uid);
            }

            @Override
            public void onChannelUserList(String[] accounts, int[] uids) {
                super.onChannelUserList(accounts, uids);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + Arrays.toString(accounts));
                CallEventHandler.getInstance().onChannelUserList(accounts, uids);
            }

            @Override
            public void onChannelQueryUserNumResult(String channel, int error, int num) {
                super.onChannelQueryUserNumResult(channel, error, num);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + channel + StringDecryptor.decrypt("") + num);
                CallEventHandler.getInstance().onChannelQueryUserNumResult(channel, error, num);
            }

            @Override
            public void onQueryUserStatusResult(String name, String status) {
                super.onQueryUserStatusResult(name, status);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + name + StringDecryptor.decrypt("") + status);
                CallEventHandler.getInstance().onQueryUserStatusResult(name, status);
            }

            @Override
            public void onChannelAttrUpdated(String channelName, String name, String value, String type) {
                super.onChannelAttrUpdated(channelName, name, value, type);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + channelName + StringDecryptor.decrypt("") + name + StringDecryptor.decrypt("") + value + StringDecryptor.decrypt("") + type);
                CallEventHandler.getInstance().onChannelAttrUpdated(channelName, name, value, type);
            }

            @Override
            public void onInviteReceived(String channelID, String account, int uid, String extra) {
                super.onInviteReceived(channelID, account, uid, extra);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + channelID + StringDecryptor.decrypt("") + account + StringDecryptor.decrypt("") + extra);

                // The top activity's name decides whether the invite is shown. It is compared with
                // canonical class names, plus one name built from the app's package name.
                String topActivity = CommonUtils.getTopActivityName(MyApplication.getInstance2());
                if (TextUtils.equals(topActivity, H5PayActivity.class.getCanonicalName()) // 支付宝支付界面不能呼入
                        || TextUtils.equals(topActivity, MyApplication.getInstance2().getPackageName() + StringDecryptor.decrypt(""))
                        || TextUtils.equals(topActivity, QuickPayFcoinActivity.class.getCanonicalName()) // 充值界面不能呼入
                        || TextUtils.equals(topActivity, VipActivity.class.getCanonicalName())
                        || TextUtils.equals(topActivity, VipRenewActivity.class.getCanonicalName())
                        || TextUtils.equals(topActivity, PayActivity1.class.getCanonicalName())
                        || TextUtils.equals(topActivity, EventDetailsActivity.class.getCanonicalName()) // 活动界面不能呼入
                        || TextUtils.equals(topActivity, TermsServiceActivity.class.getCanonicalName()) // 会员服务条款界面不能呼入
                        || TextUtils.equals(topActivity, VideoCallActivity.class.getCanonicalName())    // 通话中不响应信令
                        || TextUtils.equals(topActivity, ChatSingleCallActivity.class.getCanonicalName())    // 通话中不响应信令
                        || TextUtils.equals(topActivity, LoadingActivity.class.getCanonicalName()) // 登录界面不能呼入
                        ) {
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + topActivity);
                    // Refused invites are answered with channelInviteRefuse and are not forwarded
                    // to CallEventHandler, so its listeners see nothing for them.
                    agoraSignal.channelInviteRefuse(channelID, account, 0, "");
                } else {
                    Intent intent = new Intent(SignalingService.this, ChatSingleCallActivity.class);
                    // NEW_TASK is needed because the activity is started from a Service context.
                    // CLEAR_TOP reuses an existing ChatSingleCallActivity in the task by removing
                    // the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(StringDecryptor.decrypt(""), 1001);
                    intent.putExtra(StringDecryptor.decrypt(""), channelID);
                    intent.putExtra(StringDecryptor.decrypt(""), account);
                    intent.putExtra(StringDecryptor.decrypt(""), uid);
                    intent.putExtra(StringDecryptor.decrypt(""), extra);
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + extra);
                    startActivity(intent);
                    // The handler is told about the invite only after the call screen has been
                    // started.
                    CallEventHandler.getInstance().onInviteReceived(channelID, account, uid, extra);
                }
            }

            @Override
            public void onInviteReceivedByPeer(String channelID, String account, int uid) {
                super.onInviteReceivedByPeer(channelID, account, uid);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +
                        channelID + StringDecryptor.decrypt("") + account);
                CallEventHandler.getInstance().onInviteReceivedByPeer(channelID, account, uid);
            }

            @Override
            public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
                super.onInviteAcceptedByPeer(channelID, account, uid, extra);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +
                        channelID + StringDecryptor.decrypt("") + account + StringDecryptor.decrypt("") + extra);
                CallEventHandler.getInstance().onInviteAcceptedByPeer(channelID, account, uid, extra);
            }

            @Override
            public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
                super.onInviteRefusedByPeer(channelID, account, uid, extra);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +
                        channelID + StringDecryptor.decrypt("") + account + StringDecryptor.decrypt("") + extra);
                CallEventHandler.getInstance().onInviteRefusedByPeer(channelID, account, uid, extra);
            }

            // The arguments s, s1, i and i1 are passed through in their original order.
            @Override
            public void onInviteFailed(String s, String s1, int i, int i1, String extra) {
                super.onInviteFailed(s, s1, i, i1, extra);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + s + StringDecryptor.decrypt("") + s1 + StringDecryptor.decrypt("") + extra);
                CallEventHandler.getInstance().onInviteFailed(s, s1, i, i1, extra);
            }

            @Override
            public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
                super.onInviteEndByPeer(channelID, account, uid, extra);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +
                        channelID + StringDecryptor.decrypt("") + account + StringDecryptor.decrypt("") + extra);
                CallEventHandler.getInstance().onInviteEndByPeer(channelID, account, uid, extra);
            }

            @Override
            public void onInviteEndByMyself(String channelID, String account, int uid) {
                super.onInviteEndByMyself(channelID, account, uid);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +
                        channelID + StringDecryptor.decrypt("") + account);
                CallEventHandler.getInstance().onInviteEndByMyself(channelID, account, uid);
            }

            @Override
            public void onInviteMsg(String sChannelID, String sMsgName, int messageID, String sMsgType, String sMsgData, String sExtraData) {
                super.onInviteMsg(sChannelID, sMsgName, messageID, sMsgType, sMsgData, sExtraData);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +
                        sChannelID + StringDecryptor.decrypt("") + sMsgName + StringDecryptor.decrypt("") + sExtraData + StringDecryptor.decrypt("") + sMsgData);
                CallEventHandler.getInstance().onInviteMsg(sChannelID, sMsgName, messageID, sMsgType, sMsgData, sExtraData);
            }

            @Override
            public void onMessageSendError(String messageID, int ecode) {
                super.onMessageSendError(messageID, ecode);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + messageID);
                CallEventHandler.getInstance().onMessageSendError(messageID, ecode);
            }

            @Override
            public void onMessageSendSuccess(String messageID) {
                super.onMessageSendSuccess(messageID);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + messageID);
                CallEventHandler.getInstance().onMessageSendSuccess(messageID);
            }

            @Override
            public void onMessageAppReceived(String msg) {
                super.onMessageAppReceived(msg);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + msg);
                CallEventHandler.getInstance().onMessageAppReceived(msg);
            }

            @Override
            public void onMessageInstantReceive(String account, int uid, String msg) {
                super.onMessageInstantReceive(account, uid, msg);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + msg + StringDecryptor.decrypt("") + account);
                CallEventHandler.getInstance().onMessageInstantReceive(account, uid, msg);
            }

            @Override
            public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
                super.onMessageChannelReceive(channelID, account, uid, msg);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +
                        channelID + StringDecryptor.decrypt("") + account + StringDecryptor.decrypt("") + msg);
                CallEventHandler.getInstance().onMessageChannelReceive(channelID, account, uid, msg);
            }

            // Reconnect progress is only logged and forwarded; no login is retried here.
            @Override
            public void onReconnecting(int nretry) {
                super.onReconnecting(nretry);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + nretry);
                CallEventHandler.getInstance().onReconnecting(nretry);
            }

            @Override
            public void onReconnected(int fd) {
                super.onReconnected(fd);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                CallEventHandler.getInstance().onReconnected(fd);
            }

            @Override
            public void onLoginSuccess(int uid, int fd) {
                super.onLoginSuccess(uid, fd);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + uid);
                CallEventHandler.getInstance().onLoginSuccess(uid, fd);
            }

            // Logout is forwarded without clearing agoraSignal, so a later setupSignaling call
            // reuses the same client.
            @Override
            public void onLogout(int i) {
                super.onLogout(i);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + i);
                CallEventHandler.getInstance().onLogout(i);
            }

            @Override
            public void onLoginFailed(int i) {
                super.onLoginFailed(i);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + i);
                CallEventHandler.getInstance().onLoginFailed(i);
            }

            @Override
            public void onChannelJoined(String s) {
                super.onChannelJoined(s);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + s);
                CallEventHandler.getInstance().onChannelJoined(s);
            }

            @Override
            public void onChannelJoinFailed(String s, int i) {
                super.onChannelJoinFailed(s, i);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + s);
                CallEventHandler.getInstance().onChannelJoinFailed(s, i);
            }
        });
    }

    /**
     * Builds a one-hour token for the account and calls login2. If agoraSignal is still null, for
     * example when a 1001 intent arrives before any 1000 intent, nothing is sent and only the log
     * line appears.
     */
    private void loginWithToken(final String account) {

        final String app_id = StringDecryptor.decrypt("");
        final String app_certificate = StringDecryptor.decrypt("");
        final String account_name = account;
        // Expiry is in whole seconds. With currentTimeMillis at 5,000,500, the division gives
        // 5,000 and expire_ts becomes 8,600.
        final long expire_ts = System.currentTimeMillis() / 1000 + 3600;

        String decodedToken = buildToken(app_id, app_certificate, account_name, expire_ts);

        final String finalDecodedToken = decodedToken;
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (agoraSignal != null) {
            // The app id and account passed here are the same values that went into the token's
            // digest.
            agoraSignal.login2(app_id, account_name, finalDecodedToken, 0, "", 30, 5);
        }
    }

    // Token = prefix + app id + expiry + digest of (account, app id, certificate, expiry)
    public String buildToken(String app_id, String app_certificate,
                             String account_name, long expire_ts) {

        // Fields are joined without separators, with the expiry as decimal digits, and encoded in
        // the platform default charset, which is UTF-8 on Android. For example, account "u1" with
        // expiry 8600 puts "u1" at the start and "8600" at the end. Because there are no
        // separators, account "ab" with app id "c" hashes the same as "a" with "bc".
        String rawtoken = hashBytes((account_name + app_id + app_certificate + expire_ts).getBytes());

        // The expiry appears in clear in the token as well as inside the digest, so both come from
        // the same expire_ts value.
        return StringDecryptor.decrypt("") + app_id + StringDecryptor.decrypt("") + expire_ts + StringDecryptor.decrypt("") + rawtoken;
    }

    /**
     * Digests the bytes with the algorithm whose name comes from StringDecryptor.decrypt, then
     * hex-encodes the result.
     */
    private String hashBytes(byte[] bytes) {

        String result = "";
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(StringDecryptor.decrypt(""));
            digest.update(bytes);
            result = toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // If the algorithm is unavailable, the stack trace is printed and the empty initial
            // result is returned, so buildToken still yields a token with an empty digest part.
            e.printStackTrace();
        }
        return result;
    }

    private String toHexString(byte[] bytes) {
        char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'};
        char[] DIGITS_UPPER = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F'};
        // Only the lowercase table is used, so digests come out as lowercase hex.
        char[] digits = DIGITS_LOWER;

        int l = bytes.length;
        // Two characters per byte, so a 16-byte digest becomes 32 characters.
        char[] out = new char[l << 1];

        int i = 0;
        // j is the write position; it advances twice per byte, high nibble first.
        for (int j = 0; i < l; ++i) {
            // The mask removes sign extension before the unsigned shift. For byte -1, 240 & -1 =
            // 240, which shifts to 15 and gives 'f'. The next line gives 15 & -1 = 15, also 'f',
            // so -1 encodes as "ff".
            out[j++] = digits[(240 & bytes[i]) >>> 4];
            out[j++] = digits[15 & bytes[i]];
        }
        return new String(out);
    }

    @Override
    public void onDestroy() {
        // Only logs; the static client is neither logged out nor cleared, so it outlives the
        // service.
        super.onDestroy();
        Logger.log(logTag, StringDecryptor.decrypt(""));
    }
}
