/*
 * Binds each feed entry (Dynamic) into a recycled DynamicItemView row of a RefreshListView and
 * picks the row's layout from the entry's numeric type: a topic-push card (400), a picture strip
 * (1), single images (3, 4, 6), an image that opens a detail screen (5), long text (-2) or video
 * (0). Most taps do not act here: they send message 411 with the row position to the caller's
 * Handler, and only when MyApplication.currentUser is set. Video playback is coordinated through
 * the playRequested flag on the entries plus VideoDownloader's static currentVideoView. The play
 * button flags one entry and rebinds, getView starts that video once, and the scroll listener
 * installed by bindListView stops it when its row leaves the visible range. Topic names and
 * replacement text in an entry's content become clickable TopicClickSpans.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicTopicPush;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.TopicClickSpan;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicItemView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoDownloader;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.storage.PrefsHelper;
import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DynamicAdapter extends PageListAdapter<Dynamic> {

    /**
     * Set by bindListView and null until it is called; the adapter only reads its scroll callbacks
     * through it.
     */
    public RefreshListView listView;
    /**
     * Caller-owned Handler; it receives the 411 "open entry" messages and runs the delayed
     * line-count check in getView.
     */
    private Handler handler;
    private ScreenInfo screen;
    /**
     * Worked example: screenWidth 1080 at 3 px per dp gives (1080 - 234) / 4 + 6 = 211 + 6 = 217
     * px, where 846 / 4 truncates to 211.
     */
    private int itemSize;  //单个图片的大小
    /**
     * Row being bound by the current getView call; bindTopicPush reads this field rather than
     * taking it as a parameter, so it must run after getView has assigned it. Listeners and
     * delayed tasks must copy it, because the next getView call overwrites it.
     */
    private DynamicItemView holder;
    /**
     * Last values reported by the scroll callback; the idle-state handler uses them to decide
     * whether the playing video's row is still on screen.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    /**
     * Left null outside DynamicTopicActivity, so the equals test in getView never matches there.
     */
    private String currentTopic;//当前正在进入的话题

    public DynamicAdapter(Context context, Handler handler,
                          PageList<Dynamic> pageList, String listName) {
        super(context, pageList, listName);
        this.handler = handler;
        this.screen = MyApplication.deviceInfo;
        // Size of one picture thumbnail: a quarter of the width left after 78dp of insets, plus
        // 2dp.
        itemSize = (screen.screenWidth - screen.dpToPx(78)) / 4 + screen.dpToPx(2);
        // Read once at construction from preferences under a decrypted key; later changes to that
        // preference are not seen by this adapter.
        if(context instanceof DynamicTopicActivity){
            currentTopic = PrefsHelper.getString(StringDecryptor.decrypt(""));
        }
    }

    /**
     * Must be called once after construction: without it firstVisibleItem and visibleItemCount
     * stay 0 and a playing video is never stopped on scroll.
     */
    public void bindListView(RefreshListView listView) {
        this.listView = listView;
        listView.setOnMyScroll(new RefreshListView.ScrollCallback() {

            @Override
            public void onMyScroll(AbsListView view, int firstVisibleItem,
                                   int visibleItemCount, int totalItemCount) {
                DynamicAdapter.this.firstVisibleItem = firstVisibleItem;
                DynamicAdapter.this.visibleItemCount = visibleItemCount;
            }
        });
        listView.setOnMyScrollStateChanged(new RefreshListView.ScrollStateCallback() {
            @Override
            public void onMyScrollState(AbsListView view, int scrollState) {
                // Checks only when scrolling stops, not on every scroll frame.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    if(VideoDownloader.currentVideoView!=null&&VideoDownloader.currentVideoView.isPlaying()){
                        // The tag is the Integer position+1 stored when playback started in
                        // getView, compared directly with the list's own visible indices.
                        int myPosition = (Integer) VideoDownloader.currentVideoView.getTag();
                        // Example: first visible 5 and 4 visible rows give the window 5..8; a tag
                        // of 10 is outside it, so the video is stopped.
                        if(myPosition<firstVisibleItem||myPosition>(firstVisibleItem+visibleItemCount-1)){//移出屏幕就移出视频
                            VideoDownloader.currentVideoView.stop();
                            // Rebinding resets every visible row, which hides the video views and
                            // shows the play buttons again.
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }


    /**
     * 动态item的控件绑定
     */
    @Override
    public View getView(final int position, View covertView, ViewGroup parent) {
        // Builds or reuses the row, returns early for topic-push entries, then resets all media
        // views and opens only those the entry's type needs. Because rows are recycled, every view
        // state a type case changes must be reset earlier in this method, or it leaks into other
        // entries.
        View convertView = covertView;
        holder = null;
        if (convertView == null) {
            holder = new DynamicItemView(context);
            convertView = holder.itemView;
            convertView.setTag(holder);
            // The image area is made square to the screen width once, when the row is first
            // created.
            holder.imageLayout.getLayoutParams().height = screen.screenWidth;
        } else {
            holder = (DynamicItemView) convertView.getTag();
        }

        // 动态
        final Dynamic dynamic = getPageItem(position);

        // Set before the topic-push check, so push rows also carry the current handler, position
        // and entry.
        holder.setHandler(handler);
        holder.setPosition(position);
        holder.setDynamic(dynamic);

        // Push rows return here and skip all the bindings below; their normal layout is hidden by
        // bindTopicPush.
        if (bindTopicPush(dynamic)) {
            return convertView;
        }

        // 设置评论
        holder.bindComments(dynamic.getComments(), dynamic.getCommentCount(), dynamic.getUser().getUserId());

        // 设置评论按钮监听
        holder.setCommentButtonListener();

        // 设置喜欢图片
        holder.setZanState(dynamic.isLiked());

        // 头像和昵称等
        holder.bindUser(dynamic.getUser());
        holder.zanNo.setText(dynamic.getLikeCount() + "");

        // The comment summary label is shown only when there is at least one comment.
        if(dynamic.getCommentCount()>0){
            holder.comment.setText(dynamic.getCommentCount() + StringDecryptor.decrypt(""));
            holder.commentAllLayout.setVisibility(View.VISIBLE);
        }else{
            holder.commentAllLayout.setVisibility(View.GONE);
        }
        holder.commentNo.setText(dynamic.getCommentCount() + "");
        holder.time.setText(dynamic.getCreateTime());
        holder.userName.setText(dynamic.getUser().getNickname());

        // Resets the row to text-only; each type case below turns on just its own views.
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.longTextLayout.setVisibility(View.GONE);
        holder.imageLayout.setVisibility(View.GONE);
        holder.imageList.setVisibility(View.GONE);
        holder.contentPicLayout.setVisibility(View.GONE);
        holder.contentVideoImg.setVisibility(View.GONE);
        holder.videoPlayBtn.setVisibility(View.GONE);
        holder.videoTx.setVisibility(View.GONE);
        holder.videoProgressBar.setVisibility(View.GONE);
        if(holder.videoView!=null){
            holder.videoView.setVisibility(View.GONE);
        }

        // Clears the video status text and stops any video left playing in a recycled row.
        holder.videoTx.setText(StringDecryptor.decrypt(""));
        if(holder.videoView!=null){
            holder.videoView.stop();
        }

        // Null or empty content hides the text view; the content click listener below is still
        // attached.
        if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            // Spans are built only when there is a non-empty replacement string or a non-null
            // topic list; otherwise the plain content is shown.
            if(!(dynamic.getReplacement()==null||dynamic.getReplacement().equals("")) || dynamic.getTopics()!=null){
                String content = dynamic.getContent();
                List<Integer> star = new ArrayList<>();
                // Placeholder offsets are collected from the original content, before replacement,
                // so they must be shifted afterwards.
                Pattern pat = Pattern.compile(StringDecryptor.decrypt(""));//用正则表达式找到匹配的位置
                Matcher mat = pat.matcher(content);
                while (mat.find()) {
                    star.add(mat.start());
                }
                if(dynamic.getReplacement()!=null&&dynamic.getReplacement().length()>0){
                    // String.replace swaps every literal occurrence of the decrypted placeholder
                    // for the replacement text.
                    content = dynamic.getContent().replace(StringDecryptor.decrypt(""),dynamic.getReplacement());
                }
                //标记点击Span的始末位置
                SpannableString spannableString = new SpannableString(content);

                if(star.size()>0 && dynamic.getReplacement()!=null){
                    for(int i=0;i<star.size();i++){
                        // 每个占位符替换后,其后的位置移动 (替换后长度 - 原长度) / 占位符个数
                        int start = star.get(i) + i * (content.length() - dynamic.getContent().length()) / star.size();
                        // Replacement spans get a null topic and a color parsed from a decrypted
                        // string.
                        spannableString.setSpan(new TopicClickSpan(context, dynamic, Color.parseColor(StringDecryptor.decrypt("")), null), start, start+dynamic.getReplacement().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                if(dynamic.getTopics()!=null){
                    for(Topics mTopics:dynamic.getTopics()){
                        List<Integer> positions = new ArrayList<Integer>();
                        // startTime holds the topic's name here; every occurrence of it in the
                        // replaced content is highlighted.
                        String startTime = mTopics.getName();

                        final int textLength = startTime.length();
                        int indexTemp = 0;
                        // Each match moves indexTemp past itself, so matches do not overlap.
                        // Example: "#a x #a" with "#a" finds 0, then 5, then indexOf returns -1
                        // and the loop breaks.
                        while(content.contains(startTime)) {
                            int index = content.indexOf(startTime, indexTemp);
                            if (index >= 0) {
                                positions.add(index);
                            } else {
                                break;
                            }
                            indexTemp = index + textLength;
                        }
                        if(positions.size()>0){
                            for (int i = 0; i < positions.size(); i++) {
                                // The topic the user is already viewing gets a span with a null
                                // topic instead of its Topics object.
                                if(startTime.equals(currentTopic)){
                                    spannableString.setSpan(new TopicClickSpan(context, dynamic, context.getResources().getColor(R.color.subject_color), null), positions.get(i), positions.get(i)+startTime.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }else{
                                    spannableString.setSpan(new TopicClickSpan(context, dynamic, context.getResources().getColor(R.color.subject_color), mTopics), positions.get(i), positions.get(i)+startTime.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    }
                }

                holder.content.setText(spannableString);
            }else{
                holder.content.setText(dynamic.getContent());
            }

            //设置省略号，判断文字是否超过6行，超过就显示省略号
            final DynamicItemView rowHolder = holder;
            // Line count is only known after layout, so the check runs 200 ms later on the handler
            // against the captured rowHolder, not the shared field.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // More than six lines shows the ellipsis marker.
                    if(rowHolder.content.getLineCount()>6){
                        rowHolder.contentEllipsis.setVisibility(View.VISIBLE);
                    }else{
                        rowHolder.contentEllipsis.setVisibility(View.GONE);
                    }
                }
            },200);

        }

        holder.headImg.setImageURI(Uri.parse(CommonUtils.filterPrefix(dynamic.getUser().getAvatar())));

        // The listener looks up the entry by position when tapped, not the one captured at bind
        // time; nothing happens when no user is logged in.
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApplication.currentUser != null){
                    Intent intent = new Intent();
                    // Ids are compared as decimal strings; a match opens the user's own home,
                    // otherwise the other user's id is stored in preferences before
                    // OthersHomeActivity starts.
                    if ((getPageItem(position).getUser().getUserId() + "")
                            .equals(MyApplication.currentUser.getUserId().longValue() + "")) {
                        intent.setClass(context,
                                MeHomeActivity.class);
                        context.startActivity(intent);
                    } else {

                        PrefsHelper.putLong(StringDecryptor.decrypt(""), Long
                                .valueOf(getPageItem(position).getUser()
                                        .getUserId()));
                        intent.setClass(context,
                                OthersHomeActivity.class);
                        context.startActivity(intent);
                    }
                }

            }
        });

        // 审核中的动态显示审核标记
        if (dynamic.getAuditState() == 1) {
            // An audit state of 1 shows the review mark; every other value hides it.
            holder.audit.setVisibility(View.VISIBLE);
        } else {
            holder.audit.setVisibility(View.GONE);
        }
        // Clears listeners and the video tag from an earlier binding, because only some type cases
        // set them again.
        holder.image.setOnClickListener(null);
        holder.videoPlayBtn.setOnClickListener(null);
        holder.videoTx.setTag(StringDecryptor.decrypt(""));

        // 内容
        switch (dynamic.getType()) {
            case 1: {
                // 图片列表
                List<MultiPictureBean> pics = dynamic.getPictures();
                // No pictures leaves the picture area hidden.
                if (pics == null || pics.isEmpty()) {

                } else {
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.imageList.setVisibility(View.VISIBLE);
                    int firstAchieve = 0;
                    // With a single picture the thumbnail strip collapses to zero height and no
                    // margins.
                    if(pics.size()==1){//只有一张图时候的处理方式
                        holder.imageList.getLayoutParams().height = 0;
                        CommonUtils.setMargins2(holder.imageList, 0, 0,0, 0);
                    }else{
                        // Each thumbnail takes itemSize plus 8dp. Example with itemSize 217 and 24
                        // px: 5 pictures need 1205 px, more than 1080, so the strip is clamped and
                        // scrolls; 4 need 964 and do not.
                        int totalwidth = (itemSize+screen.dpToPx(8)) * pics.size();
                        if(totalwidth > screen.screenWidth){
                            totalwidth = screen.screenWidth;
                            holder.imageList.setIsNeedScroll(true);
                        }else{
                            holder.imageList.setIsNeedScroll(false);
                        }
                        holder.imageList.getLayoutParams().width = totalwidth;
                        holder.imageList.getLayoutParams().height = itemSize;
                        CommonUtils.setMargins2(holder.imageList, 0, screen.dpToPx(9),
                                0, screen.dpToPx(9));
                        // Uses the first picture already marked selected, or index 0 when none is.
                        for(int i=0;i<pics.size();i++){
                            if(pics.get(i).isSelected()){
                                firstAchieve = i;
                                break;
                            }
                        }
                    }
                    // Marks the chosen picture selected before the adapter is built, so the
                    // adapter starts from it.
                    pics.get(firstAchieve).setSelected(true);
                    // A new PictureAdapter is built on every bind and drives the large image
                    // through holder.image.
                    PictureAdapter pictureAdapter = new PictureAdapter(context,holder.image,pics,itemSize);
                    holder.imageList.setAdapter(pictureAdapter);
                    // Example: firstAchieve 5 scrolls by (241) * 3 = 723 px, so the selected
                    // thumbnail is brought into view.
                    if(firstAchieve>3){//第一张默认大图位置大于3才需要将第一张大图显示出来，因此需要滑动可见范围
                        holder.imageList.scrollToOffset((itemSize+screen.dpToPx(8))*(firstAchieve-2));
                    }

                    holder.image.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if(MyApplication.currentUser != null){
                                handler.obtainMessage(411, position)
                                        .sendToTarget();
                            }
                        }
                    });
                }

                break;

            }

            // Single image; a null or empty URL shows nothing.
            case 3: {
                if (dynamic.getImageUrl() == null || dynamic.getImageUrl().equals("")) {

                } else {
                    holder.contentPicLayout.setVisibility(View.VISIBLE);
                    holder.contentPicImg.setImageURI(Uri.parse(
                            CommonUtils.filterPrefix(dynamic.getImageUrl())));

                    holder.contentPicImg.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if(MyApplication.currentUser != null){
                                handler.obtainMessage(411, position)
                                        .sendToTarget();
                            }
                        }
                    });
                }

                break;
            }
            // No URL check here, so a null image URL still reaches filterPrefix.
            case 4: {
                holder.contentPicLayout.setVisibility(View.VISIBLE);
                holder.contentPicImg.setImageURI(Uri.parse(
                        CommonUtils.filterPrefix(dynamic.getImageUrl()))
                );

                // The click listener does nothing; it replaces any listener left on contentPicImg
                // by a recycled row, since that view is not cleared above.
                holder.contentPicImg.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });

                break;
            }
            case 5: {
                if (dynamic.getImageUrl() == null || dynamic.getImageUrl().equals("")) {

                } else {
                    holder.contentPicLayout.setVisibility(View.VISIBLE);
                    holder.contentPicImg.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Stores the related id and a second decrypted value in preferences,
                            // then opens DetailTestActivitiy.
                            PrefsHelper.putLong(StringDecryptor.decrypt(""), Long
                                    .valueOf(getPageItem(position).getRelatedId()));
                            PrefsHelper.putString(StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""));
                            Intent intent = new Intent();
                            intent.setClass(context, DetailTestActivitiy.class);
                            context.startActivity(intent);
                        }
                    });

                    // Both branches load the same image; a video URL only adds the video overlay
                    // icon.
                    if (dynamic.getVideoUrl() == null || dynamic.getVideoUrl().equals("")) {
                        holder.contentPicImg.setImageURI(Uri.parse(
                                CommonUtils.filterPrefix(dynamic.getImageUrl())));
                    } else {
                        holder.contentVideoImg.setVisibility(View.VISIBLE);
                        holder.contentPicImg
                                .setImageURI(Uri.parse(
                                        CommonUtils.filterPrefix(dynamic.getImageUrl())));
                    }
                }

                break;
            }
            // Same display as type 3, but taps do nothing.
            case 6: {
                if (dynamic.getImageUrl() == null || dynamic.getImageUrl().equals("")) {

                } else {
                    holder.contentPicLayout.setVisibility(View.VISIBLE);
                    holder.contentPicImg.setImageURI(Uri.parse(
                            CommonUtils.filterPrefix(dynamic.getImageUrl())));

                    holder.contentPicImg.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                break;
            }

            // Long text swaps the normal content area for the long-text card and uses the content
            // as its title.
            case -2: {
                holder.longTextLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.longTextPic.setImageURI(Uri.parse(
                        CommonUtils.filterPrefix(dynamic.getImageUrl())));
                if (dynamic.getContent() != null) {
                    holder.longTextTitle.setText(dynamic.getContent());
                }
                break;
            }
            // Video entry: shows a cover image and play button; playback starts only through
            // playRequested below.
            case 0:
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.videoPlayBtn.setVisibility(View.VISIBLE);
                if(holder.videoView!=null){
                    // Tapping the video view rebinds the list, which resets every row's video
                    // views.
                    holder.videoView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyDataSetChanged();
                        }
                    });
                }

                holder.image.setImageURI(Uri.parse(
                        CommonUtils.filterPrefix(dynamic.getImageUrl())));
                holder.image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(MyApplication.currentUser != null){
                            handler.obtainMessage(411, position)
                                    .sendToTarget();
                        }
                    }
                });
                holder.videoPlayBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Below Ice Cream Sandwich a dialog with the OS release is shown instead
                        // of playing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                            if(MyApplication.currentUser == null){
                                // Without a logged-in user the play button opens HomeActivity with
                                // a flag instead.
                                ActivityNavigator.startActivityWithFlag(context,
                                        HomeActivity.class, StringDecryptor.decrypt(""), true);
                            }else{
                                // Clears the request on every entry, then flags this one, so at
                                // most one entry is pending; the rebind makes getView start it.
                                for(int i=0;i<pageList.size();i++){
                                    ((Dynamic)getPageItem(i)).playRequested = false;
                                }
                                ((Dynamic)getPageItem(position)).playRequested = true;
                                notifyDataSetChanged();
                            }
                        }else{
                            new AlertDialog.Builder(context).setTitle(null)
                                    .setMessage(StringDecryptor.decrypt("") + Build.VERSION.RELEASE + StringDecryptor.decrypt(""))
                                    .setPositiveButton(StringDecryptor.decrypt(""), null).show();
                        }
                    }
                });

                // The flag is cleared before playing, so later rebinds of this row do not restart
                // playback.
                if (((Dynamic)getPageItem(position)).playRequested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ((Dynamic)getPageItem(position)).playRequested =false;
                    // position + 1 is the value the scroll-state listener compares with the
                    // visible range.
                    holder.videoView.setTag(position+1);
                    holder.videoPlayBtn.setVisibility(View.GONE);
                    // The downloader takes the video URL and a second string built from the URL,
                    // the row position and a decrypted suffix.
                    VideoDownloader videoDownloader = new VideoDownloader(dynamic.getVideoUrl(),dynamic.getVideoUrl()+position+StringDecryptor.decrypt(""));
                    // play drives the status text, video view and progress bar of this row.
                    videoDownloader.play(holder.videoTx,holder.videoView,holder.videoProgressBar);
                }
                break;
            default:
                break;
        }

        // The row-level listeners below are attached for every type, and each sends 411 only for a
        // logged-in user.
        holder.longTextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApplication.currentUser != null){
                    handler.obtainMessage(411, position)
                            .sendToTarget();
                }
            }
        });

        holder.contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApplication.currentUser != null){
                    handler.obtainMessage(411, position)
                            .sendToTarget();
                }
            }
        });
        holder.topLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApplication.currentUser != null){
                    handler.obtainMessage(411, position)
                            .sendToTarget();
                }
            }
        });
        // Taps on the text are ignored within 500 ms of the static TopicClickSpan.clickTime.
        // Example: a span tap at 1000 ms and a content click at 1120 ms differ by 120, so no 411
        // is sent.
        holder.content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //加这个判断，是为了防止在点击话题时，内容也在触发点击事件
                long curTime = System.currentTimeMillis();
                if(Math.abs((TopicClickSpan.clickTime)-curTime)>=500){
                    if(MyApplication.currentUser != null){
                        handler.obtainMessage(411, position)
                                .sendToTarget();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 绑定话题推送item，是话题推送时返回true
     */
    private boolean bindTopicPush(final Dynamic dynamic) {
        // Shows the normal layout first so a recycled push row is restored; a type of 400 then
        // swaps in the push card. Returns true only for type 400.
        holder.allLayout.setVisibility(View.VISIBLE);
        holder.topicPushLayout.setVisibility(View.GONE);
        if(dynamic.getType() == 400){
            holder.allLayout.setVisibility(View.GONE);
            holder.topicPushLayout.setVisibility(View.VISIBLE);
            final DynamicTopicPush topicPush = dynamic.getTopicPush();
            holder.topicPushPic.setImageURI(Uri.parse(CommonUtils.filterPrefix(topicPush.getPicUrl())));
            // A null name or description leaves the text view unchanged.
            if(topicPush.getTopicName() != null){
                holder.topicPushContent.setText(topicPush.getTopicName());
            }
            if(topicPush.getDescription() != null){
                holder.topicPushDescription.setText(topicPush.getDescription());
            }

            // The tip area is hidden for every push card.
            holder.topicPushTipLayout.setVisibility(View.GONE);
            // A non-null label and a type equal to a decrypted constant select the ask-style
            // button; anything else gets the release style.
            if(topicPush.getLabel() != null && topicPush.getType().equals(StringDecryptor.decrypt(""))){
                holder.topicPushBtn.setBackgroundResource(R.drawable.topic_btn_ask);
                holder.topicPushBtn.setText(StringDecryptor.decrypt(""));
            }else{
                holder.topicPushBtn.setBackgroundResource(R.drawable.topic_btn_release);
                holder.topicPushBtn.setText(StringDecryptor.decrypt(""));
            }

            holder.topicPushBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a logged-in user HomeActivity opens with a flag; otherwise
                    // PublishDynamicActivity starts with two extras, one being the topic name.
                    if(MyApplication.currentUser == null){
                        ActivityNavigator.startActivityWithFlag(context, HomeActivity.class,
                                StringDecryptor.decrypt(""), true);
                    }else{
                        Intent intent = new Intent(context,PublishDynamicActivity.class);
                        intent.putExtra(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
                        intent.putExtra(StringDecryptor.decrypt(""),topicPush.getTopicName());
                        context.startActivity(intent);
                    }
                }
            });

            holder.topicPushLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the topic id and name in preferences before opening
                    // DynamicTopicActivity.
                    PrefsHelper.putLong(StringDecryptor.decrypt(""),topicPush.getTopicId());
                    PrefsHelper.putString(StringDecryptor.decrypt(""),topicPush.getTopicName());
                    Intent intent = new Intent(context,DynamicTopicActivity.class);
                    context.startActivity(intent);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public String getItemKey(Dynamic data) {
        // Entries are keyed by their id as decimal text.
        return data.getId() + "";
    }

    @Override
    public String getCacheKeyName() {
        // The cache key comes from the page list itself, so adapters sharing a PageList share a
        // key.
        return getPageList().cacheKey;
    }

    @Override
    public String getIdentifier() {
        // Fixed identifier from a decrypted constant; it does not depend on the list or its
        // contents.
        return StringDecryptor.decrypt("");
    }

}
