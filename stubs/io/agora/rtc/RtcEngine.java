/*
 * Stand-in for Agora's RtcEngine (the served build is native-only, and there is no media server
 * here): joining a channel succeeds, the channel's statistics come every two seconds while in it,
 * and leaving reports the time spent. No audio flows and no other user ever joins.
 * Events come on the main thread through the app's handler.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Random;

public class RtcEngine {

    private static RtcEngine engine;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String channel;
    private long joinedAt;

    private final Runnable statsTask = new Runnable() {
        @Override
        public void run() {
            handler.onRtcStats(stats());
            mainHandler.postDelayed(this, 2000);
        }
    };

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        engine = new RtcEngine(handler);
        return engine;
    }

    public static synchronized void destroy() {
        if (engine != null) {
            engine.mainHandler.removeCallbacks(engine.statsTask);
            engine = null;
        }
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    /** A uid of 0 asks the server to give one. */
    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        final int uid = optionalUid != 0 ? optionalUid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, uid, (int) (SystemClock.elapsedRealtime() - joinedAt));
            }
        });
        mainHandler.removeCallbacks(statsTask);
        mainHandler.postDelayed(statsTask, 2000);
        return 0;
    }

    public int leaveChannel() {
        if (channel != null) {
            final IRtcEngineEventHandler.RtcStats stats = stats();
            channel = null;
            mainHandler.removeCallbacks(statsTask);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onLeaveChannel(stats);
                }
            });
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    private IRtcEngineEventHandler.RtcStats stats() {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        return stats;
    }
}
