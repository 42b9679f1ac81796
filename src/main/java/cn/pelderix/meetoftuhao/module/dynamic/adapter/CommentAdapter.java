/*
 * Turns one Dynamic's comment list into rows that share a single layout, with three kinds of
 * entry. A long-content paragraph shows plain text. An entry with no nickname is the caption that
 * opens the comments. A real comment shows the name, an optional reply target and the text. Real
 * comments get user spans for tapping names, plus a row click that, going by the logged-in user,
 * either asks the handler to delete the user's own comment or to open a reply. setComments swaps
 * the backing list and reports the dynamic's count back through the same handler.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.UserClickSpan;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 动态详情的评论列表（长内容动态的正文段落也作为条目插在前面）。
 * 点别人的评论回复（511，arg1 为列表位置，arg2 为条目高度），点自己的评论删除（512），评论数变化（124）
 */
public class CommentAdapter extends BaseAdapter {

    private Context context;
    private Dynamic dynamic;
    private Handler handler;
    /**
     * Unboxed in the constructor, so a null ownerId fails there with a NullPointerException.
     */
    private long ownerId;
    private List<DynamicComment> comments;

    public CommentAdapter(Context context, Dynamic dynamic, Handler handler, Long ownerId) {
        this.context = context;
        this.dynamic = dynamic;
        this.handler = handler;
        this.ownerId = ownerId.longValue();
        // Starts from the dynamic's own list. That list may be null, which getCount treats as zero
        // rows.
        this.comments = dynamic.getComments();
    }

    public void setComments(List<DynamicComment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
        // The count sent is dynamic.getCommentCount() as a String in obj, not the size of the list
        // just passed in.
        handler.obtainMessage(124, String.valueOf(dynamic.getCommentCount())).sendToTarget();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item_commently, null);
        }
        TextView contentText = (TextView) convertView.findViewById(R.id.circle_item_commentContentTx);
        final DynamicComment comment = comments.get(position);
        // A recycled row may still carry the click listener and LinkMovementMethod of an earlier
        // comment. Clearing both stops paragraph and caption rows from reacting to taps.
        contentText.setOnClickListener(null);
        contentText.setMovementMethod(null);

        // 长内容的正文段落
        if (comment.getLongContent() != null) {
            contentText.setText(comment.getLongContent().getContent());
            return convertView;
        }
        // 正文结束，评论开始
        if (comment.getNickname() == null) {
            contentText.setText(R.string.dynamic_comment_caption);
            return convertView;
        }

        // 评论内容只给动态主人和评论双方看
        String text = comment.getContent() == null ? "" : comment.getContent();
        // The id is rendered in decimal so it can be compared with the string user ids on the
        // comment. It is null when nobody is logged in.
        String myId = MyApplication.currentUser == null ? null : "" + MyApplication.currentUser.getUserId().longValue();
        // The text is replaced unless the viewer is the owner, the commenter or the one replied
        // to. For example, with owner 9 and commenter "7", viewer 7 keeps the text, while viewer 8
        // or a logged-out viewer gets the replacement.
        if (myId == null || (!myId.equals("" + ownerId) && !TextUtils.equals(myId, comment.getUserId())
                && !TextUtils.equals(myId, comment.getReplyUserId()))) {
            text = StringDecryptor.decrypt("");
        }

        String name = comment.getNickname();
        SpannableString span;
        // A null reply id, or one equal to a decrypted constant, is treated as a plain comment
        // laid out as name, separator, text.
        if (comment.getReplyUserId() == null || StringDecryptor.decrypt("").equals(comment.getReplyUserId())) {
            span = new SpannableString(name + StringDecryptor.decrypt("") + text);
        } else {
            String reply = StringDecryptor.decrypt("");
            span = new SpannableString(name + reply + comment.getReplyNickname() + StringDecryptor.decrypt("") + text);
            // start is where the reply nickname begins, just after the name and the reply marker.
            // A name of length 3 and a marker of length 2 give start 5, and the span then covers
            // the nickname's length from there.
            int start = name.length() + reply.length();
            span.setSpan(new UserClickSpan(context, comment.getReplyUserId(), comment.getReplyNickname()), start,
                    start + comment.getReplyNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The commenter's name span covers characters 0 to name.length() in both branches.
        span.setSpan(new UserClickSpan(context, comment.getUserId(), name), 0, name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(span);
        // Lets taps inside the text reach the user spans.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 刚点过用户名时不处理
                if (MyApplication.currentUser == null || Math.abs(UserClickSpan.clickTime - System.currentTimeMillis()) < 500) {
                    return;
                }
                // The user's own comment is found by comparing the string user id with the
                // logged-in id in decimal.
                if (comment.getUserId().equals("" + MyApplication.currentUser.getUserId().longValue())) {
                    // Only comments that carry an id post the delete message.
                    if (comment.getId() != null) {
                        handler.obtainMessage(512, comment).sendToTarget();
                    }
                } else {
                    // arg1 is one more than the adapter position, and arg2 is the height of the
                    // tapped text view.
                    handler.obtainMessage(511, position + 1, v.getHeight(), comment).sendToTarget();
                }
            }
        });
        return convertView;
    }
}
