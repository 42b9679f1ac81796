/*
 * Runs a one-to-one voice call screen for two cases: an incoming invite (call type 1001) and an
 * outgoing one (1002). A looping ring, vibration and a one-second Timer start in onCreate. Timer
 * ticks and button clicks are all turned into Handler messages, so every view change runs on the
 * UI thread. Signaling callbacks from CallEventHandler and media callbacks from rtcEventHandler
 * also switch to the UI thread and move the call forward: an accepted invite leads to a microphone
 * test, engine creation and a channel join; a successful join shows the in-call layout and
 * restarts the Timer in counting mode; leaving the channel reports the duration. Server replies
 * come back through onJsonResponse, keyed by the request id passed to execute. The flags joined,
 * cancelled, endedLocally, leftChannel and refuseHandled are shared by the teardown paths so that
 * they do not report or toast twice.
 */
package cn.pelderix.meetoftuhao.module.agoracall.activity;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.manager.CallEventHandler;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.agoracall.token.AgoraTokenGenerator;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.Analytics;
import frame.listener.ClickDelayListener;
import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, gift-item and call-event listener interfaces itself. That lets onCreate
 * register this instance with CallEventHandler and onDestroy clear it again, and lets the gift
 * popup's buttons and list reuse onClick and onItemClick.
 */
public class ChatSingleCallActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CallEventHandler.CallEventListener {

    //音效
    private static final String RING_ASSET = StringDecryptor.decrypt("");
    private static final String RINGBACK_ASSET = StringDecryptor.decrypt("");

    // callType类型
    public static final String EXTRA_CALL_TYPE = StringDecryptor.decrypt("");

    private static final String TAG = ChatSingleCallActivity.class.getSimpleName();

    private User user;
    private Agora agora;
    private MediaPlayer mediaPlayer;

    /**
     * Timer and its task are replaced on each startTimer. stopTimer cancels both, so a second
     * Timer posting messages next to the first is avoided only when callers stop the old one
     * first.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set by each startTimer. MSG_CALL_TIMER subtracts it from lastTickMillis to get whole seconds
     * spent ringing, which it checks against ringTimeoutSeconds.
     */
    private long callStartMillis;
    private long lastTickMillis;

    /**
     * Taken in onResume through acquireWakeLock and given back in finish through releaseWakeLock.
     * Both are kept as fields so that they are created only once and can be released.
     */
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;

    private Vibrator vibrator;

    private RtcEngine rtcEngine;

    private SimpleDraweeView headImage;
    private TextView nickNameText;

    private TextView remindText;
    private TextView timeText;
    private TextView incomingTipsText;

    private ImageView muteImage;
    private RelativeLayout muteLayout;
    private TextView hangUpText;
    private ImageView handFreeImage;
    private RelativeLayout handFreeLayout;

    private RelativeLayout incomingLayout;
    private TextView connectedTipsText;
    private TextView answerText;
    private TextView refuseText;

    private RelativeLayout connectedLayout;

    private ImageView presentImage;
    private ListView presentListView;
    private PopupWindow presentPopup;
    private PresentAdapter presentAdapter;
    private Present selectedPresent;

    /**
     * Cached offset for showing the gift popup above its icon. Zero means it has not been measured
     * yet, so showPresentMenu measures only on the first display.
     */
    private int popupHeight;
    /**
     * Seconds of talk the balance pays for: the balance divided by the call price, truncated to
     * whole minutes, times 60. Example: balance 25 and price 10 give (int)2.5 = 2, so 120 seconds.
     * MSG_CALL_TIME uses it to decide when to start the low-balance warnings.
     */
    private int maxCallSeconds;

    /**
     * Rows for gifts sent during this call. sendCallInfoMessage appends a row on a successful
     * send, and presentSimpleAdapter feeds the rows to presentListView, mapping two keys to a text
     * view and an image view.
     */
    private List<Map<String, String>> presentList = new LinkedList<>();
    private SimpleAdapter presentSimpleAdapter = new SimpleAdapter(MyApplication.getInstance2(), presentList, R.layout.jm_conversation_present_list_item, new String[] {StringDecryptor.decrypt(""), StringDecryptor.decrypt("")}, new int[] {R.id.jm_conversation_present_list_item_text, R.id.jm_conversation_present_list_item_img});
    {
        presentSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if (view instanceof TextView) {
                    ((TextView) view).setText(textRepresentation);
                }
                if (view instanceof SimpleDraweeView) {
                    ((SimpleDraweeView) view).setImageURI(Uri.parse(textRepresentation));
                }
                return true;
            }
        });
    }

    /**
     * For an incoming call these two come from the Intent. For an outgoing call they come from the
     * Agora config's channel and account. Refuse, accept and endCall all pass them to the
     * signaling service.
     */
    private String inviteCode;
    private String channelName;
    private int callType;

    private Drawable dropDrawable;
    private Drawable dropDisabledDrawable;

    /**
     * Current local mute state. MSG_CALL_MUTE toggles it, and onJoinChannelSuccess applies it
     * again to the fresh engine so that a mute set before the join still holds.
     */
    private boolean muted = false;
    private boolean speakerOn = false;
    /**
     * Set only in onJoinChannelSuccess. It decides whether hang-up ends a pending invite or the
     * live call, and whether hangUp quits at once or leaves the channel first.
     */
    private boolean joined = false;

    private boolean refuseHandled = false;
    /**
     * Set by hangUp. Accept and join callbacks that arrive after the user hung up check it and
     * tear down instead of connecting.
     */
    private boolean cancelled = false;
    /**
     * When true, the report made on leaving or on error carries zero talk seconds, and no call
     * summary message is inserted.
     */
    private boolean endedLocally = false;
    /**
     * Set in onLeaveChannel. onError then skips its own report, since the leave already sent one,
     * and hangUp quits without leaving a second time.
     */
    private boolean leftChannel = false;
    /**
     * Turned on after 1 connected second for outgoing calls or 3 for incoming ones. From then on
     * each onRtcStats asks the signaling service how many users are in the channel.
     */
    private boolean queryUserNum = false;

    /**
     * Once the seconds counted from startTimer reach this value during the ring phase, each
     * MSG_CALL_TIMER tick ends or refuses the pending invite.
     */
    private int ringTimeoutSeconds = 30;
    private boolean isOutgoing = false;
    private int elapsedSeconds = 0;
    /**
     * Counts down once per second while less than one billing interval of balance is left. Each
     * tick shows the remaining value, and endCall runs once it hits zero. onResume sets it back to
     * 60 after a recharge flag.
     */
    private int remainingWarnings = 60;
    private int connectedSeconds = 0;
    /**
     * 1 when the Intent's isOutgoing extra is true, otherwise 0. It is passed unchanged to every
     * reportCallState.
     */
    private int callFlag = 0;

    /**
     * While awaitingAnswer is true and countdownSeconds is above zero, ring ticks keep hang-up
     * disabled and show a countdown. Example: ten ticks show 10 down to 1, and the eleventh tick
     * enables the button.
     */
    private boolean awaitingAnswer = false;
    private int countdownSeconds = 10;

    /**
     * Starting value taken from config. The 501 gift-list reply overwrites it, and sendInvite puts
     * it into the invite extra.
     */
    private int vipFlag = MyApplication.isConfigZero() ? 1 : 0;

    /**
     * Only result 110 ends the call. Other results are ignored here.
     */
    @Override
    public void onCallEnd(int result) {
        if (result == 110) {
            endCall();
        }
    }

    /**
     * Replies are told apart by the id each request was sent with: 110 from reportCallState, 331
     * from queryCallStatusRequest, 120 balance, 332 share, 501 gift list and 502 gift invite. Each
     * case reads a status field, and 0 is the success branch.
     */
    @Override
    public void onJsonResponse(HttpResponse response, int id) {
        JSONObject json = response.getJson();
        switch (id) {
            case 110:
                int status = json.optInt(StringDecryptor.decrypt(""));
                if (status == 0) {
                    // After every event report, the returned config id decides the follow-up. Ids
                    // 3, 4 and 5 end the call, but only the first time, because consumeRefuseFlag
                    // returns false once and true afterwards. Ids 1 and 5 also refresh the
                    // balance.
                    agora = ResponseParser.parseAgoraConfigWithId(response.getJson());
                    int usage = agora.getId();
                    if (usage == 3 || usage == 4 || usage == 5) {
                        if (!consumeRefuseFlag()) {
                            endCall();
                        }
                    }
                    if (usage == 1 || usage == 5) {
                        RequestFactory.buildBalanceRequest().execute(getActivityInstance(), 120, StringDecryptor.decrypt(""));
                    }
                } else {
                    endCall();
                }
                break;
            case 331:
                status = json.optInt(StringDecryptor.decrypt(""));
                if (status == 0) {
                    if (json.optInt(StringDecryptor.decrypt("")) == 1) {
                        agora = ResponseParser.parseAgoraConfig(response.getJson());
                        // When the returned app id equals the account, the screen shows a toast
                        // and closes after a second instead of ringing.
                        if (TextUtils.equals(agora.getAppId(), agora.getAccount())) {
                            showToast(StringDecryptor.decrypt(""));
                            handler.sendEmptyMessageDelayed(MsgWhat.MSG_CALL_QUIT, 1000);
                            break;
                        }
                        Analytics.trackCallRequestSuccess();
                        // Success moves to the ringing layout and stores channel and account for
                        // later refuse or end calls. It reports the call, then queries the peer's
                        // status; onSignalResult receives the answer and sends the invite.
                        showRingingState();
                        awaitingAnswer = true;
                        channelName = agora.getChannel();
                        inviteCode = agora.getAccount();
                        reportCallState(2, 1, System.currentTimeMillis(), 0, callFlag);
                        SignalingService.agoraSignal.queryUserStatus(agora.getAccount());
                    } else {
                        Analytics.trackCallRequestFail();
                        awaitingAnswer = false;
                        showToast(StringDecryptor.decrypt(""));
                        handler.sendEmptyMessageDelayed(MsgWhat.MSG_CALL_QUIT, 1000);
                    }
                    // If the reply carries the extra number, it is handed to
                    // MyApplication.updateLocation as the second argument, with null as the first.
                    if (!json.isNull(StringDecryptor.decrypt(""))) {
                        MyApplication.updateLocation(null, Double.valueOf(json.optDouble(StringDecryptor.decrypt(""))));
                    }
                } else {
                    showToast(StringDecryptor.decrypt(""));
                    reportCallState(2, 4, System.currentTimeMillis(), 0, callFlag);
                    handler.sendEmptyMessageDelayed(MsgWhat.MSG_CALL_QUIT, 1000);
                }
                break;
            case 120:
                status = json.optInt(StringDecryptor.decrypt(""));
                if (status == 0) {
                    // Stores the two returned numbers, then recomputes maxCallSeconds from the
                    // refreshed balance with the same formula used in onCreate.
                    MyApplication.updateLocation(Double.valueOf(json.optDouble(StringDecryptor.decrypt(""))), Double.valueOf(json.optDouble(StringDecryptor.decrypt(""))));
                    if (AgoraCallHelper.isCallEnabled()) {
                        maxCallSeconds = (int) (MyApplication.currentUser.getLongitude() / MyApplication.userConfig.getCallPrice()) * 60;
                    }
                }
                break;
            case 332:
                status = json.optInt(StringDecryptor.decrypt(""));
                if (status == 0) {
                    if (user != null && agora != null) {
                        // A successful share request leads to the same sendInvite that
                        // onSignalResult would call directly.
                        sendInvite(user, agora);
                    }
                }
                break;
            case 501:
                dismissProgressDialog();
                status = json.optInt(StringDecryptor.decrypt(""));
                if (status == 0) {
                    // When the flag is true, the gift popup is built from the returned list and
                    // shown by calling showPresentMenu again, which now finds presentPopup set.
                    // When false, the gift icon is hidden. An empty list leaves the popup unbuilt,
                    // so the next tap on the icon requests the list again.
                    boolean hasVip = json.optBoolean(StringDecryptor.decrypt(""));
                    if (hasVip) {
                        vipFlag = 1;
                        List<Present> list = ResponseParser.parsePresents(json);
                        if (list != null && list.size() > 0) {
                            buildPresentPopup(list);
                            showPresentMenu();
                        }
                    } else {
                        vipFlag = 0;
                        presentImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 502:
                dismissProgressDialog();
                status = json.optInt(StringDecryptor.decrypt(""));
                if (status == 0) {
                    // After a paid gift succeeds, a chat message about it goes to the peer and the
                    // balance and talk limit are refreshed. On failure the selection is cleared so
                    // that the same gift is not sent again by mistake.
                    if (selectedPresent != null) {
                        sendCallInfoMessage(selectedPresent.getId(), selectedPresent.getIconUrl(), selectedPresent.getName(), selectedPresent.getCount(), selectedPresent.getPrice());
                    }
                    MyApplication.updateLocation(null, Double.valueOf(json.optDouble(StringDecryptor.decrypt(""))));
                    if (AgoraCallHelper.isCallEnabled()) {
                        maxCallSeconds = (int) (MyApplication.currentUser.getLongitude() / MyApplication.userConfig.getCallPrice()) * 60;
                    }
                } else {
                    showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                    selectedPresent = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRemoteLeave(final int uid) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveChannel();
            }
        });
    }

    @Override
    public void onSignalReconnected(int uid) {

    }

    @Override
    public void onSignalStatus(int status, int retry) {

    }

    @Override
    public void onPeerLeft(int uid) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveChannel();
            }
        });
    }

    @Override
    public void onPeerBusy(int uid) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveChannel();
            }
        });
    }

    @Override
    public void onOnlineState(String s) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onAcceptState(String s, int state) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onPeerHangUp(String s, int state) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped once the activity is finishing, so a late hang-up does not close it
                // twice. Disabling hang-up stops a further tap from sending another end request.
                if (!isFinishing()) {
                    hangUpText.setEnabled(false);
                    finishCall();
                }
            }
        });
    }

    @Override
    public void onStateChanged(String s, int state) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onStatusUpdate(String s, int state) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onInviteReceived(String s, String s1, int state, String s2) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onInviteCancelled(String s, String s1, int state) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onInviteAccepted(String s, String s1, int state, String s2) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // On acceptance, ringing, Timer and vibration stop, the engine is created, and the
        // microphone is probed before joining the channel named by the callback's first argument.
        // If the probe fails, the invite is ended instead of joining. If the user had already hung
        // up, the call is marked as ended locally and torn down.
        final String peer = s;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    stopAll();
                    showToast(StringDecryptor.decrypt(""));
                    initRtcEngine();
                    boolean ok = testMicrophone();
                    if (ok) {
                        joinChannel(peer);
                    } else {
                        endCall();
                        showToast(StringDecryptor.decrypt(""));
                    }
                } else {
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    endedLocally = true;
                    hangUp(null);
                }
            }
        });
    }

    @Override
    public void onInviteRefused(String s, String s1, int state, String s2) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The refusal toast shows only when no earlier path has consumed the one-shot
                // flag. The refusal is still reported and the screen closes a second later.
                if (!consumeRefuseFlag()) {
                    showToast(StringDecryptor.decrypt(""));
                }
                reportCallState(2, 3, System.currentTimeMillis(), 0, callFlag);
                handler.sendEmptyMessageDelayed(MsgWhat.MSG_CALL_QUIT, 1000);
            }
        });
    }

    @Override
    public void onInviteTimeout(String s, String s1, int state, int status, String s2) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A timed-out invite is only reported here; this callback does not close the
                // screen.
                reportCallState(2, 4, System.currentTimeMillis(), 0, callFlag);
            }
        });
    }

    @Override
    public void onInviteBusy(String s, String s1, int state, String s2) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Busy and failed invites both go through hangUp, which stops the media, shows the
                // given text once and closes after a second.
                hangUp(StringDecryptor.decrypt(""));
            }
        });
    }

    @Override
    public void onInviteFailed(String s, String s1, int state) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hangUp(StringDecryptor.decrypt(""));
            }
        });
    }

    @Override
    public void onRoomEvent(String s, String s1, int state, String s2, String s3, String s4) {

    }

    @Override
    public void onRoomState(String s, int state) {

    }

    @Override
    public void onRoomClosed(String s) {

    }

    @Override
    public void onMemberJoin(String s, int state, String s1) {

    }

    @Override
    public void onMemberLeave(String s, String s1, int state, String s2) {

    }

    @Override
    public void onRoomMessage(String s) {

    }

    @Override
    public void onSignalResult(String s, final String result) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + result);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Answer to the queryUserStatus call. One result value sends the invite at once.
                // Any other result first asks the server to share the call (id 332), and that
                // reply's success path sends the invite.
                if (TextUtils.equals(StringDecryptor.decrypt(""), result)) {
                    // 邀请对方

                    if (user != null && agora != null) {
                        sendInvite(user, agora);
                    }
                } else {
                    // 分享邀请

                    requestShare();
                }
            }
        });
    }

    @Override
    public void onChannelClosed(String channel, int reason, int duration) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + reason);
        final int status = reason;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every close reason except 2 ends the invite through endCall.
                if (status != 2) {
                    endCall();
                }
            }
        });
    }

    private void vibrate() {

        // The pattern waits 1000 ms, vibrates 1000 ms, and repeats from index 0 until cancel.
        // hasVibrator only exists from Honeycomb on, so older devices vibrate without the check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            long[] pattern = new long[]{1000, 1000};
            vibrator.vibrate(pattern, 0);
        } else {
            if (vibrator.hasVibrator()) {
                long[] pattern = new long[]{1000, 1000};
                vibrator.vibrate(pattern, 0);
            }
        }
    }

    /**
     * Clears the field after cancelling, so repeated teardown calls such as stopAll followed by
     * finishCall do nothing the second time.
     */
    private void cancelVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Probes the microphone before the engine needs it: it opens an 8 kHz mono 16-bit recorder and
     * reads 640 bytes, which is 40 ms at 16000 bytes per second. It returns true only if recording
     * really started and the read returned data. The recorder is released on every path so that
     * the device is free for the call engine.
     */
    private boolean testMicrophone() {
        int minBufferSize = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        byte[] audioBuffer = new byte[640];
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                    8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize);
            audioRecord.startRecording();
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }

        boolean result;
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
            result = false;
        } else if (audioRecord.read(audioBuffer, 0, 640) <= 0) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
            result = false;
        } else {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
            result = true;
        }
        return result;
    }

    /**
     * Stops and releases any current player first, so at most one sound plays. An IOException from
     * the asset is only printed, which leaves the new player created but not started.
     */
    private void playAsset(String file, boolean isLoop, MediaPlayer.OnCompletionListener onNext, MediaPlayer.OnErrorListener onError) {
        stopMedia();
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = getAssets().openFd(file);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(isLoop);
            mediaPlayer.setOnCompletionListener(onNext);
            mediaPlayer.setOnErrorListener(onError);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Created together with the activity on the main thread, so messages posted from the Timer
     * thread and from click handlers are all handled on the UI thread. Each case reads or writes
     * the activity's shared call state.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MsgWhat.MSG_CALL_MUTE:
                    // The assignment inside the call flips muted first and then passes the new
                    // value to the engine, so the icon below reflects the state just applied.
                    rtcEngine.muteLocalAudioStream(muted = !muted);
                    if (muted) {
                        muteImage.setImageResource(R.drawable.btn_mute_pressed);
                    } else {
                        muteImage.setImageResource(R.drawable.btn_mute_normal);
                    }
                    break;
                case MsgWhat.MSG_CALL_HANG_UP:    // 挂断电话
                    // Before a join, hang-up ends the pending invite through signaling, or closes
                    // locally when no Agora config exists. After a join it ends the live call.
                    // With no network, a close is scheduled as well, since the signaling reply may
                    // never come.
                    if (!joined) {
                        if (agora != null) {
                            SignalingService.agoraSignal.channelInviteEnd(agora.getChannel(), agora.getAccount(), 0);
                        } else {
                            showToast(StringDecryptor.decrypt(""));
                            handler.sendEmptyMessageDelayed(MsgWhat.MSG_CALL_QUIT, 1000);
                            hangUpText.setEnabled(false);
                        }
                    } else {
                        endCall();
                    }
                    if (!NetworkUtil.isNetworkAvailable(getActivityInstance())) {
                        showToast(StringDecryptor.decrypt(""));
                        handler.sendEmptyMessageDelayed(MsgWhat.MSG_CALL_QUIT, 1000);
                    }
                    break;
                case MsgWhat.MSG_CALL_TIMER:
                    // Ring-phase tick. It updates the countdown or re-enables hang-up, then checks
                    // the ring timeout. Example: 30 seconds after startTimer, (lastTickMillis -
                    // callStartMillis) / 1000 is 30, which is not below ringTimeoutSeconds, so the
                    // pending invite is ended or refused.
                    lastTickMillis = System.currentTimeMillis();
                    if (awaitingAnswer && countdownSeconds > 0) {
                        hangUpText.setEnabled(false);
                        remindText.setText(StringDecryptor.decrypt("") + (countdownSeconds--) + StringDecryptor.decrypt(""));
                        hangUpText.setCompoundDrawables(null, dropDisabledDrawable, null, null);
                    } else {
                        hangUpText.setEnabled(true);
                        remindText.setText(StringDecryptor.decrypt(""));
                        hangUpText.setCompoundDrawables(null, dropDrawable, null, null);
                    }
                    long seconds = (lastTickMillis - callStartMillis) / 1000L;
                    if (seconds >= ringTimeoutSeconds) {
                        // Outgoing calls with a config end their invite. Incoming calls refuse it,
                        // report and close. Anything else just closes with a toast.
                        if (callType == 1002 && agora != null) {
                            SignalingService.agoraSignal.channelInviteEnd(agora.getChannel(), agora.getAccount(), 0);
                        } else if (callType == 1001 && user != null) {
                            SignalingService.agoraSignal.channelInviteRefuse(channelName, inviteCode, 0, "");
                            reportCallState(2, 3, System.currentTimeMillis(), 0, callFlag);
                            showToast(StringDecryptor.decrypt(""));
                            handler.sendEmptyMessageDelayed(MsgWhat.MSG_CALL_QUIT, 1000);
                        } else {
                            showToast(StringDecryptor.decrypt(""));
                            handler.sendEmptyMessageDelayed(MsgWhat.MSG_CALL_QUIT, 1000);
                        }
                    }
                    break;
                case MsgWhat.MSG_CALL_FREE:
                    // Toggles the speaker state and applies it to the engine before updating the
                    // icon, so the two stay in step.
                    speakerOn = !speakerOn;
                    rtcEngine.setEnableSpeakerphone(speakerOn);
                    if (speakerOn) {
                        handFreeImage.setImageResource(R.drawable.btn_hf_pressed);
                    } else {
                        handFreeImage.setImageResource(R.drawable.btn_hf_normal);
                    }
                    break;
                case MsgWhat.MSG_CALL_REFUSE:    // 拒绝按钮
                    if (!NetworkUtil.isNetworkAvailable(getActivityInstance())) {
                        showToast(StringDecryptor.decrypt(""));
                        handler.sendEmptyMessageDelayed(MsgWhat.MSG_CALL_QUIT, 1000);
                    }
                    // On the offer screen, refusing ends the invite the server created. For an
                    // incoming call it refuses the peer's invite, reports, shows the refusal text
                    // once and closes.
                    if (isOutgoing) {
                        Analytics.trackInviteRefuse();
                        if (agora != null) {
                            SignalingService.agoraSignal.channelInviteEnd(agora.getChannel(), agora.getAccount(), 0);
                        } else {
                            showToast(StringDecryptor.decrypt(""));
                            handler.sendEmptyMessageDelayed(MsgWhat.MSG_CALL_QUIT, 1000);
                        }
                    } else {
                        SignalingService.agoraSignal.channelInviteRefuse(channelName, inviteCode, 0, "");
                        reportCallState(2, 3, System.currentTimeMillis(), 0, callFlag);
                        if (!consumeRefuseFlag()) {
                            showToast(StringDecryptor.decrypt(""));
                        }
                        handler.sendEmptyMessageDelayed(MsgWhat.MSG_CALL_QUIT, 1000);
                    }
                    refuseText.setEnabled(false);
                    break;
                case MsgWhat.MSG_CALL_ACCEPT:    // 接受按钮
                    if (!NetworkUtil.isNetworkAvailable(getActivityInstance())) {
                        showToast(StringDecryptor.decrypt(""));
                        handler.sendEmptyMessageDelayed(MsgWhat.MSG_CALL_QUIT, 1000);
                    }
                    // Accepting needs calls enabled and a balance of at least one call price. On
                    // the offer screen, the Timer restarts in ring mode and the schedule request
                    // is sent; its 331 reply starts the ringing. For a real incoming call, the
                    // channel is joined before the signaling accept is sent, and only if the
                    // microphone probe passes.
                    if (AgoraCallHelper.isCallEnabled()) {
                        if (MyApplication.currentUser.getLongitude() >= MyApplication.userConfig.getCallPrice()) {
                            if (isOutgoing) {  // 主动呼叫

                                Analytics.trackInviteAccept();
                                stopTimer();
                                cancelVibrator();
                                startTimer(false);

                                queryCallStatusRequest(user.getStatus(), callFlag);

                            } else {
                                if (cancelled) {
                                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                    endedLocally = true;
                                    SignalingService.agoraSignal.channelInviteRefuse(channelName, inviteCode, 0, "");
                                    reportCallState(2, 3, System.currentTimeMillis(), 0, callFlag);
                                    if (!consumeRefuseFlag()) {
                                        showToast(StringDecryptor.decrypt(""));
                                    }
                                    handler.sendEmptyMessageDelayed(MsgWhat.MSG_CALL_QUIT, 1000);
                                } else {    // 被动呼叫

                                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                    stopAll();
                                    initRtcEngine();
                                    boolean ok = testMicrophone();
                                    if (ok) {
                                        joinChannel(channelName);
                                        SignalingService.agoraSignal.channelInviteAccept(channelName, inviteCode, 0);
                                    } else {
                                        endCall();
                                        showToast(StringDecryptor.decrypt(""));
                                    }
                                }
                            }
                            answerText.setEnabled(false);
                        } else {
                            // Left enabled so the user can tap answer again after recharging. The
                            // recharge routing below is the same as MSG_CALL_CHARGE.
                            answerText.setEnabled(true);    // 设置接听按钮可用

                            Analytics.trackRechargeClick();
                            if (MyApplication.hasPositiveStatus()) {
                                showRechargeDialog(2);
                            } else if (MyApplication.userConfig != null) {
                                // The VIP page is chosen when the tip type is 2, or when it is 1
                                // and the stored preference is set. Otherwise quick pay type 1
                                // opens the quick pay screen, and any other type shows the
                                // recharge dialog.
                                boolean unpaid = false;
                                if (MyApplication.userConfig.getVipTipType() == 1 && PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
                                    unpaid = true;
                                } else if (MyApplication.userConfig.getVipTipType() == 2) {
                                    unpaid = true;
                                }
                                if (unpaid) {
                                    showToast(StringDecryptor.decrypt(""));
                                    openActivity(VipActivity.class);
                                } else {
                                    if (MyApplication.userConfig.getQuickPayType() == 1) { // 快捷支付
                                        openActivityWithExtra(QuickPayFcoinActivity.class, StringDecryptor.decrypt(""), Integer.valueOf(1));
                                    } else {
                                        showRechargeDialog(2);
                                    }
                                }
                            } else {
                                showRechargeDialog(2);
                            }
                        }
                    } else {
                        // With calls disabled, the invite is refused if signaling exists, the
                        // refusal is reported, and the screen closes a second later.
                        showToast(StringDecryptor.decrypt(""));
                        if (SignalingService.agoraSignal != null) {
                            SignalingService.agoraSignal.channelInviteRefuse(channelName, inviteCode, 0, "");
                        }
                        reportCallState(2, 3, System.currentTimeMillis(), 0, callFlag);
                        handler.sendEmptyMessageDelayed(MsgWhat.MSG_CALL_QUIT, 1000);
                        answerText.setEnabled(false);
                    }
                    break;
                case MsgWhat.MSG_CALL_CHARGE:
                    // Opened from the low-balance tip. It decides between the recharge dialog, the
                    // VIP page and quick pay by the same rules as an accept with too little
                    // balance.
                    Analytics.trackRechargeClick();
                    if (MyApplication.hasPositiveStatus()) {
                        showRechargeDialog(2);
                    } else if (MyApplication.userConfig != null) {
                        boolean unpaid = false;
                        if (MyApplication.userConfig.getVipTipType() == 1 && PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
                            unpaid = true;
                        } else if (MyApplication.userConfig.getVipTipType() == 2) {
                            unpaid = true;
                        }
                        if (unpaid) {
                            showToast(StringDecryptor.decrypt(""));
                            openActivity(VipActivity.class);
                        } else {
                            if (MyApplication.userConfig.getQuickPayType() == 1) { // 快捷支付
                                openActivityWithExtra(QuickPayFcoinActivity.class, StringDecryptor.decrypt(""), Integer.valueOf(1));
                            } else {
                                showRechargeDialog(2);
                            }
                        }
                    } else {
                        showRechargeDialog(2);
                    }
                    break;
                case MsgWhat.MSG_CALL_PRESENT:
                    showPresentMenu();
                    break;
                case MsgWhat.MSG_CALL_GIVE_PRESENT:
                    // During a connected call, the talk cost so far is subtracted before the gift
                    // price is checked. Example: 130 seconds at a 60-second interval gives 2
                    // intervals; at price 10 that costs 20, so a balance of 50 leaves 30 and a
                    // gift priced 40 is refused with a toast. Any exception clears the selection.
                    presentPopup.dismiss();
                    try {
                        if (user != null) {
                            if (connectedSeconds != 0) {
                                int minutes = connectedSeconds / MyApplication.userConfig.getBillingInterval();
                                double cost = Math.ceil(minutes) * MyApplication.userConfig.getCallPrice();
                                if (MyApplication.currentUser.getLongitude() - cost < selectedPresent.getPrice()) {
                                    showToast(StringDecryptor.decrypt(""));
                                } else {
                                    inviteFromCall(user.getUserId(), inviteCode, selectedPresent.getId());
                                }
                            } else {
                                inviteFromCall(user.getUserId(), inviteCode, selectedPresent.getId());
                            }
                        }
                    } catch (Exception e) {
                        selectedPresent = null;
                        Logger.log(TAG, e.toString());
                    }
                    break;
                case MsgWhat.MSG_CALL_TIME:
                    // Connected-phase tick. It shows the elapsed time, then counts it up, and sets
                    // queryUserNum at the first or third second depending on the call type.
                    timeText.setText("" + formatDuration(elapsedSeconds++));
                    connectedSeconds = elapsedSeconds;
                    if (callType == 1002 && connectedSeconds == 1 || callType == 1001 && connectedSeconds == 3) {
                        queryUserNum = true;
                    }
                    // Warnings start once less than one full billing interval of paid time is
                    // left. Example: with maxCallSeconds 120 and interval 60, elapsed 60 leaves 60
                    // seconds, which is one interval, so the tip stays hidden. Elapsed 61 leaves
                    // 59, which is zero whole intervals, so the tip shows 60 and counts down each
                    // second; when it runs out at elapsed 121, endCall runs.
                    int currSeconds = maxCallSeconds - elapsedSeconds;
                    int minutes = currSeconds / MyApplication.userConfig.getBillingInterval();
                    if (minutes * MyApplication.userConfig.getBillingInterval() > 1) {               // 提醒剩余1分钟时间

                        incomingTipsText.setVisibility(View.GONE);
                        if (presentPopup != null && presentPopup.isShowing()) {
                            refreshBalanceText();
                        }
                    } else {
                        incomingTipsText.setVisibility(View.VISIBLE);
                        if (remainingWarnings > 0) {
                            incomingTipsText.setText(Html.fromHtml(StringDecryptor.decrypt("") + (remainingWarnings--) + StringDecryptor.decrypt("")));
                        } else {
                            endCall();
                        }
                    }
                    break;

                case MsgWhat.MSG_CALL_QUIT:    // 挂电话

                    finishCall();
                    break;
            }
        }
    };

    /**
     * Every event report is sent with request id 110, so its reply comes back through case 110 in
     * onJsonResponse, which can end the call or refresh the balance.
     */
    private void reportCallState(int type, int state, long timestamp, int talkSeconds, int flag) {
        if (type == 2 && state == 4) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + talkSeconds);
        }
        RequestFactory.buildEventRequest(type, state, timestamp, talkSeconds, flag).execute(getActivityInstance(), 110, StringDecryptor.decrypt(""));
    }

    /**
     * Only sends the signaling end for the invite or channel. It does not finish the screen;
     * closing follows from later callbacks such as onPeerHangUp or onChannelClosed.
     */
    private void endCall() {
        if (callType == 1002 && agora != null) {
            SignalingService.agoraSignal.channelInviteEnd(agora.getChannel(), agora.getAccount(), 0);
        } else if (callType == 1001) {
            SignalingService.agoraSignal.channelInviteEnd(channelName, inviteCode, 0);
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds and picks a format by size. Example:
     * 90061 seconds gives 1 day, 25 - 24 = 1 hour, 1501 - 1440 - 60 = 1 minute and 1 second. The
     * day prefix uses a separate format for exactly one day and for more than one, and the hours
     * format is used from one hour up.
     */
    public String formatDuration(long seconds) {
        long days = Math.round(seconds) / 86400;
        long hours = Math.round(seconds) / 3600 - 24 * days;
        long mins  = Math.round(seconds) / 60 - 1440 * days - 60 * hours;
        long secs  = Math.round(seconds) % 60;
        String durationFormat = StringDecryptor.decrypt("");
        String durationWithDaysFormat = StringDecryptor.decrypt("");
        String durationWithHoursFormat = StringDecryptor.decrypt("");
        String durationWithDaysAndHoursFormat = StringDecryptor.decrypt("");
        String duration = "";
        if ((days == 1)) {
            duration = String.format(durationWithDaysFormat, days);
        }
        if ((days > 1)) {
            duration = String.format(durationWithDaysAndHoursFormat, days);
        }
        if (hours < 1) {
            duration += String.format(durationFormat, mins, secs);
        }
        else {
            duration += String.format(durationWithHoursFormat, hours, mins, secs);
        }
        return duration;
    }

    // 初始化
    private void handleIntent(Intent intent) {
        // Reads the call type and fills user, channel and invite code from the Intent. It runs
        // after bindViews because the layout methods it calls touch the views.
        callType = intent.getIntExtra(EXTRA_CALL_TYPE, -1);
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        switch (callType) {
            case 1001:   // 来电

                // An incoming call carries the peer as a JSON string. A parse failure is only
                // printed and leaves user unset before its status is read.
                channelName = intent.getStringExtra(StringDecryptor.decrypt(""));
                inviteCode = intent.getStringExtra(StringDecryptor.decrypt(""));
                try {
                    user = ResponseParser.parseUser(new JSONObject(intent.getStringExtra(StringDecryptor.decrypt(""))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                vibrate();  // 震动
                reportCallState(1, 2, System.currentTimeMillis(), 0, callFlag);
                switch (user.getStatus()) {
                    case 1:

                        Analytics.trackIncomingShow();
                        showAnsweredLayout();
                        showPeerInfo(user);
                        break;
                    default:
                        break;
                }
                break;
            case 1002:   // 呼出

                user = intent.getSerializableExtra(StringDecryptor.decrypt("")) instanceof User ? (User) intent.getSerializableExtra(StringDecryptor.decrypt("")) : null;
                // With isOutgoing true, the screen works as an offer: it vibrates and shows answer
                // and refuse, and answering triggers the server schedule request. With isOutgoing
                // false, the Intent already carries the Agora config, so ringing starts and the
                // peer's status is queried at once.
                isOutgoing = intent.getBooleanExtra(StringDecryptor.decrypt(""), false);
                callFlag = isOutgoing ? 1 : 0;
                if (user != null) {
                    switch (user.getStatus()) {
                        case 1:

                            showPeerInfo(user);
                            if (isOutgoing) {
                                Analytics.trackInviteShow();
                                vibrate();  // 震动
                                showAnsweredLayout();
                            } else {
                                Analytics.trackDialStart();
                                showRingingState();
                                awaitingAnswer = true;

                                agora = (Agora) intent.getSerializableExtra(StringDecryptor.decrypt(""));
                                channelName = agora.getChannel();
                                inviteCode = agora.getAccount();
                                reportCallState(2, 1, System.currentTimeMillis(), 0, callFlag);
                                SignalingService.agoraSignal.queryUserStatus(agora.getAccount());

                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * An empty channel name does nothing. The token is built from the current Unix seconds and a
     * random salt. If building it throws or returns empty, the invite is ended instead of joining.
     */
    private void joinChannel(final String channelName) {
        if (!TextUtils.isEmpty(channelName)) {
            String token = "";
            int now = (int) (System.currentTimeMillis() / 1000L);
            int salt = new Random().nextInt();
            try {
                token = AgoraTokenGenerator.generateToken(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), channelName, now, salt, 0L, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(token)) {
                rtcEngine.joinChannel(token, channelName, "", 0);
            } else {
                endCall();
            }
        }
    }

    /**
     * Guarded because the engine exists only after initRtcEngine. The report and cleanup happen
     * later in onLeaveChannel.
     */
    private void leaveChannel() {
        if(rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * The finish override releases the wake lock and dismisses the popup. Stopping the Timer and
     * vibration here keeps ticks from arriving while the activity closes. Engine destruction waits
     * until onDestroy.
     */
    private void finishCall() {
        finish();
        stopTimer();
        cancelVibrator();
    }

    /**
     * A connected value of false posts ring ticks (MSG_CALL_TIMER) and true posts talk ticks
     * (MSG_CALL_TIME). The first tick fires at once, then one every 1000 ms. The task runs on the
     * Timer's own thread, so it only posts messages and never touches views.
     */
    private void startTimer(final boolean connected) {
        callStartMillis = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!connected) {
                    handler.sendEmptyMessage(MsgWhat.MSG_CALL_TIMER);
                } else {
                    handler.sendEmptyMessage(MsgWhat.MSG_CALL_TIME);
                }
            }
        };
        timer.schedule(timerTask, 0L, 1000L);
    }

    /**
     * Also sets elapsedSeconds back to zero, so a later talk Timer counts from 0.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        elapsedSeconds = 0;
    }

    private void stopAll() {
        stopMedia();
        stopTimer();
        cancelVibrator();
    }

    /**
     * Does nothing without an Agora config. The reply arrives as case 332.
     */
    private void requestShare() {
        if(agora != null) {
            RequestFactory.buildShareRequest(agora.getAccount()).execute(getActivityInstance(), 332, StringDecryptor.decrypt(""));
        }
    }

    private void queryCallStatusRequest(int status, int flag) {
        // The request goes out only when calls are enabled and the signaling client reports online
        // as 1. Otherwise nothing is sent, and the screen stays in its offer layout.
        if (AgoraCallHelper.isCallEnabled() && SignalingService.agoraSignal != null && SignalingService.agoraSignal.isOnline() == 1) {
            RequestFactory.buildScheduleRequest(user.getUserId(), status, flag).execute(getActivityInstance(), 331, StringDecryptor.decrypt(""));
        }
    }

    /**
     * 初始化SDK
     */
    private void initRtcEngine() {
        // The engine is created once and reused. The callbacks go to rtcEventHandler.
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(getBaseContext(), StringDecryptor.decrypt(""), rtcEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rtcEngine.setChannelProfile(0);
        }
    }

    /**
     * 邀请对方聊天请求
     */
    private void sendChannelInvite(String channel, String user, String extra) {
        // The extra string built by sendInvite carries both users' profile fields to the invited
        // account.
        SignalingService.agoraSignal.channelInviteUser2(channel, user, extra);
    }

    private void showAnsweredLayout() {
        // Offer or incoming layout, waiting for a local decision, with answer and refuse enabled
        // and the timer text hidden.
        incomingLayout.setVisibility(View.INVISIBLE);
        connectedLayout.setVisibility(View.VISIBLE);

        remindText.setText(StringDecryptor.decrypt(""));
        remindText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.INVISIBLE);

        presentImage.setVisibility(View.INVISIBLE);
        answerText.setEnabled(true);
        refuseText.setEnabled(true);
    }

    /**
     * Ringing layout for an outgoing invite. Mute and speaker are hidden and hang-up is disabled;
     * the ring ticks enable it again once the countdown ends.
     */
    private void showRingingState() {
        incomingLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.INVISIBLE);

        muteLayout.setEnabled(false);
        handFreeLayout.setEnabled(false);
        hangUpText.setEnabled(false);

        muteLayout.setVisibility(View.INVISIBLE);
        handFreeLayout.setVisibility(View.INVISIBLE);

        remindText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.INVISIBLE);

        presentImage.setVisibility(View.INVISIBLE);
        hangUpText.setCompoundDrawables(null, dropDisabledDrawable, null, null);
    }

    /**
     * Talk layout. Controls are enabled, the duration replaces the reminder text, and the gift
     * icon shows only when both application checks pass.
     */
    private void showInCallState() {
        incomingLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.INVISIBLE);

        muteLayout.setEnabled(true);
        handFreeLayout.setEnabled(true);
        hangUpText.setEnabled(true);

        muteLayout.setVisibility(View.VISIBLE);
        handFreeLayout.setVisibility(View.VISIBLE);

        remindText.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.VISIBLE);

        presentImage.setVisibility(MyApplication.hasPositiveStatus() && MyApplication.isConfigZero() ? View.VISIBLE : View.INVISIBLE);
        hangUpText.setCompoundDrawables(null, dropDrawable, null, null);
    }

    private void showPeerInfo(User user) {
        headImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(user.getAvatar())));
        nickNameText.setText(user.getNickname());
    }

    /**
     * Looks up the views and gives each click target a ClickDelayListener with a per-button delay,
     * 2000 ms for hang-up. The list of sent gifts uses the SimpleAdapter built with the activity.
     */
    private void bindViews() {
        headImage = (SimpleDraweeView) findViewById(R.id.yh_chat_video_voice_call_header_img);
        nickNameText = (TextView) findViewById(R.id.yh_chat_video_voice_call_header_nick_name);
        remindText = (TextView) findViewById(R.id.yh_chat_video_voice_call_remind_info);
        timeText = (TextView) findViewById(R.id.yh_chat_video_voice_call_time);
        incomingTipsText = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_incoming_tips);
        muteImage = (ImageView) findViewById(R.id.yh_chat_voip_call_mute_iv);
        muteLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_mute);
        hangUpText = (TextView) findViewById(R.id.yh_chat_voip_call_hang_up);
        handFreeImage = (ImageView) findViewById(R.id.yh_chat_voip_call_hand_free_iv);
        handFreeLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_hand_free);
        incomingLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_incoming);
        connectedTipsText = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_connected_tips);
        answerText = (TextView) findViewById(R.id.yh_chat_voip_call_answer);
        refuseText = (TextView) findViewById(R.id.yh_chat_voip_call_refuse);
        connectedLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_connected);
        presentImage = (ImageView) findViewById(R.id.yh_chat_voip_present);
        presentListView = (ListView) findViewById(R.id.yh_chat_voip_present_list);

        muteLayout.setOnClickListener(new ClickDelayListener(this, 1000));
        hangUpText.setOnClickListener(new ClickDelayListener(this, 2000));
        handFreeLayout.setOnClickListener(new ClickDelayListener(this, 1000));
        answerText.setOnClickListener(new ClickDelayListener(this, 1000));
        refuseText.setOnClickListener(new ClickDelayListener(this, 1000));

        incomingTipsText.setOnClickListener(new ClickDelayListener(this, 500));
        presentImage.setOnClickListener(new ClickDelayListener(this, 1000));
        presentListView.setAdapter(presentSimpleAdapter);

        // setCompoundDrawables draws nothing for a drawable without bounds, so both hang-up icons
        // get their bounds set from their minimum size here.
        dropDrawable = getResources().getDrawable(R.drawable.btn_drop);
        dropDisabledDrawable = getResources().getDrawable(R.drawable.btn_drop_normal);
        dropDrawable.setBounds(0, 0, dropDrawable.getMinimumWidth(), dropDrawable.getMinimumHeight());
        dropDisabledDrawable.setBounds(0, 0, dropDisabledDrawable.getMinimumWidth(), dropDisabledDrawable.getMinimumHeight());

        presentImage.setVisibility(MyApplication.hasPositiveStatus() && MyApplication.isConfigZero() ?  View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public void onClick(View v) {
        // Turns each click into a Handler message so that all call actions share one ordered
        // UI-thread path. The recharge row and give button belong to the gift popup, which also
        // registers this listener.
        switch (v.getId()) {
            case R.id.yh_chat_voip_call_mute:
                handler.sendEmptyMessage(MsgWhat.MSG_CALL_MUTE);
                break;
            case R.id.yh_chat_voip_call_hang_up:
                handler.sendEmptyMessage(MsgWhat.MSG_CALL_HANG_UP);
                break;
            case R.id.yh_chat_voip_call_hand_free:
                handler.sendEmptyMessage(MsgWhat.MSG_CALL_FREE);
                break;
            case R.id.yh_chat_voip_call_answer:
                handler.sendEmptyMessage(MsgWhat.MSG_CALL_ACCEPT);
                break;
            case R.id.yh_chat_voip_call_refuse:
                handler.sendEmptyMessage(MsgWhat.MSG_CALL_REFUSE);
                break;

            case R.id.yh_chat_voip_bottom_call_incoming_tips:
                handler.sendEmptyMessage(MsgWhat.MSG_CALL_CHARGE);
                break;
            case R.id.yh_chat_voip_present:
                handler.sendEmptyMessage(MsgWhat.MSG_CALL_PRESENT);
                break;

            case R.id.jm_conversation_presents_recharge_ll:
                openActivityWithExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), ChatSingleCallActivity.class);
                break;
            case R.id.jm_conversation_presents_give_btn:
                handler.sendEmptyMessage(MsgWhat.MSG_CALL_GIVE_PRESENT);
                break;
        }
    }

    /**
     * Both listener paths dismiss the dialog. Staying on type 2 first opens the voice recharge
     * screen.
     */
    private void showRechargeDialog(final int type) {
        final PayFcoinPromptDialog dialog = new PayFcoinPromptDialog(getActivityInstance(), type);
        dialog.setListener(new PayFcoinPromptDialog.PromptListener() {
            @Override
            public void onExit() {
                dialog.dismiss();
            }

            @Override
            public void onStay() {
                switch (type) {
                    case 2:
                        openActivityWithExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), Integer.valueOf(1));
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Order matters. Without a logged-in user or a network the screen finishes at once. Otherwise
     * the ring and ring Timer start before bindViews, which works because the first tick is a
     * Handler message that runs only after onCreate returns. The listener is registered before
     * handleIntent sends signaling requests whose callbacks come back to this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(), ChatSingleCallActivity.class);
            finish();
        } else {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                showToast(StringDecryptor.decrypt(""));
                finish();
            } else {
                setContentView(R.layout.yh_voip_call_video_voice);

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                vibrator = (Vibrator) getSystemService(Vibrator.class);
                playAsset(RING_ASSET, true, null, null);
                startTimer(false);
                bindViews();

                CallEventHandler.getInstance().setListener(this);

                handleIntent(getIntent());//初始化
                if (AgoraCallHelper.isCallEnabled()) {
                    maxCallSeconds = (int) (MyApplication.currentUser.getLongitude() / MyApplication.userConfig.getCallPrice()) * 60;
                }
            }
        }
    }

    /**
     * A stored flag, set for example in onLeaveChannel, triggers a new talk limit and a reset of
     * the warning counter. The flag is then cleared so that this happens once per setting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        acquireWakeLock();
        if (PrefsHelper.readBoolean(StringDecryptor.decrypt(""), false) && AgoraCallHelper.isCallEnabled()) {
            maxCallSeconds = (int) (MyApplication.currentUser.getLongitude() / MyApplication.userConfig.getCallPrice()) * 60;
            remainingWarnings = 60;
            PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
        }
    }

    /**
     * Shows a notification while the screen is in the background. onDestroy cancels it with the
     * same id.
     */
    @Override
    protected void onPause() {
        super.onPause();
        NotificationHelper.showNotification(this, null, StringDecryptor.decrypt(""), NotificationHelper.notificationIdOne, 1);
    }

    /**
     * Releases the wake lock and dismisses the gift popup before finishing, so neither outlives
     * the activity window.
     */
    @Override
    public void finish() {
        releaseWakeLock();
        if (presentPopup != null) {
            presentPopup.dismiss();
        }
        super.finish();
    }

    /**
     * Each lock is created only once. ACQUIRE_CAUSES_WAKEUP turns the screen on, and the keyguard
     * is disabled only when it is currently showing.
     */
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(PowerManager.class);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, this.getClass().getCanonicalName());
            wakeLock.acquire();
        }
        if (null == keyguardLock) {
            KeyguardManager kmgr = (KeyguardManager) this.getSystemService(KeyguardManager.class);
            if (kmgr.inKeyguardRestrictedInputMode()) {
                keyguardLock = kmgr.newKeyguardLock(this.getClass().getCanonicalName());
                keyguardLock.disableKeyguard();
            }
        }
    }

    private void releaseWakeLock() {
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        if (null != keyguardLock) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }

    /**
     * Back key presses are consumed here instead of reaching the default handling, so the hardware
     * back key does not leave the call screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }

    /**
     * Destroys the engine and clears the signaling listener so that late callbacks do not reach
     * this activity. Media, Timer and vibration stop, and the notification from onPause is
     * removed.
     */
    @Override
    protected void onDestroy() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        RtcEngine.destroy();
        rtcEngine = null;

        CallEventHandler.getInstance().setListener(null);
        stopAll();
        NotificationHelper.cancelNotification(this, NotificationHelper.notificationIdOne);
        super.onDestroy();
    }

    /**
     * One-shot latch. The first call returns false and sets the flag, and every later call returns
     * true. Refusal toasts, hangUp toasts and the case 110 end-call share it, so only the first of
     * them acts.
     */
    private boolean consumeRefuseFlag() {
        boolean isHandled = refuseHandled;
        if (!refuseHandled) {
            refuseHandled = true;
        }
        return isHandled;
    }

    /**
     * On the first tap the gift list is requested (reply 501), and that reply builds the popup and
     * calls this method again. Later taps reset the selection and show the popup above the icon
     * with a negative offset. Example: content height 200 px, icon 48 px and 12 dp at density 3
     * (36 px) give 284, so the popup ends 36 px above the icon's top.
     */
    private void showPresentMenu() {
        if (presentPopup == null) {
            requestRelation(2, 501);
        } else {
            refreshPresentSelection();
            if (popupHeight == 0) {
                presentPopup.getContentView().measure(0, 0);
                popupHeight = presentPopup.getContentView().getMeasuredHeight() + presentImage.getMeasuredHeight() + CommonUtils.dpToPx(this, 12f);
            }
            if (!isFinishing()) {
                presentPopup.showAsDropDown(presentImage, 0, -popupHeight);
            }
        }

    }

    /**
     * Each opening starts with the first gift selected, matching the default chosen in
     * buildPresentPopup.
     */
    private void refreshPresentSelection() {
        refreshBalanceText();
        selectedPresent = presentAdapter.getPresent(0);  // 当前选择默认

        presentAdapter.selectPresent(0);
        presentAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the balance after talk cost so far, with started minutes rounded up. Example: 61
     * seconds gives ceil(1.02) = 2 minutes, so twice the call price is subtracted. The text view
     * comes from the tag that buildPresentPopup put on the content view.
     */
    private void refreshBalanceText() {
        double wealth = MyApplication.currentUser.getLongitude() - Math.ceil((double)elapsedSeconds / 60) * MyApplication.userConfig.getCallPrice();
        String formatWealth = CommonUtils.formatDecimal(wealth);
        ((TextView)presentPopup.getContentView().getTag()).setText(formatWealth);
    }

    /**
     * Shows loading before the request; cases 501 and 502 in onJsonResponse hide it again.
     */
    private void requestRelation(int type, int id) {
        showLoading(StringDecryptor.decrypt(""));
        RequestFactory.buildRelationRequest(type).execute(getActivityInstance(), id, StringDecryptor.decrypt(""));
    }

    /**
     * Builds the popup once from the server list and preselects the first gift. Focusable plus
     * outside-touchable with a background drawable lets a touch outside dismiss it. The balance
     * TextView is stored as the content view's tag so refreshBalanceText can reach it.
     */
    private void buildPresentPopup(List<Present> presents) {
        presentPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents, null);
        HorizontalListView listView = (HorizontalListView) contentView.findViewById(R.id.jm_conversation_presents_hlv);
        TextView readText = (TextView) contentView.findViewById(R.id.jm_conversation_presents_coin_tv);
        LinearLayout rechargeLayout = (LinearLayout) contentView.findViewById(R.id.jm_conversation_presents_recharge_ll);
        Button giveButton = (Button) contentView.findViewById(R.id.jm_conversation_presents_give_btn);

        selectedPresent = presents.get(0);  // 当前选择默认
        selectedPresent.setSelected(true);

        presentAdapter = new PresentAdapter(this, handler, presents);
        listView.setAdapter(presentAdapter);
        listView.setDividerWidth(CommonUtils.dpToPx(this, 10f));
        listView.setOnItemClickListener(this);

        rechargeLayout.setOnClickListener(this);
        giveButton.setOnClickListener(this);

        contentView.setTag(readText);// 缓存读取对象

        presentPopup.setContentView(contentView);
        presentPopup.setFocusable(true);
        presentPopup.setOutsideTouchable(true);
        presentPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Sends the selected gift for this call. The reply arrives as case 502, which posts the gift
     * message and refreshes the balance.
     */
    private void inviteFromCall(long userId, String code, int present) {
        showLoading(StringDecryptor.decrypt(""));
        RequestFactory.buildInviteRequest(userId, code, present).execute(getActivityInstance(), 502, StringDecryptor.decrypt(""));
    }

    /**
     * Packs the local user's and the peer's profile fields, the app version and vipFlag into the
     * invite extra, then invites the config's account on its channel.
     */
    private void sendInvite(User user, Agora agora) {
        String extra = JsonBuilder.buildCallInviteExtra(user.getStatus(), MyApplication.currentUser.getUserId().longValue(), MyApplication.currentUser.getNickname(),
                MyApplication.currentUser.getSex().intValue(), MyApplication.currentUser.getAge().intValue(), MyApplication.currentUser.getAvatar(),
                MyApplication.getInstance2().getVersionName(), user.getUserId().longValue(), user.getNickname(), user.getSex().intValue(), user.getAge().intValue(),
                user.getAvatar(), MyApplication.getInstance2().getVersionName(), vipFlag);
        sendChannelInvite(agora.getChannel(), agora.getAccount(), extra);
    }

    /**
     * Sends a private message to the peer whose extra JSON carries the gift id, icon, name, count
     * and price. Only a successful send adds a row to presentList and refreshes the sent-gifts
     * list. Send errors and JSON errors are ignored apart from printing.
     */
    private void sendCallInfoMessage(int presentID, String presentIco, final String presentName, int count, int costID) {
        TextMessage content = TextMessage.obtain("");
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(String.valueOf(user.getUserId()), Conversation.ConversationType.PRIVATE, content);

        try {
            String extra = new JSONObject()
                    .put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                    .put(StringDecryptor.decrypt(""), presentID)
                    .put(StringDecryptor.decrypt(""), presentIco)
                    .put(StringDecryptor.decrypt(""), presentName)
                    .put(StringDecryptor.decrypt(""), count)
                    .put(StringDecryptor.decrypt(""), costID)
                    .toString();
            content.setExtra(extra);
            message.setContent(content);
            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {}

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    Map<String, String> present_map = new HashMap<>();
                    present_map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    present_map.put(StringDecryptor.decrypt(""), presentName);
                    presentList.add(present_map);
                    presentSimpleAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {}
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps selectedPresent and the adapter's highlighted item in step, so the give button
        // sends the gift the user sees as selected.
        selectedPresent = presentAdapter.getPresent(position);

        presentAdapter.selectPresent(position);
        presentAdapter.notifyDataSetChanged();
    }

    /**
     * What codes for the single Handler switch. Each value must differ from the others, or two
     * actions would land in the same case.
     */
    private class MsgWhat {
        public static final int MSG_CALL_MUTE       = 0x0065;
        public static final int MSG_CALL_HANG_UP    = 0x0066;
        public static final int MSG_CALL_FREE       = 0x0067;
        public static final int MSG_CALL_REFUSE     = 0x0068;
        public static final int MSG_CALL_ACCEPT     = 0x0069;
        public static final int MSG_CALL_TIMER      = 0x01BC;
        public static final int MSG_CALL_PRESENT    = 0x006B;
        public static final int MSG_CALL_GIVE_PRESENT = 0x006C;
        public static final int MSG_CALL_CHARGE     = 0x006A;
        public static final int MSG_CALL_TIME       = 0x022B;

        public static final int MSG_CALL_QUIT       = 0x029A;
    }

    //**************************************** Agora SDK callback BEGIN****************************************
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {//RtcEngine sdk回调

        // 当加入指定频道成功
        @Override
        public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
            // The engine calls back on its own thread, so each handler here moves to the UI thread
            // and checks isFinishing. After a join the state is recorded, the signaling join is
            // sent and the local mute is applied again. If the user hung up while joining, the
            // call is torn down; otherwise the talk layout and Timer start and the connection is
            // reported.
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        joined = true;
                        SignalingService.agoraSignal.channelJoin(channel);
                        rtcEngine.muteLocalAudioStream(muted);
                        if (cancelled) {    // 打电话过程中挂电话

                            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            endedLocally = true;
                            hangUp(null);
                        } else {
                            if (callType == 1001) {
                                Analytics.trackIncomingConnected();
                            } else if (callType == 1002) {
                                if (isOutgoing) {
                                    Analytics.trackInviteConnected();
                                } else {
                                    Analytics.trackDialConnected();
                                }
                            }
                            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            showInCallState();
                            startTimer(true);
                            reportCallState(2, 2, System.currentTimeMillis(), 0, callFlag);
                        }
                    }
                }
            });
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {

        }

        // 当出现错误时
        @Override
        public void onError(int err) {
            // Reports the end unless onLeaveChannel already did, with zero talk seconds when the
            // call was ended locally, then closes the screen.
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + err);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        if (!leftChannel) {
                            reportCallState(2, 4, System.currentTimeMillis(), endedLocally ? 0 : connectedSeconds, callFlag);
                        }
                        hangUpText.setEnabled(true);
                        finishCall();
                    }
                }
            });
        }

        // 当离开指定频道时
        @Override
        public void onLeaveChannel(final RtcStats stats) {
            // Leaves the signaling channel, marks the channel as left and stops the talk Timer. If
            // the call was not ended locally, it sets the flag that onResume reads, inserts a
            // summary message with the engine's total duration and reports that duration;
            // otherwise it reports zero.
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        SignalingService.agoraSignal.channelLeave(channelName);
                        leftChannel = true;
                        stopTimer();
                        if (!endedLocally) {
                            PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
                            insertCallMessage(StringDecryptor.decrypt(""), TextMessage.obtain(StringDecryptor.decrypt("") + formatDuration(stats.totalDuration)), "" + user.getUserId(), "" + user.getUserId());
                            reportCallState(2, 4, System.currentTimeMillis(), stats.totalDuration, callFlag);
                        } else {
                            reportCallState(2, 4, System.currentTimeMillis(), 0, callFlag);
                        }
                    }
                }
            });
        }

        // 当一个用户加入频道，即用户广播自己角色的时候
        @Override
        public void onUserJoined(int uid, int elapsed) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }

        // 当一个用户离开频道，即用户停止广播自己角色的时候
        @Override
        public void onUserOffline(int uid, final int reason) {
            // Only offline reason 1 ends the call. Other reasons leave it running.
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && reason == 1) {
                        endCall();
                    }
                }
            });
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {

                    }
                }
            });
        }

        // 频道内统计信息回调
        @Override
        public void onRtcStats(RtcStats stats) {
            // Each stats callback sends another event report. Once queryUserNum is set, it also
            // asks signaling for the channel's user count.
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + stats);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        reportCallState(1, 2, System.currentTimeMillis(), 0, callFlag);
                        if (queryUserNum) {
                            SignalingService.agoraSignal.channelQueryUserNum(channelName);
                        }
                    }
                }
            });
        }

        // 当音频路由改变的时候
        @Override
        public void onAudioRouteChanged(int routing) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + routing);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {

                    }
                }
            });
        }

        // 当网络一直处于失者状态，sdk放弃尝试和服务器重连的时候
        @Override
        public void onConnectionInterrupted() {
            // The engine gave up reconnecting, so the user is told and the invite or channel is
            // ended through signaling.
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showToast(StringDecryptor.decrypt(""));
                        endCall();
                    }
                }
            });
        }

        // 当前网络连接丢失
        @Override
        public void onConnectionLost() {
            // Only leaves the channel; onLeaveChannel then reports and cleans up.
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        leaveChannel();
                    }
                }
            });
        }

    };
    //**************************************** Agora SDK callback END ****************************************

    private void hangUp(String text) {
        // Sets cancelled first so that accept or join callbacks arriving later tear down instead
        // of connecting. Before a join it shows the text and reports once, then closes after a
        // second. After a join it leaves the channel so onLeaveChannel reports, or closes at once
        // if the channel was already left.
        cancelled = true;
        stopAll();
        if (!joined) {
            if (!consumeRefuseFlag()) {
                showToast(text);
                reportCallState(2, 4, System.currentTimeMillis(), 0, callFlag);    // 用户取消
            }
            handler.sendEmptyMessageDelayed(MsgWhat.MSG_CALL_QUIT, 1000);
        } else {
            if (!consumeRefuseFlag()) {
                showToast(text);
            }
            if (!leftChannel) {
                leaveChannel();
            } else {
                handler.sendEmptyMessageDelayed(MsgWhat.MSG_CALL_QUIT, 1000);
            }
        }
    }

    /**
     * The title goes into the extra JSON; a JSON failure leaves the extra null. The message is
     * inserted into the local private conversation with the peer rather than sent.
     */
    private void insertCallMessage(String title, TextMessage content, String id, String name) {
        String extra = null;
        try {
            extra = new JSONObject().put(StringDecryptor.decrypt(""), title).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content.setExtra(extra);
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, id, name, content, null);
    }
}
