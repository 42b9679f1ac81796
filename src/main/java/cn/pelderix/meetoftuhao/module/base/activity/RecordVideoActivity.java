/*
 * Previews the default back camera on a SurfaceView once its surface exists. A tap starts MPEG-4
 * recording (H.264 video, AAC audio) through MediaRecorder; it stops on a second tap, at 20 s, or
 * when the surface is destroyed. While recording, a Handler message updates the seconds shown each
 * second. A recorded file, or a video picked in ChoiceVideoActivity, goes through returnVideo,
 * which adds the duration and a JPEG cover and finishes with RESULT_OK.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import frame.storage.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录制视频：用相机录一段短视频（最长20秒），也可以从本地选择视频。
 * 返回视频路径、时长（秒）和封面图路径。
 */
public class RecordVideoActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * 最长录制时间（毫秒），与选择视频的上限一致
     */
    private static final int MAX_DURATION = 20000;

    private SurfaceView surfaceView;
    private TextView timeText;
    private TextView recordButton;

    /**
     * Null until surfaceCreated succeeds and again after releaseCamera; startRecord refuses to
     * record while it is null.
     */
    private Camera camera;
    private MediaRecorder recorder;
    private File videoFile;
    /**
     * True only between a successful recorder.start and stopRecord; the start button toggles on
     * it.
     */
    private boolean recording;
    /**
     * Counted from handler ticks, not read from the recorder, so it shows whole seconds elapsed,
     * e.g. 7 after 7.5 s.
     */
    private int seconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_base_record_video);

        surfaceView = (SurfaceView) findViewById(R.id.record_video_surface);
        timeText = (TextView) findViewById(R.id.record_video_time_tx);
        recordButton = (TextView) findViewById(R.id.record_video_start_tx);
        // The camera is opened in surfaceCreated, not here, because the preview needs a ready
        // surface.
        surfaceView.getHolder().addCallback(this);

        recordButton.setOnClickListener(clickListener);
        findViewById(R.id.record_video_choice_tx).setOnClickListener(clickListener);
        findViewById(R.id.record_video_back_ll).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.record_video_start_tx:
                    if (recording) {
                        stopRecord();
                    } else {
                        startRecord();
                    }
                    break;
                case R.id.record_video_choice_tx:
                    // 从本地视频中选择
                    startActivityForResult(new Intent(RecordVideoActivity.this, ChoiceVideoActivity.class), 444);
                    break;
                case R.id.record_video_back_ll:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Rotates the preview 90° for portrait display, matching setOrientationHint(90) on the
            // recording.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
            // Leaves camera null so a later tap shows a toast instead of recording.
            releaseCamera();
            showToast(StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the recording first, because releaseRecorder relocks the camera and would fail
        // once releaseCamera has cleared it.
        if (recording) {
            stopRecord();
        }
        releaseCamera();
    }

    private void startRecord() {
        if (camera == null) {
            showToast(StringDecryptor.decrypt(""));
            return;
        }
        // Named after the current time in milliseconds inside the app's external cache directory.
        videoFile = new File(getExternalCacheDir(), System.currentTimeMillis() + StringDecryptor.decrypt(""));
        // MediaRecorder.setCamera needs an unlocked camera; releaseRecorder locks it again.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // MediaRecorder requires sources before output format and format before encoders;
        // reordering these calls makes it throw IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOrientationHint(90);
        // At 20000 ms the recorder stops writing and reports MAX_DURATION_REACHED, which the
        // listener turns into stopRecord.
        recorder.setMaxDuration(MAX_DURATION);
        recorder.setOutputFile(videoFile.getPath());
        recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecord();
                }
            }
        });
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            releaseRecorder();
            showToast(StringDecryptor.decrypt(""));
            return;
        }
        // Set only after start succeeds, so a failed prepare leaves the button and timer as they
        // were.
        recording = true;
        seconds = 0;
        timeText.setText(StringDecryptor.decrypt("") + seconds);
        recordButton.setText(StringDecryptor.decrypt(""));
        // The first tick fires after one second; each tick schedules the next.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void stopRecord() {
        recording = false;
        // Drops the pending tick so the counter stops at the last value shown.
        handler.removeMessages(1);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录制时间过短时没有有效数据
            releaseRecorder();
            // Removes the unusable file from the cache; the activity stays open so the user can
            // record again.
            videoFile.delete();
            showToast(StringDecryptor.decrypt(""));
            return;
        }
        releaseRecorder();
        returnVideo(videoFile.getPath());
    }

    /**
     * Created during activity construction on the main thread, so ticks run on the UI thread and
     * may update timeText directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 录制计时
                    seconds++;
                    timeText.setText(StringDecryptor.decrypt("") + seconds);
                    sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    };

    /**
     * 计算时长和封面后把视频返回给调用页面
     */
    private void returnVideo(String path) {
        Intent it = new Intent();
        it.putExtra(StringDecryptor.decrypt(""), path);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Metadata duration is in milliseconds, e.g. "12345" becomes 12.345 seconds; missing
            // metadata makes parseLong throw, which is caught, and the result then has no
            // duration.
            it.putExtra(StringDecryptor.decrypt(""), Long.parseLong(duration) / 1000d);
        } catch (RuntimeException e) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        } finally {
            try {
                // Released in finally so the retriever is freed whether or not the duration was
                // read.
                retriever.release();
            } catch (IOException e) {
            }
        }
        // Null when no frame can be extracted; the result then carries no cover path.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumb != null) {
            File coverFile = new File(getExternalCacheDir(), System.currentTimeMillis() + StringDecryptor.decrypt(""));
            try {
                FileOutputStream out = new FileOutputStream(coverFile);
                // JPEG at quality 90, written to a second time-named file in the cache.
                thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                it.putExtra(StringDecryptor.decrypt(""), coverFile.getPath());
            } catch (IOException e) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
            }
        }
        // RESULT_OK is returned even when the duration or cover could not be added, so the caller
        // must check which extras are present.
        setResult(Activity.RESULT_OK, it);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves this screen open.
        if (requestCode == 444 && resultCode == Activity.RESULT_OK && data != null) {
            returnVideo(data.getStringExtra(StringDecryptor.decrypt("")));
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
            // Reached only when a recorder existed, which needed a non-null camera, so the relock
            // has a camera to act on.
            camera.lock();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Stops the preview before releasing so the camera is freed for other apps.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
