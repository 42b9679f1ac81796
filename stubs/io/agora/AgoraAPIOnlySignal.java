/*
 * Stand-in for Agora's signalling client AgoraAPIOnlySignal (not served) and its server: login2
 * signs the account in, whatever its name (isOnline() is 1 after onLoginSuccess), channels are joined and left, and
 * a channel counts the members that joined it from here. This device is the only one online, so an
 * invited account is reported offline (onInviteFailed) and no invite ever arrives; answers to an
 * invite go to no one. Events come on the main thread through the callback the app sets.
 */
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class AgoraAPIOnlySignal {

    /** The error of an invite to an account that is not online. */
    private static final int ERROR_PEER_OFFLINE = 1;

    private static AgoraAPIOnlySignal instance;

    private final Set<String> joinedChannels = new HashSet<String>();
    private NativeAgoraAPI.CallBack callBack;
    private String account;
    private boolean online;

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    public int isOnline() {
        return online ? 1 : 0;
    }

    public void callbackSet(NativeAgoraAPI.CallBack callBack) {
        this.callBack = callBack;
    }

    /** A uid of 0 asks the server to give one. */
    public void login2(String appId, final String account, String token, int uid, String deviceId,
                       int retrySeconds, int retryCount) {
        final int loginUid = uid != 0 ? uid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        post(new Runnable() {
            @Override
            public void run() {
                AgoraAPIOnlySignal.this.account = account;
                online = true;
                callBack.onLoginSuccess(loginUid, 0);
            }
        });
    }

    public void queryUserStatus(final String peer) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onQueryUserStatusResult(peer, String.valueOf(TextUtils.equals(peer, account) ? 1 : 0));
            }
        });
    }

    public void channelInviteUser2(final String channelID, final String peer, final String extra) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onInviteFailed(channelID, peer, 0, ERROR_PEER_OFFLINE, extra);
            }
        });
    }

    public void channelInviteAccept(String channelID, String peer, int uid) {
    }

    public void channelInviteRefuse(String channelID, String peer, int uid, String extra) {
    }

    public void channelInviteEnd(final String channelID, final String peer, final int uid) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onInviteEndByMyself(channelID, peer, uid);
            }
        });
    }

    public void channelJoin(final String channelID) {
        joinedChannels.add(channelID);
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onChannelJoined(channelID);
            }
        });
    }

    public void channelLeave(final String channelID) {
        joinedChannels.remove(channelID);
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onChannelLeaved(channelID, 0);
            }
        });
    }

    public void channelQueryUserNum(final String channelID) {
        final int num = joinedChannels.contains(channelID) ? 1 : 0;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onChannelQueryUserNumResult(channelID, 0, num);
            }
        });
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
