/*
 * Binds a date's comments to list rows and reports row actions to a handler. Each bind marks the
 * sponsor's comments, prefixes replies with the replied-to name in a highlight colour, and loads
 * the avatar. Tapping the avatar or the like area first requires a logged-in user. The like tap
 * flips the comment's like state in place, posts message 100 and redraws, while a row tap posts
 * message 125. The comment list is held by reference and replaced through setData.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.ImageLoader;
import frame.storage.PrefsHelper;

import java.util.List;

/**
 * 约会详情的全部评论：标出发起人的评论，点赞发msg 100，点击评论（回复）发msg 125（arg1位置，arg2条目高度）
 */
public class CommentListAdapter extends BaseAdapter {

    private Activity activity;
    private Class<?> targetActivity;
    private List<Comments> comments;
    private Handler handler;
    /**
     * Compared with each comment's user id to decide whether the host label shows.
     */
    private Long sponsorUserId;

    public CommentListAdapter(Activity activity, Class<?> targetActivity, List<Comments> comments, Handler handler, Long sponsorUserId) {
        this.activity = activity;
        this.targetActivity = targetActivity;
        this.comments = comments;
        this.handler = handler;
        this.sponsorUserId = sponsorUserId;
    }

    /**
     * Replaces the list reference and redraws; the adapter does not copy the list.
     */
    public void setData(List<Comments> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.yh_detail_comment_list_item, null);
            holder = new CommentHolder();
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.detail_comment_item_head_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.detail_comment_item_name_tx);
            holder.hostText = (TextView) convertView.findViewById(R.id.detail_comment_item_host_tx);
            holder.timeText = (TextView) convertView.findViewById(R.id.detail_comment_item_time_tx);
            holder.contentText = (TextView) convertView.findViewById(R.id.detail_comment_item_content_tx);
            holder.likeLayout = convertView.findViewById(R.id.detail_comment_item_like_ll);
            holder.likeImage = (ImageView) convertView.findViewById(R.id.detail_comment_item_like_img);
            holder.likeText = (TextView) convertView.findViewById(R.id.detail_comment_item_like_tx);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        final Comments comment = comments.get(position);
        holder.nameText.setText(comment.getUser().getNickname());
        // Long.equals compares values, so the label shows whenever the ids match; a null
        // sponsorUserId never matches.
        holder.hostText.setVisibility(comment.getUser().getUserId().equals(sponsorUserId) ? View.VISIBLE : View.GONE);
        holder.timeText.setText(comment.getReply());

        // 回复他人的评论前面加上被回复人
        String content = comment.getContent();
        // A replyUserId of -1 marks a plain comment that gets no prefix.
        if (comment.getReplyUserId() != -1) {
            String replyPrefix = StringDecryptor.decrypt("") + comment.getReplyUserName() + StringDecryptor.decrypt("");
            SpannableStringBuilder builder = new SpannableStringBuilder(replyPrefix + content);
            // The colour span runs from 0 to the prefix length, so only the prefix is tinted. For
            // example, a 6-character prefix colours indices 0 to 5 and leaves the content in the
            // default colour.
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.meet_tag_font_narmal)), 0,
                    replyPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentText.setText(builder);
        } else {
            holder.contentText.setText(content);
        }

        // The image cache key combines the comment's reply value with the row position.
        new ImageLoader(comment.getUser().getAvatar(), comment.getReply() + position, 100)
                .display(holder.avatarImage, R.drawable.login_avatar_default, 100);
        // As the rule below states, likeCount is a 0/1 liked flag and replyCount is the number of
        // likes shown.
        holder.likeImage.setSelected(comment.getLikeCount() == 1);
        holder.likeText.setText("" + comment.getReplyCount());

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a logged-in user, the tap opens login, hands targetActivity to the
                // navigator, and does nothing else.
                if (MyApplication.currentUser == null) {
                    ActivityNavigator.startActivityWithLoginExtra(activity, targetActivity);
                    return;
                }
                // The current user's own avatar opens MeHomeActivity. Any other id is saved to
                // preferences before OthersHomeActivity starts.
                long uid = comment.getUser().getUserId();
                if (uid == MyApplication.getCurrentUserId()) {
                    activity.startActivity(new Intent(activity, MeHomeActivity.class));
                } else {
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), uid);
                    activity.startActivity(new Intent(activity, OthersHomeActivity.class));
                }
            }
        });

        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.currentUser == null) {
                    ActivityNavigator.startActivityWithLoginExtra(activity, targetActivity);
                    return;
                }
                // 点赞/取消点赞：likeCount为是否已赞，replyCount为赞数
                if (comment.getLikeCount() == 0) {
                    comment.setReplyCount(comment.getReplyCount() + 1);
                    comment.setLikeCount(1);
                } else {
                    comment.setReplyCount(comment.getReplyCount() - 1);
                    comment.setLikeCount(0);
                }
                // Message 100 carries the position in arg1, the updated like count in arg2, the
                // comment in obj, and the new like flag in the bundle.
                Message msg = handler.obtainMessage(100);
                msg.arg1 = position;
                msg.arg2 = comment.getReplyCount();
                msg.obj = comment;
                Bundle bundle = new Bundle();
                bundle.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                bundle.putInt(StringDecryptor.decrypt(""), comment.getLikeCount());
                msg.setData(bundle);
                handler.sendMessage(msg);
                // Redraws after the message is queued so the like icon and count reflect the
                // flipped state.
                notifyDataSetChanged();
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 125 passes the position and the tapped row's pixel height as its two int
                // arguments, with no obj.
                handler.obtainMessage(125, position, v.getHeight()).sendToTarget();
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views in the view tag so a recycled row skips findViewById.
     */
    class CommentHolder {
        ImageView avatarImage;
        TextView nameText;
        TextView hostText;
        TextView timeText;
        TextView contentText;
        View likeLayout;
        ImageView likeImage;
        TextView likeText;
    }
}
