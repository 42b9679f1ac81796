/*
 * Binds a list of video items to square grid cells, three per row, each sized from the screen
 * width minus 20dp. getView reuses cell views through a holder kept in the view tag. It loads the
 * thumbnail from the item's thumbnail value through an image controller, or from the video path
 * when that value is empty, and shows a formatted duration. A click on a cell posts a message to
 * the supplied Handler: what 555 when the duration is 21000 or more, otherwise what 444 with the
 * video path. The list is kept by reference, so the caller owns it and any changes to it.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoThumbLoader;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ChoiceVideoAdapter extends BaseAdapter{

    /**
     * Read directly by getCount, getItem and getView, so the caller's later changes to this list
     * show only after the adapter is told the data changed.
     */
    private ArrayList<ChoiceVideoActivity.VideoItem> videos;
    private Context context;
    /**
     * Side of each square cell in px, e.g. screen width 1080 with 20dp = 60px at density 3 gives
     * (1080 - 60) / 3 = 340.
     */
    private int   itemSize;
    /**
     * Receives the click messages built in getView.
     */
    private Handler handler;

    public ChoiceVideoAdapter(Context context, ArrayList<ChoiceVideoActivity.VideoItem> videos, Handler handler) {
        this.context = context;
        this.videos = videos;
        this.handler = handler;
        ScreenInfo screenInfo = MyApplication.deviceInfo;
        int width = screenInfo.screenWidth - screenInfo.dpToPx(20);
        itemSize = width / 3;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int i) {
        return videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow position rather than identity.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        VideoHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yh_base_choice_video_item, null);
            holder = new VideoHolder();
            holder.container = view.findViewById(R.id.video_rl);
            holder.thumb = view.findViewById(R.id.video_img);
            holder.duration = view.findViewById(R.id.video_duration);

            // Sized only when the cell is first built; recycled cells already carry these params.
            holder.container.getLayoutParams().width  = itemSize;
            holder.container.getLayoutParams().height = itemSize;
            view.setTag(holder);
        } else {
            holder = (VideoHolder) view.getTag();
        }
        final ChoiceVideoActivity.VideoItem video = videos.get(i);
        // A non-empty thumbnail is loaded through a controller decoded at itemSize square;
        // otherwise VideoThumbLoader works from the video file, with the path plus position (e.g.
        // "/v.mp4" at 4 gives "/v.mp4" + "4") as its second argument.
        if (!TextUtils.isEmpty(video.getThumbnail())) {
            Uri uriThumb = Uri.parse(StringDecryptor.decrypt("") + video.getThumbnail());
            DraweeController controller = ImageLoader.buildController(holder.thumb, uriThumb, itemSize, itemSize);
            holder.thumb.setController(controller);
        } else {
            new VideoThumbLoader(video.getPath(), video.getPath()+ i).load(holder.thumb, -1,itemSize, itemSize);
        }
        holder.duration.setText(formatDuration(video.getDuration()));
        // The listener is replaced on every bind, so a recycled cell always reports the item now
        // shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // formatDuration treats durations as milliseconds, so on that scale 21000 is 21
                // seconds.
                if(video.getDuration() >= 21000){
                    handler.obtainMessage(555).sendToTarget();
                }else {
                    handler.obtainMessage(444, video.getPath()).sendToTarget();
                }
            }
        });
        return view;
    }

    /**
     * Chooses one pattern for durations of an hour (3,600,000) or more and another below. It
     * formats the value as a Date in a fixed time zone, so the elapsed time reads as a clock time.
     * Any formatting exception returns a fixed fallback string.
     */
    private String formatDuration(long duration) {
        String result;
        String format;
        if (duration >= 60 * 60 * 1000) {
            format = StringDecryptor.decrypt("");
        } else {
            format = StringDecryptor.decrypt("");
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(TimeZone.getTimeZone(StringDecryptor.decrypt("")));
            result = sdf.format(new Date(duration));
        } catch (Exception e) {
            result = StringDecryptor.decrypt("");
        }
        return result;
    }


    /**
     * Holds the cell's views in the tag so recycled cells skip findViewById.
     */
    class VideoHolder {
        RelativeLayout    container;
        SimpleDraweeView    thumb;
        TextView duration;
    }
}
