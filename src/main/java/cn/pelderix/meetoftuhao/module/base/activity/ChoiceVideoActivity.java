/*
 * Lists the videos in the device's external media store in a grid so the user can pick one.
 * onCreate sets up the views and top bar, shows a loading dialog, then runs checkDate on a worker
 * thread. checkDate fills videoList with VideoItem entries (path, duration and a thumbnail looked
 * up per video id) and then posts message 102. The handler runs on the main thread because it is
 * created with the activity. It shows either the empty view or a ChoiceVideoAdapter that is given
 * the same handler; message 444 returns msg.obj as a result and 555 shows a toast.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.ChoiceVideoAdapter;
import cn.pelderix.meetoftuhao.module.base.view.TopDefaultBar;

import java.util.ArrayList;

/**
 * 选择视频
 */
public class ChoiceVideoActivity extends BaseActivity {

    /**
     * Made visible only when the query produced no videos.
     */
    private TextView emptyView;
    private GridView gridView;

    /**
     * Written only by the worker thread in checkDate, and read by the handler only after message
     * 102 signals that the worker has finished.
     */
    private ArrayList<VideoItem> videoList;
    private ChoiceVideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_base_choice_video);

        gridView = (GridView) findViewById(R.id.base_video_girdview);
        emptyView = (TextView) findViewById(R.id.nullTx);

        TopDefaultBar topBar = new TopDefaultBar(getActivityInstance(), findViewById(R.id.yh_top));
        topBar.updateContent(R.drawable.x_yh_top_back, StringDecryptor.decrypt(""));
        topBar.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The loading dialog is dismissed in handler case 102. The media query runs off the main
        // thread so it cannot block the UI.
        showLoading(StringDecryptor.decrypt(""));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Created fresh before the query, so case 102 always sees a non-null list, even
                // when the cursor is null.
                videoList = new ArrayList<>();
                checkDate();
                // Message 102 hands control back to the main thread, where the views may be
                // touched.
                handler.obtainMessage(102).sendToTarget();
            }
        }).start();
    }

    /**
     * Walks every video row and reads three columns from each. For each row it runs a second query
     * against the thumbnail table, with the video id as the only selection argument. Only the
     * first thumbnail row is used. getColumnIndexOrThrow throws IllegalArgumentException if a
     * column is absent.
     */
    private void checkDate() {
        String[] thumbColumns = new String[]{StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};
        String[] mediaColumns = new String[]{StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};
        ContentResolver mContentResolver = this.getContentResolver();

        // A null cursor skips the loop entirely, which leaves the list empty and leads to the
        // empty view.
        Cursor cursor = mContentResolver.query( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, StringDecryptor.decrypt(""));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    VideoItem video = new VideoItem();
                    video.setPath(cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(""))));
                    video.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(""))));
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt("")));
                    Cursor thumbCursor = mContentResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                            StringDecryptor.decrypt(""), new String[]{"" + id}, null);
                    // With no matching thumbnail row the item keeps a null thumbnail but is still
                    // added to the list.
                    if (thumbCursor.moveToFirst()) {
                        video.setThumbnail(thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(StringDecryptor.decrypt(""))));
                    }
                    // Closed on every iteration so that one open cursor per video does not
                    // accumulate.
                    closeCursor(thumbCursor);
                    videoList.add(video);
                } while (cursor.moveToNext());
            }
            closeCursor(cursor);
        }
    }

    /**
     * Ignores null and already-closed cursors, so it can be called on either cursor without extra
     * checks.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent once by the loader thread after checkDate returns.
                case 102:
                    dismissProgressDialog();
                    if (videoList.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        // The adapter receives this handler so it can post messages such as 444 or
                        // 555 back to the activity.
                        adapter = new ChoiceVideoAdapter(ChoiceVideoActivity.this, videoList, handler);
                        gridView.setAdapter(adapter);
                    }
                    break;
                // Puts the string form of msg.obj into the result Intent and closes with
                // RESULT_OK; msg.obj must not be null.
                case 444:
                    Intent it = new Intent();
                    it.putExtra(StringDecryptor.decrypt(""), msg.obj.toString());
                    setResult(Activity.RESULT_OK, it);
                    finish();
                    break;
                case 555:
                    showToast(StringDecryptor.decrypt(""));
                    break;
            }
        }

        ;
    };

    /**
     * Plain holder filled by checkDate. Duration holds whatever int the media column returns, and
     * thumbnail may be null.
     */
    public class VideoItem {
        private String path;
        private String thumbnail;
        private int duration;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

    }
}
