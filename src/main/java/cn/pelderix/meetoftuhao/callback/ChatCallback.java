package cn.pelderix.meetoftuhao.callback;

import cn.pelderix.meetoftuhao.bean.User;

/**
 * 聊天页面的回调，由ChatManager通知
 */
public interface ChatCallback {

    /**
     * 连接成功后刷新
     */
    void refreshTitleState();

    /**
     * 消息附加数据变化，key为缓存的key
     */
    void onMessageExtraChanged(String key);

    /**
     * 会话名称变化
     */
    void onChatNameChanged(String name);

    /**
     * 请求和该用户语音通话
     */
    void onVoiceCallRequested(User user);
}
