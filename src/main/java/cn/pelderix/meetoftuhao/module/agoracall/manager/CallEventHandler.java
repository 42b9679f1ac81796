/*
 * Lazily created singleton holding at most one CallEventListener. Each signaling callback either
 * maps to one or two listener calls, often dropping some of its arguments, or does nothing. Events
 * that arrive before the call screen sets its listener, or after it clears it, are lost, not
 * queued. Seven callbacks have empty bodies and never reach the screen: user list, attribute
 * updates, send success, instant and channel messages, and login success and failure.
 */
package cn.pelderix.meetoftuhao.module.agoracall.manager;

/**
 * 信令回调的分发者：SignalingService 收到的每个信令事件都交给这里，
 * 再转给当前通话界面设置的监听（没有监听时丢弃）。
 */
public class CallEventHandler {

    private static CallEventHandler instance;

    /**
     * Only one listener at a time; setting a new one replaces the old.
     */
    private CallEventListener listener;

    public static synchronized CallEventHandler getInstance() {
        if (instance == null) {
            instance = new CallEventHandler();
        }
        return instance;
    }

    /**
     * 通话界面创建时设置，销毁时置空
     */
    public void setListener(CallEventListener listener) {
        this.listener = listener;
    }

    /**
     * The error code is passed on as the room state.
     */
    public void onChannelLeaved(String channelID, int ecode) {
        if (listener != null) {
            listener.onRoomState(channelID, ecode);
        }
    }

    public void onChannelUserJoined(String account, int uid) {
        if (listener != null) {
            listener.onAcceptState(account, uid);
        }
    }

    /**
     * Only the uid reaches the listener; the account is dropped.
     */
    public void onChannelUserLeaved(String account, int uid) {
        if (listener != null) {
            listener.onPeerLeft(uid);
        }
    }

    public void onChannelUserList(String[] accounts, int[] uids) {
    }

    // 频道人数：不是两人（对方已离开）时界面结束通话
    public void onChannelQueryUserNumResult(String channelID, int ecode, int num) {
        if (listener != null) {
            listener.onChannelClosed(channelID, num, ecode);
        }
    }

    public void onQueryUserStatusResult(String name, String status) {
        if (listener != null) {
            listener.onSignalResult(name, status);
        }
    }

    public void onChannelAttrUpdated(String channelID, String name, String value, String type) {
    }

    /**
     * The only callback passed through with its arguments unchanged and under the same method
     * name.
     */
    public void onInviteReceived(String channelID, String account, int uid, String extra) {
        if (listener != null) {
            listener.onInviteReceived(channelID, account, uid, extra);
        }
    }

    /**
     * Forwards channel and uid only; the account is not passed on.
     */
    public void onInviteReceivedByPeer(String channelID, String account, int uid) {
        if (listener != null) {
            listener.onStatusUpdate(channelID, uid);
        }
    }

    public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
        if (listener != null) {
            listener.onInviteAccepted(channelID, account, uid, extra);
        }
    }

    public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        if (listener != null) {
            listener.onInviteRefused(channelID, account, uid, extra);
        }
    }

    // 邀请失败：先上报，再挂断
    public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
        if (listener != null) {
            listener.onInviteTimeout(channelID, account, uid, ecode, extra);
            listener.onInviteFailed(channelID, account, uid);
        }
    }

    /**
     * Account and extra are dropped; the listener sees channel and uid.
     */
    public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        if (listener != null) {
            listener.onPeerHangUp(channelID, uid);
        }
    }

    public void onInviteEndByMyself(String channelID, String account, int uid) {
        if (listener != null) {
            listener.onInviteCancelled(channelID, account, uid);
        }
    }

    public void onInviteMsg(String channelID, String msgName, int messageID, String msgType, String msgData, String extra) {
        if (listener != null) {
            listener.onRoomEvent(channelID, msgName, messageID, msgType, msgData, extra);
        }
    }

    /**
     * The message id string and error code are passed on as a state change.
     */
    public void onMessageSendError(String messageID, int ecode) {
        if (listener != null) {
            listener.onStateChanged(messageID, ecode);
        }
    }

    public void onMessageSendSuccess(String messageID) {
    }

    public void onMessageAppReceived(String msg) {
        if (listener != null) {
            listener.onRoomMessage(msg);
        }
    }

    public void onMessageInstantReceive(String account, int uid, String msg) {
    }

    public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
    }

    /**
     * Status is always 0 here; the retry count goes in the second argument.
     */
    public void onReconnecting(int nretry) {
        if (listener != null) {
            listener.onSignalStatus(0, nretry);
        }
    }

    public void onReconnected(int fd) {
        if (listener != null) {
            listener.onSignalReconnected(fd);
        }
    }

    public void onLoginSuccess(int uid, int fd) {
    }

    // 信令断开：通话无法继续，离开频道
    public void onLogout(int ecode) {
        if (listener != null) {
            listener.onRemoteLeave(ecode);
        }
    }

    public void onLoginFailed(int ecode) {
    }

    public void onChannelJoined(String channelID) {
        if (listener != null) {
            listener.onOnlineState(channelID);
        }
    }

    /**
     * The error code is dropped; the listener learns only which channel failed.
     */
    public void onChannelJoinFailed(String channelID, int ecode) {
        if (listener != null) {
            listener.onRoomClosed(channelID);
        }
    }

    /**
     * 通话界面接收的信令事件
     */
    public interface CallEventListener {

        void onCallEnd(int result);

        void onRemoteLeave(int uid);

        void onSignalReconnected(int uid);

        void onSignalStatus(int status, int retry);

        void onPeerLeft(int uid);

        void onPeerBusy(int uid);

        void onOnlineState(String s);

        void onAcceptState(String s, int state);

        void onPeerHangUp(String s, int state);

        void onStateChanged(String s, int state);

        void onStatusUpdate(String s, int state);

        void onInviteReceived(String channelID, String account, int uid, String extra);

        void onInviteCancelled(String channelID, String account, int uid);

        void onInviteAccepted(String channelID, String account, int uid, String extra);

        void onInviteRefused(String channelID, String account, int uid, String extra);

        void onInviteTimeout(String channelID, String account, int uid, int ecode, String extra);

        void onInviteBusy(String channelID, String account, int uid, String extra);

        void onInviteFailed(String channelID, String account, int uid);

        void onRoomEvent(String channelID, String msgName, int messageID, String msgType, String msgData, String extra);

        void onRoomState(String channelID, int state);

        void onRoomClosed(String channelID);

        void onMemberJoin(String account, int uid, String msg);

        void onMemberLeave(String channelID, String account, int uid, String msg);

        void onRoomMessage(String msg);

        void onSignalResult(String name, String result);

        /**
         * Receives onChannelQueryUserNumResult's user count second and its error code third.
         */
        void onChannelClosed(String channelID, int reason, int duration);
    }
}
