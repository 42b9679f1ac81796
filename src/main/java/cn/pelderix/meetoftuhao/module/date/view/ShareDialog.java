/*
 * Shows an image and a summary as a preview above an editable message field. The image URL is
 * passed through CommonUtils.filterPrefix before loading. It sets no click handlers: the buttons,
 * the extra view and the edit field are public, so the caller wires the actions and reads the
 * entered message.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 邀约分享框：主题图片和简介的预览，加一段可编辑的邀约留言
 */
public class ShareDialog extends Dialog {

    public Button cancelButton;
    public Button confirmButton;

    /**
     * 附加说明区域
     */
    public View extraView;

    /**
     * 邀约留言
     */
    public EditText messageEdit;

    public ShareDialog(Activity activity, int theme, String imageUrl, String summary) {
        super(activity, theme);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.yh_invite_share_msg, null);
        setContentView(contentView);

        SimpleDraweeView image = (SimpleDraweeView) contentView.findViewById(R.id.yh_invite_share_msg_img);
        // The image and summary are set only here, at construction; the class offers no setter to
        // change the preview later.
        image.setImageURI(Uri.parse(CommonUtils.filterPrefix(imageUrl)));
        TextView summaryText = (TextView) contentView.findViewById(R.id.yh_invite_share_msg_summary_tx);
        summaryText.setText(summary);

        // The extra view is kept as a plain View, so callers can show or hide it; its content is
        // left to them.
        extraView = contentView.findViewById(R.id.yh_invite_share_msg_extra_tx);
        messageEdit = (EditText) contentView.findViewById(R.id.yh_invite_share_msg_et);
        cancelButton = (Button) contentView.findViewById(R.id.yh_invite_share_msg_cancle_btn);
        confirmButton = (Button) contentView.findViewById(R.id.yh_invite_share_msg_confirm_btn);
    }
}
