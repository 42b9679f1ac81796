/*
 * Inflates the header of a dynamic detail list and exposes its child views, many as public fields
 * that callers fill in directly. The bind methods fill in the publisher, address, likes and
 * comment count. bindVideo sets up tap-to-play: a ProgressDownloader fetches the file while
 * reporting progress through progressHandler, and videoPlayer then plays it. The player's tag
 * holds the index it was last bound for, so a download that finishes after the header has been
 * rebound to another index is dropped instead of played. The context is kept for inflating,
 * formatting strings and creating the like avatars.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ProgressDownloader;
import cn.pelderix.meetoftuhao.utils.VideoDownloader;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 动态详情列表的头部：发布者、正文、图片/视频、封面、长内容、点赞和评论数
 */
public class DynamicHeaderView {

    /**
     * Caps the number of like avatars. The count text still shows the full likeCount.
     */
    private static final int MAX_LIKE_AVATARS = 6;

    private Context context;

    public View rootView;

    // 发布者
    public SimpleDraweeView avatarImage;
    public View vipImage;
    public TextView timeText;
    private TextView nameText;
    private TextView ageText;
    private TextView addressText;

    // 正文
    public TextView contentText;

    // 图片/视频区域
    public View mediaLayout;
    public SimpleDraweeView mainImage;
    public View textCoverLayout;
    public TextView summaryText;
    public View playView;
    public TextureVideoView videoPlayer;
    public View playOverlay;
    public View loadingView;
    public TextView coverView;
    public ProgressDownloader imageLoader;
    public HorizontalListView pictureList;

    // 封面（约会、评测等）
    public View coverLayout;
    public SimpleDraweeView coverImage;
    public View dateTagLayout;

    // 长内容
    public View contentLayout;
    public View longLayout;
    public SimpleDraweeView longImage;
    public TextView longText;
    public View longMoreView;

    // 点赞、评论数
    private View likeLayout;
    private LinearLayout likeAvatarLayout;
    private TextView likeCountText;
    public TextView commentCountText;

    /**
     * A no-argument Handler binds to the looper of the thread that builds this header, so it must
     * be built on a thread with a looper, normally the main thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 124 is handled, and obj is shown through String.valueOf, so any type
            // prints.
            if (msg.what == 124) {
                coverView.setText(context.getString(R.string.dynamic_video_progress, String.valueOf(msg.obj)));
            }
        }
    };

    public DynamicHeaderView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_detail_header, null);

        avatarImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_header_avatar_img);
        vipImage = rootView.findViewById(R.id.dynamic_header_vip_img);
        nameText = (TextView) rootView.findViewById(R.id.dynamic_header_name_tx);
        ageText = (TextView) rootView.findViewById(R.id.dynamic_header_age_tx);
        timeText = (TextView) rootView.findViewById(R.id.dynamic_header_time_tx);
        addressText = (TextView) rootView.findViewById(R.id.dynamic_header_address_tx);

        contentText = (TextView) rootView.findViewById(R.id.dynamic_header_content_tx);
        // Lets spans in the body text receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        mediaLayout = rootView.findViewById(R.id.dynamic_header_media_fl);
        mainImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_header_main_img);
        textCoverLayout = rootView.findViewById(R.id.dynamic_header_textcover_ll);
        summaryText = (TextView) rootView.findViewById(R.id.dynamic_header_summary_tx);
        playView = rootView.findViewById(R.id.dynamic_header_play_fl);
        videoPlayer = (TextureVideoView) rootView.findViewById(R.id.dynamic_header_video_tv);
        playOverlay = rootView.findViewById(R.id.dynamic_header_play_btn);
        loadingView = rootView.findViewById(R.id.dynamic_header_loading_pb);
        coverView = (TextView) rootView.findViewById(R.id.dynamic_header_progress_tx);
        pictureList = (HorizontalListView) rootView.findViewById(R.id.dynamic_header_pictures_hlv);

        coverLayout = rootView.findViewById(R.id.dynamic_header_cover_rl);
        coverImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_header_cover_img);
        dateTagLayout = rootView.findViewById(R.id.dynamic_header_datetag_ll);

        contentLayout = rootView.findViewById(R.id.dynamic_header_long_content_ll);
        longLayout = rootView.findViewById(R.id.dynamic_header_long_ll);
        longImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_header_long_img);
        longText = (TextView) rootView.findViewById(R.id.dynamic_header_long_tx);
        longMoreView = rootView.findViewById(R.id.dynamic_header_long_more_tx);

        likeLayout = rootView.findViewById(R.id.dynamic_header_like_ll);
        likeAvatarLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_header_like_avatars_ll);
        likeCountText = (TextView) rootView.findViewById(R.id.dynamic_header_like_count_tx);
        commentCountText = (TextView) rootView.findViewById(R.id.dynamic_header_comment_count_tx);

        // Only the end of playback matters here. The play overlay comes back so the video can be
        // started again.
        videoPlayer.setListener(new TextureVideoView.MediaPlayerListener() {
            @Override
            public void onVideoPrepared() {
            }

            @Override
            public void onVideoEnd() {
                playOverlay.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 发布者的昵称和年龄
     */
    public void bindUser(User user) {
        nameText.setText(user.getNickname());
        // A missing age hides the age view rather than leaving old text from an earlier bind.
        if (user.getAge() != null) {
            ageText.setVisibility(View.VISIBLE);
            ageText.setText(String.valueOf(user.getAge()));
        } else {
            ageText.setVisibility(View.GONE);
        }
    }

    /**
     * 动态的地点
     */
    public void bindAddress(String address, int position) {
        // Both null and empty addresses hide the address view.
        if (TextUtils.isEmpty(address)) {
            addressText.setVisibility(View.GONE);
        } else {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(address);
        }
    }

    /**
     * 点赞的人的头像和点赞数
     */
    public void bindLikes(List<User> users, int likeCount, Long dynamicId) {
        // Cleared first, even when the row is then hidden, so rebinding never stacks avatars on
        // top of older ones.
        likeAvatarLayout.removeAllViews();
        // Hidden when the count is zero or negative or the list is null. A positive count with an
        // empty list still shows the row and the count, just with no avatars.
        if (likeCount <= 0 || users == null) {
            likeLayout.setVisibility(View.GONE);
            return;
        }
        likeLayout.setVisibility(View.VISIBLE);
        // Each avatar is a 30 dp square with a 5 dp right margin.
        int size = MyApplication.deviceInfo.dpToPx(30);
        // Stops at the smaller of users.size() and 6, so 10 users show 6 avatars and 4 users show
        // 4.
        for (int i = 0; i < users.size() && i < MAX_LIKE_AVATARS; i++) {
            SimpleDraweeView avatar = new SimpleDraweeView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = MyApplication.deviceInfo.dpToPx(5);
            avatar.setImageURI(Uri.parse(CommonUtils.filterPrefix(users.get(i).getAvatar())));
            likeAvatarLayout.addView(avatar, params);
        }
        likeCountText.setText(context.getString(R.string.dynamic_like_count, likeCount));
    }

    public void setCommentCount(int count) {
        commentCountText.setText(context.getString(R.string.dynamic_comment_count, count));
    }

    /**
     * 视频动态：点播放键下载（或取缓存）后播放
     */
    public void bindVideo(final String url, final int index) {
        // Records which index this player belongs to. onFileReady compares the tag against the
        // index it captured before it plays anything.
        videoPlayer.setTag(Integer.valueOf(index));
        playOverlay.setVisibility(View.VISIBLE);
        playOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While fetching, the play button is hidden and the spinner and progress text are
                // shown. onFileReady hides them again.
                playOverlay.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                // A new downloader is created on every tap and stored in the public imageLoader
                // field. Its progress messages go to progressHandler.
                imageLoader = new ProgressDownloader(progressHandler);
                imageLoader.fetchFile(url, new ProgressDownloader.Callback() {
                    @Override
                    public void onFileReady(String path) {
                        loadingView.setVisibility(View.GONE);
                        coverView.setVisibility(View.GONE);
                        // An empty path, or a tag that no longer matches because bindVideo ran for
                        // another index, restores the play button instead of playing. For example,
                        // if the header is bound for 2 and rebound for 5 before the file is ready,
                        // the tag is 5 and the video is not played.
                        if (TextUtils.isEmpty(path) || !Integer.valueOf(index).equals(videoPlayer.getTag())) {
                            playOverlay.setVisibility(View.VISIBLE);
                            return;
                        }
                        playView.setVisibility(View.VISIBLE);
                        // The shared static is pointed at this player before playback starts, so
                        // other code reading VideoDownloader.currentVideoView sees the active
                        // view.
                        VideoDownloader.currentVideoView = videoPlayer;
                        videoPlayer.setDataSource(path);
                        videoPlayer.start();
                    }
                });
            }
        });
    }
}
