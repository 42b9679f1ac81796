/*
 * Relays IM events to whichever chat page has registered, through one shared callback slot. Each
 * relay method is a no-op while no page is registered.
 */
package cn.pelderix.meetoftuhao.chat;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.callback.ChatCallback;

/**
 * 把IM事件转给当前打开的聊天页面
 */
public class ChatManager {

    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static ChatManager instance = new ChatManager();

    /**
     * Single slot: registering a second page replaces the first.
     */
    private ChatCallback callback;

    public static ChatManager getInstance() {
        return instance;
    }

    /**
     * 聊天页面显示时注册，离开时传null
     */
    public void setCallback(ChatCallback callback) {
        this.callback = callback;
    }

    /**
     * IM连接成功
     */
    public void onConnected() {
        if (callback != null) {
            callback.refreshTitleState();
        }
    }

    /**
     * 刷新聊天页面的消息状态，path为消息附加数据的缓存key，可为null
     */
    public void refreshMessages(String path) {
        if (callback != null) {
            callback.onMessageExtraChanged(path);
        }
    }

    /**
     * 回拨语音通话
     */
    public void dialBack(User user) {
        if (callback != null) {
            callback.onVoiceCallRequested(user);
        }
    }
}
