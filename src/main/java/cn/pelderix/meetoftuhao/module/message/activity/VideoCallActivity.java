/*
 * Runs an incoming video call screen that wakes the display, rings and vibrates until answered.
 * Answering hides the answer and decline buttons, shows hang-up, plays a video file when a path
 * was given, and counts elapsed seconds. The name, avatar, time limit and file path arrive as
 * intent extras. Decline, hang-up, the timer reaching the limit or the video ending all call
 * finish, and onDestroy then stops ringing, timer and video.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 视频通话请求：响铃震动，接听后播放视频文件（有本地视频时）并计时，挂断或时长到后结束
 */
public class VideoCallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Wait 0 ms, vibrate 800 ms, pause 1200 ms; startRinging repeats this from index 0 until
     * cancel.
     */
    private static final long[] VIBRATE_PATTERN = {0, 800, 1200};

    private TextView stateText;
    private TextView timeText;
    private TextureVideoView videoView;
    private View answerButton;
    private View declineButton;
    private View hangUpButton;

    private String filePath;
    /**
     * Limit in seconds from the intent. A value of 0, the default when the extra is absent, or a
     * negative value means no limit.
     */
    private int maxSeconds;
    private int seconds;

    private Vibrator vibrator;
    private Ringtone ringtone;

    private Handler timerHandler = new Handler();
    /**
     * Ticks once a second after answer: it bumps the count, shows it as elapsed time, then either
     * finishes at the limit or reposts itself. Example: with maxSeconds 3 it shows 00:01, 00:02,
     * 00:03 and finishes on the third tick.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            seconds++;
            timeText.setText(DateUtils.formatElapsedTime(seconds));
            // The check comes after the text update, so the final second is displayed before
            // finish.
            if (maxSeconds > 0 && seconds >= maxSeconds) {
                finish();
            } else {
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.jm_video_call);

        String name = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        String avatar = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        maxSeconds = getIntent().getIntExtra(StringDecryptor.decrypt(""), 0);
        filePath = getIntent().getStringExtra(StringDecryptor.decrypt(""));

        ((TextView) findViewById(R.id.jm_video_call_name_tx)).setText(name);
        ((SimpleDraweeView) findViewById(R.id.jm_video_call_avatar_img)).setImageURI(Uri.parse(CommonUtils.filterPrefix(avatar)));
        stateText = (TextView) findViewById(R.id.jm_video_call_state_tx);
        timeText = (TextView) findViewById(R.id.jm_video_call_time_tx);
        videoView = (TextureVideoView) findViewById(R.id.jm_video_call_video_tv);
        answerButton = findViewById(R.id.jm_video_call_answer_btn);
        declineButton = findViewById(R.id.jm_video_call_decline_btn);
        hangUpButton = findViewById(R.id.jm_video_call_hangup_btn);
        answerButton.setOnClickListener(this);
        declineButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);

        videoView.setListener(new TextureVideoView.MediaPlayerListener() {
            @Override
            public void onVideoPrepared() {
            }

            @Override
            public void onVideoEnd() {
                finish();
            }
        });

        startRinging();
    }

    private void startRinging() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_PATTERN, 0);
        ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        // RingtoneManager.getRingtone can return null, so play is guarded.
        if (ringtone != null) {
            ringtone.play();
        }
    }

    private void stopRinging() {
        // Called from both answer and onDestroy, so after an answered call it runs twice.
        vibrator.cancel();
        if (ringtone != null) {
            ringtone.stop();
        }
    }

    private void answer() {
        stopRinging();
        answerButton.setVisibility(View.GONE);
        declineButton.setVisibility(View.GONE);
        hangUpButton.setVisibility(View.VISIBLE);
        stateText.setText(R.string.video_call_connected);
        timeText.setVisibility(View.VISIBLE);
        timeText.setText(DateUtils.formatElapsedTime(0));
        // With no file path the call still connects and counts time; only the video view stays
        // hidden.
        if (!TextUtils.isEmpty(filePath)) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setDataSource(filePath);
            videoView.start();
        }
        // The first tick lands one second after answering, following the 00:00 shown above.
        timerHandler.postDelayed(timerRunnable, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jm_video_call_answer_btn:
                answer();
                break;
            case R.id.jm_video_call_decline_btn:
            case R.id.jm_video_call_hangup_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Runs on every exit path, so vibration and ringtone stop and no tick fires after the
        // screen is gone.
        super.onDestroy();
        stopRinging();
        timerHandler.removeCallbacks(timerRunnable);
        videoView.stop();
    }
}
