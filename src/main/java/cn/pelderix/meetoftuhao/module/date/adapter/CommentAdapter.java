/*
 * Binds a list of Comments objects to rows of a ListView, using a holder kept in each row's tag so
 * that findViewById runs only once per row view. Each bind fills the nickname, floor label, reply
 * text, avatar and content. When the comment answers someone, the content gets a reply-to prefix
 * and is coloured with two spans. Tapping the avatar opens either the viewer's own home screen or
 * another user's screen. Tapping the row toggles the comment's like state, reports it to the
 * caller's Handler as message 100 and redraws at once, or sends a logged-out viewer to login.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.image.ImageLoader;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.util.List;

public class CommentAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private String avatarUrl;
    /**
     * Scratch field, overwritten on every bind of a comment that has a reply target; rows without
     * a reply target leave it unchanged.
     */
    private String replyPrefix ="";
    private Context context;
    /**
     * Must be non-null: the row click calls obtainMessage on it without a check.
     */
    public Handler handler;

    /**
     * Held by reference, so getCount and getItem read the caller's list directly, and the row
     * click mutates its elements in place.
     */
    public List<Comments> comments;
    /**
     * Passed to ActivityNavigator as the screen to return to when a logged-out viewer taps a row.
     */
    public Class targetActivity;
    public CommentAdapter(Context context, Class targetActivity,List<Comments> comments, Handler handler) {
        super();
        this.context = context;
        this.targetActivity = targetActivity;
        this.handler=handler;
        this.comments=comments;
        this.inflater=LayoutInflater.from(context);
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
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if(convertView==null){
            convertView= inflater.inflate(R.layout.yh_detail_hotcomment_item, null);
            holder=new CommentViewHolder();
            holder.leftLayout=(RelativeLayout) convertView.findViewById(R.id.detail_hot_comment_left_rl);
            holder.allLayout=(RelativeLayout) convertView.findViewById(R.id.detail_hot_comment_all_rl);
            holder.nameView=(TextView) convertView.findViewById(R.id.detail_hot_comment_item_name_tx);
            holder.timeView=(TextView) convertView.findViewById(R.id.detail_hot_comment_item_time_tx);
            holder.contentView=(TextView) convertView.findViewById(R.id.detail_hot_comment_item_content_tx);
            holder.avatarView=(ImageView) convertView.findViewById(R.id.detail_hot_comment_item_head_img);
            holder.floorView=(TextView) convertView.findViewById(R.id.detail_hot_comment_item_floorNum_tx);
            convertView.setTag(holder);
        }else {
            holder=(CommentViewHolder) convertView.getTag();
        }
        final Comments comment= comments.get(position);
        holder.nameView.setText(comment.getUser().getNickname());
        // The comment id is substituted into the comment_floor format string, so an id of 12 fills
        // its placeholder with "12".
        String floor=String.format(context.getResources().getString(R.string.comment_floor), comment.getCommentId()+"");
        holder.floorView.setText(floor);
        holder.timeView.setText(comment.getReply());
        String content=comment.getContent();
        // A reply user id of -1 means the comment answers nobody, and the plain content is shown.
        if (comment.getReplyUserId()!=-1) {
            replyPrefix = StringDecryptor.decrypt("") + comment.getReplyUserName() + StringDecryptor.decrypt("");
            holder.contentView.setText("");
            content = replyPrefix + content;
            SpannableStringBuilder replyBuilder = new SpannableStringBuilder(content);
            ForegroundColorSpan replyPrefixSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.meet_tag_font_narmal));
            ForegroundColorSpan replyContentSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.default_text));
            // The prefix colour runs from index 0 to one past the first occurrence of the marker
            // in replyPrefix. The content colour starts at that occurrence, so the marker must be
            // present: otherwise indexOf yields -1 and setSpan rejects the negative start.
            replyBuilder.setSpan(replyPrefixSpan, 0, replyPrefix.indexOf(StringDecryptor.decrypt("")) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyBuilder.setSpan(replyContentSpan, replyPrefix.indexOf(StringDecryptor.decrypt("")), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentView.setText(replyBuilder);
        }else {
            holder.contentView.setText(content);
        }

        avatarUrl=comment.getUser().getAvatar();
        // The second argument joins the reply string and the row position, so reply "x" at
        // position 3 gives "x3".
        new ImageLoader(avatarUrl, comment.getReply()+position,100).display(holder.avatarView, R.drawable.login_avatar_default,100);
        // Listeners are rebuilt on every bind so they capture this row's comment and not the one a
        // recycled view last showed.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long currentUid =comment.getUser().getUserId();
                if(currentUid == MyApplication.getCurrentUserId()){
                    Intent intent=new Intent(context, MeHomeActivity.class);
                    context.startActivity(intent);
                } else {
                    // The other user's id travels only through preferences; the intent carries no
                    // extras.
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), currentUid);
                    Intent intent=new Intent(context, OthersHomeActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        holder.leftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
            }
        });

        holder.allLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
                // A logged-in user is required; without one, control goes to the login branch
                // below.
                if(MyApplication.currentUser != null) {
                    // Like count flips between 0 and 1, and the reply count moves by one with it.
                    // For example, like 0 and reply 5 become like 1 and reply 6, and arg2 carries
                    // 6. Any other like count leaves both fields alone, but the message is still
                    // sent.
                    if (comment.getLikeCount() == 0) {
                        comment.setReplyCount(comment.getReplyCount()+1);
                        comment.setLikeCount(1);
                    } else if (comment.getLikeCount() == 1) {
                        comment.setReplyCount(comment.getReplyCount()-1);
                        comment.setLikeCount(0);
                    }
                    // The message carries what 100, arg1 as the position, obj as the comment, arg2
                    // as the reply count, and a bundle holding the like count.
                    Message msg=handler.obtainMessage(100);
                    msg.arg1=position;
                    msg.obj=comment;
                    msg.arg2=comment.getReplyCount();
                    Bundle bundle1=new Bundle();
                    bundle1.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    bundle1.putInt(StringDecryptor.decrypt(""), comment.getLikeCount());

                    msg.setData(bundle1);
                    handler.sendMessage(msg);
                    // Redraws right away from the mutated comment instead of waiting for the
                    // handler.
                    notifyDataSetChanged();
                }else {
                    ActivityNavigator.startActivityWithLoginExtra(context,targetActivity);
                }
            }
        });
        return convertView;
    }


    public class CommentViewHolder{
        public TextView nameView;
        public TextView timeView;
        public TextView contentView;
        public ImageView avatarView;
        public RelativeLayout leftLayout;
        public TextView floorView;
        public RelativeLayout allLayout;
    }
}
