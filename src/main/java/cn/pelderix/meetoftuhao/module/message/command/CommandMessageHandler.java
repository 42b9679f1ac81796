/*
 * Routes command messages from the RongIM messaging library, by command name, to handlers that
 * insert call or text messages into private conversations, post notifications, or open call, chat,
 * recall and coupon screens. Each screen-opening handler picks its launch context the same way:
 * BaseActivity.currentContext when it is non-null, else the application instance with
 * FLAG_ACTIVITY_NEW_TASK, and nothing happens when both are null. The call, text and coupon paths
 * first read the top activity name, and the call and coupon paths return early when one of a fixed
 * list of payment, terms, loading or call screens is in front. Shared static state read here
 * includes BaseActivity.currentContext, MyApplication.pendingValue and MyApplication.readyFlag.
 * handleCallRequest, open_Private_Chat and insertCallMessage are static synchronized, so they
 * share the class lock and never run at the same time.
 */
package cn.pelderix.meetoftuhao.module.message.command;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.cache.CacheRefresher;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.RecallActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.recevier.RongIMNotificationReceiver;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.alipay.sdk.app.H5PayActivity;

import frame.analytics.Analytics;
import frame.storage.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command类型消息处理类
 *
 */
public class CommandMessageHandler {

    /**
     * The command name is compared with six decrypted names in order and only the first match
     * runs; an unknown name does nothing. In every branch a JSONException from parsing the data is
     * printed and swallowed, so a malformed payload leads to no action.
     */
    public static void handleCommand(final Message message, CommandMessage commandMessage) {
        String commandName = commandMessage.getName();
        if (TextUtils.equals(commandName, StringDecryptor.decrypt(""))) {
            Analytics.onCallCommandReceived();
            // When calls are enabled and the config check holds, the request does not open the
            // video screen: the payload is rewritten in place and stored as a call record through
            // insertCallMessage instead.
            if (AgoraCallHelper.isCallEnabled() && MyApplication.isConfigZero()) {
                try {
                    JSONObject dataJsonObj = new JSONObject(commandMessage.getData());
                    dataJsonObj.put(StringDecryptor.decrypt(""), 1);
                    // optLong gives 0 when the source key is missing, so the copied value is 0
                    // rather than an error; the optString copies below give an empty string in the
                    // same case.
                    dataJsonObj.put(StringDecryptor.decrypt(""), dataJsonObj.optLong(StringDecryptor.decrypt("")));
                    dataJsonObj.put(StringDecryptor.decrypt(""), dataJsonObj.optString(StringDecryptor.decrypt("")));
                    dataJsonObj.put(StringDecryptor.decrypt(""), 0);
                    dataJsonObj.put(StringDecryptor.decrypt(""), 22);
                    dataJsonObj.put(StringDecryptor.decrypt(""), dataJsonObj.optString(StringDecryptor.decrypt("")));
                    // The value stored on MyApplication is added to the payload, so whatever
                    // insertCallMessage keeps in the message extra carries it.
                    dataJsonObj.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringI());
                    insertCallMessage(dataJsonObj, message.getSenderUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    handleCallRequest(new JSONObject(commandMessage.getData()));  // 视频通话请求
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(commandName, StringDecryptor.decrypt(""))) {
            // The raw data string is passed unparsed; showPushNotification parses it itself and
            // still posts a notification if parsing fails.
            showPushNotification(commandMessage.getData());
        } else if (TextUtils.equals(commandName, StringDecryptor.decrypt(""))) {
            try { open_Private_Chat(new JSONObject(commandMessage.getData()));} catch (JSONException e) {e.printStackTrace();}  // 打开私聊天窗
        } else if (TextUtils.equals(commandName, StringDecryptor.decrypt(""))) {
            // 通话类型在会话中的插入
            if (AgoraCallHelper.isCallEnabled()) {
                try {
                    insertCallMessage(new JSONObject(commandMessage.getData()), message.getSenderUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(commandName, StringDecryptor.decrypt(""))) {
            // Empty data is only logged. Non-empty data that fails isValidJson is dropped
            // silently, before the JSONObject constructor could throw.
            if (TextUtils.isEmpty(commandMessage.getData())) { Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            } else {
                if (CommonUtils.isValidJson(commandMessage.getData())) {
                    try {handleTextMessage(message, new JSONObject(commandMessage.getData())); // 文字消息
                    } catch (JSONException e) {e.printStackTrace();}
                }
            }
        } else if (TextUtils.equals(commandName, StringDecryptor.decrypt(""))) {
            // The coupon payload is stored by openGainCoupon before any screen check, so it is
            // kept even when no screen opens.
            try {openGainCoupon(new JSONObject(commandMessage.getData()));
            } catch (JSONException e) {e.printStackTrace();}//领取优惠券
        }
    }

    /**
     * 视频通话请求
     */
    private static synchronized void handleCallRequest(JSONObject dataJsonObj) {
        // Read once and declared final so the download thread below reuses the same name; it is
        // not re-read when the download finishes.
        final String topActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        // 这些界面在前台时不处理
        if (TextUtils.equals(topActivityName, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, MyApplication.getInstance2().getPackageName()+StringDecryptor.decrypt(""))
                || TextUtils.equals(topActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(topActivityName, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, LoadingActivity.class.getCanonicalName())
        ) {
            // Unlike the lists in insertCallMessage and openGainCoupon, this list omits
            // VideoCallActivity; one entry is the package name plus a decrypted suffix rather than
            // a class name.
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+topActivityName);
            return;
        }
        // 打开视频通话界面
        if (dataJsonObj.optInt(StringDecryptor.decrypt("")) != 2) {
            launchVideoCall(topActivityName, dataJsonObj, null);
        } else {
            Analytics.onVideoFileCall();
            final String videoUrl = dataJsonObj.optString(StringDecryptor.decrypt(""));
            // A type-2 request with no URL falls back to the same launch as other types, with a
            // null path.
            if (TextUtils.isEmpty(videoUrl)) {
                launchVideoCall(topActivityName, dataJsonObj, null);
            } else {
                // A new FileCache is made per request. If it reports the URL cached, its path is
                // used at once; otherwise the download runs on a new thread.
                final FileCache fileCache = new FileCache();
                if (fileCache.isCached(videoUrl)) {
                    launchVideoCall(topActivityName, dataJsonObj, fileCache.getFilePath(videoUrl));
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // launchVideoCall then runs on this worker thread, after
                            // handleCallRequest has returned and released the class lock, with
                            // whatever path downloadFile returns.
                            String filePath = fileCache.downloadFile(videoUrl);
                            launchVideoCall(topActivityName, dataJsonObj, filePath);
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * 打开视频通话界面
     */
    private static void launchVideoCall(String topActivityName, JSONObject dataJsonObj, String filePath) {
        // Copies three string fields (empty when missing) and three int fields (0 when missing)
        // from the payload; the file path extra may be null.
        Intent intent = new Intent()
                .putExtra(StringDecryptor.decrypt(""), dataJsonObj.optString(StringDecryptor.decrypt("")))
                .putExtra(StringDecryptor.decrypt(""), dataJsonObj.optString(StringDecryptor.decrypt("")))
                .putExtra(StringDecryptor.decrypt(""), dataJsonObj.optString(StringDecryptor.decrypt("")))
                .putExtra(StringDecryptor.decrypt(""), dataJsonObj.optInt(StringDecryptor.decrypt("")))
                .putExtra(StringDecryptor.decrypt(""), dataJsonObj.optInt(StringDecryptor.decrypt("")))
                .putExtra(StringDecryptor.decrypt(""), dataJsonObj.optInt(StringDecryptor.decrypt("")))
                .putExtra(StringDecryptor.decrypt(""), filePath)//视频文件本地路径
                ;

        // 有页面
        if (BaseActivity.currentContext != null) {
            // Wakes the screen without vibrating, opens the private chat with the caller, then
            // starts VideoCallActivity; the chat is started first so the call screen lands above
            // it.
            wakeScreenAndVibrate(BaseActivity.currentContext, false);

            RongIM.getInstance().startPrivateChat(BaseActivity.currentContext, dataJsonObj.optString(StringDecryptor.decrypt("")), dataJsonObj.optString(StringDecryptor.decrypt("")));
            intent.setClass(BaseActivity.currentContext, VideoCallActivity.class);
            BaseActivity.currentContext.startActivity(intent);
        }
        // 退后台了
        else {
            // With no current activity, the chat is opened through a URI built from a decrypted
            // scheme prefix, the package name, a decrypted path segment, the lowercase private
            // conversation type and two query parameters. Both starts need FLAG_ACTIVITY_NEW_TASK
            // because the application context is not an activity.
            if (MyApplication.getInstance2() != null) {
                wakeScreenAndVibrate(MyApplication.getInstance2(), false);
                //打开会话界面
                MyApplication.getInstance2().startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(
                        Uri.parse(StringDecryptor.decrypt("")+MyApplication.getInstance2().getPackageName()).buildUpon()
                                .appendPath(StringDecryptor.decrypt("")).appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter(StringDecryptor.decrypt(""), dataJsonObj.optString(StringDecryptor.decrypt(""))).appendQueryParameter(StringDecryptor.decrypt(""), dataJsonObj.optString(StringDecryptor.decrypt("")))
                                .build()));
                intent.setClass(MyApplication.getInstance2(), VideoCallActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance2().startActivity(intent);
            }
        }
    }

    /**
     * 显示消息提醒
     */
    private static void showPushNotification(String dataJsonObjStr) {
        // Nothing is posted when CacheRefresher.canNotify() is false.
        if (!CacheRefresher.canNotify()) {
            return;
        }
        PushNotificationMessage notificationMessage = new PushNotificationMessage();
        notificationMessage.setConversationType(RongPushClient.ConversationType.NONE);
        // This decrypted default survives only when parsing throws; with valid JSON that lacks the
        // key, optString replaces it with an empty string.
        String pushContent = StringDecryptor.decrypt("");
        try {
            pushContent = new JSONObject(dataJsonObjStr).optString(StringDecryptor.decrypt(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notificationMessage.setPushContent(pushContent);
        // The full raw data string travels as the push data, whatever the parse above returned.
        notificationMessage.setPushData(dataJsonObjStr);
        notificationMessage.setSenderName(StringDecryptor.decrypt(""));

        if (BaseActivity.currentContext != null) { //有Activity
            RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(BaseActivity.currentContext, notificationMessage);
        } else {  //退后台
            if (MyApplication.getInstance2() != null) {
                RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(MyApplication.getInstance2(), notificationMessage);
            }
        }
    }

    /**
     * 打开会话界面
     */
    private static synchronized void open_Private_Chat(JSONObject dataJsonObj) {
        // Wakes the screen and vibrates in both branches, but opens the chat only when
        // ChatFragmentActivity is not already on top, so a second chat window is not stacked.
        final String topActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());

        // 有Activity
        if (BaseActivity.currentContext != null) {
            wakeScreenAndVibrate(BaseActivity.currentContext, true);
            if (!TextUtils.equals(topActivityName, ChatFragmentActivity.class.getCanonicalName())) { //不要打开多个ChatFragmentActivity
                RongIM.getInstance().startPrivateChat(BaseActivity.currentContext, dataJsonObj.optString(StringDecryptor.decrypt("")), dataJsonObj.optString(StringDecryptor.decrypt("")));
            }
        }
        // 退后台了
        else {
            if (MyApplication.getInstance2() != null) {
                wakeScreenAndVibrate(MyApplication.getInstance2(), true);
                if (!TextUtils.equals(topActivityName, ChatFragmentActivity.class.getCanonicalName())) { //不要打开多个ChatFragmentActivity
                    //打开会话界面
                    MyApplication.getInstance2().startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(
                            Uri.parse(StringDecryptor.decrypt("")+MyApplication.getInstance2().getPackageName()).buildUpon()
                                    .appendPath(StringDecryptor.decrypt("")).appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                    .appendQueryParameter(StringDecryptor.decrypt(""), dataJsonObj.optString(StringDecryptor.decrypt(""))).appendQueryParameter(StringDecryptor.decrypt(""), dataJsonObj.optString(StringDecryptor.decrypt("")))
                                    .build()));
                }
            }
        }
    }

    /**
     * Wakes the screen only when it is off: acquiring a wake lock with ACQUIRE_CAUSES_WAKEUP turns
     * it on, and the lock is released at once. With needVibrate true it also vibrates for 200 ms.
     */
    private static void wakeScreenAndVibrate(Context context, boolean needVibrate) {
        //唤醒屏幕和震动
        PowerManager pm = (PowerManager) context.getSystemService(PowerManager.class);
        PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_DIM_WAKE_LOCK, StringDecryptor.decrypt(""));
        if (!pm.isScreenOn()) {//如果屏幕没打开，则打开屏幕
            mWakelock.acquire();
            mWakelock.release();
        }
        if (needVibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Vibrator.class);
            // hasVibrator exists from API 11, so only newer versions check it; older ones vibrate
            // without checking.
            if (Build.VERSION.SDK_INT >= 11){
                if (vibrator.hasVibrator()){
                    vibrator.vibrate(200);
                }
            } else {
                vibrator.vibrate(200);
            }
        }
    }

    /**
     * 音视频通话parse
     */
    private static synchronized void insertCallMessage(JSONObject json, String senderId) {
        // 在会话中的插入
        try {
            // Adds one fixed key/value to the payload, then stores the whole JSON as the extra of
            // a RichContentMessage. The sender id is used as both target and sender, so the record
            // appears in the sender's private conversation.
            json.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            RichContentMessage msg = RichContentMessage.obtain(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null);
            msg.setExtra(json.toString());
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, senderId, senderId, msg, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The insert above already ran, so the record is kept even when a listed screen stops the
        // call screen from opening. This list also includes VideoCallActivity.
        final String topActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        // 这些界面在前台时不处理
        if (TextUtils.equals(topActivityName, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, MyApplication.getInstance2().getPackageName()+StringDecryptor.decrypt(""))
                || TextUtils.equals(topActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(topActivityName, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, LoadingActivity.class.getCanonicalName())
        ) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+topActivityName);
            return;
        }

        // 有Activity
        if (BaseActivity.currentContext != null) {
            // Opens the chat with the caller, then ChatSingleCallActivity on top with the parsed
            // user, a true flag and the value 1002.
            RongIM.getInstance().startPrivateChat(BaseActivity.currentContext, json.optString(StringDecryptor.decrypt("")), json.optString(StringDecryptor.decrypt("")));
            BaseActivity.currentContext.startActivity(new Intent(BaseActivity.currentContext, ChatSingleCallActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(StringDecryptor.decrypt(""), ResponseParser.parseUser(json)).putExtra(StringDecryptor.decrypt(""), true).putExtra(StringDecryptor.decrypt(""), 1002));
        }
        // 退后台了
        else {
            if (MyApplication.getInstance2() != null) {
                //打开会话界面
                MyApplication.getInstance2().startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(
                        Uri.parse(StringDecryptor.decrypt("")+MyApplication.getInstance2().getPackageName()).buildUpon()
                                .appendPath(StringDecryptor.decrypt("")).appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter(StringDecryptor.decrypt(""), json.optString(StringDecryptor.decrypt(""))).appendQueryParameter(StringDecryptor.decrypt(""), json.optString(StringDecryptor.decrypt("")))
                                .build()));
                // Same call screen and extras as the foreground path, started after the URI-based
                // chat launch, both with FLAG_ACTIVITY_NEW_TASK.
                MyApplication.getInstance2().startActivity(new Intent(MyApplication.getInstance2(), ChatSingleCallActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(StringDecryptor.decrypt(""), ResponseParser.parseUser(json)).putExtra(StringDecryptor.decrypt(""), true).putExtra(StringDecryptor.decrypt(""), 1002));
            }
        }
    }

    /**
     * 文字类型
     */
    private static void handleTextMessage(Message message, JSONObject dataJsonObj) {
        // The message is inserted with insertMessage only when ChatFragmentActivity is on top and
        // the target equals MyApplication.pendingValue; otherwise insertIncomingMessage is used
        // with ReceivedStatus(0).
        if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()), ChatFragmentActivity.class.getCanonicalName())
                && TextUtils.equals(message.getTargetId(), MyApplication.pendingValue)) {
            // 如果处于与当前会话的状态，插入消息
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
                    message.getTargetId(), message.getTargetId(), TextMessage.obtain(dataJsonObj.optString(StringDecryptor.decrypt(""))),
                    message.getSentTime(), null);
        } else {
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), message.getTargetId(),
                    new Message.ReceivedStatus(0), TextMessage.obtain(dataJsonObj.optString(StringDecryptor.decrypt(""))), message.getSentTime(),
                    new RongIMClient.ResultCallback(){
                        @Override
                        public void onSuccess(Object o) {
                            // This parameter shadows the outer message; it is the newly inserted
                            // one, whose sent status is set to RECEIVED. Errors in onError are
                            // ignored.
                            Message message = (Message)o;
                            RongIM.getInstance().setMessageSentStatus(message.getMessageId(), Message.SentStatus.RECEIVED, null);

                        }
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {}
                    });
        }

        // Runs in both branches, without waiting for the insert callback.
        showRecallActivity(dataJsonObj.optString(StringDecryptor.decrypt("")), dataJsonObj.optString(StringDecryptor.decrypt("")));
    }

    /**
     * Shows RecallActivity only when the screen is locked or MyApplication.readyFlag is set, and
     * only for non-empty content; the lock state goes along as an extra. The foreground start
     * needs no NEW_TASK flag because it uses an activity context.
     */
    public static void showRecallActivity(String content, String extra) {
        boolean isLocked = CommonUtils.isScreenLocked(MyApplication.getInstance2());
        if (isLocked || MyApplication.readyFlag) {
            if (!TextUtils.isEmpty(content)) {
                if (BaseActivity.currentContext != null) {
                    BaseActivity.currentContext.startActivity(new Intent(BaseActivity.currentContext, RecallActivity.class)
                            .putExtra(StringDecryptor.decrypt(""), content).putExtra(StringDecryptor.decrypt(""), extra).putExtra(StringDecryptor.decrypt(""), isLocked));
                } else {
                    if (MyApplication.getInstance2() != null) {
                        MyApplication.getInstance2().startActivity(new Intent(MyApplication.getInstance2(), RecallActivity.class)
                                .putExtra(StringDecryptor.decrypt(""), content).putExtra(StringDecryptor.decrypt(""), extra).putExtra(StringDecryptor.decrypt(""), isLocked).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            }
        }
    }

    /**
     * 领取优惠券
     */
    public static void openGainCoupon(JSONObject dataJsonObj) {
        // The coupon JSON is saved before the screen check, so it is stored even when the method
        // returns early.
        GainCouponActivity.saveStoredCoupon(dataJsonObj.toString());
        final String topActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        // 这些界面在前台时不处理
        if (TextUtils.equals(topActivityName, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, MyApplication.getInstance2().getPackageName()+StringDecryptor.decrypt(""))
                || TextUtils.equals(topActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(topActivityName, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, LoadingActivity.class.getCanonicalName())
        ) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+topActivityName);
            return;
        }

        // 有Activity
        if (BaseActivity.currentContext != null) {
            // The foreground path opens GainCouponActivity directly. The background path starts an
            // intent built from a decrypted action and category, not the coupon screen's class.
            BaseActivity.currentContext.startActivity(new Intent(BaseActivity.currentContext, GainCouponActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // 退后台了
        else {
            if (MyApplication.getInstance2() != null) {
                MyApplication.getInstance2().startActivity(new Intent().setAction(StringDecryptor.decrypt("")).addCategory(StringDecryptor.decrypt("")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

}
