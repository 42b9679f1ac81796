/*
 * A two-button prompt with optional body and tip texts that reports the choice to a
 * NoticeListener. setContent decides which texts appear and stores a tag on the confirm button.
 * That tag then decides whether confirm closes the dialog, so it takes effect only if set before
 * confirm is tapped. Cancel always dismisses and then notifies.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 通知提醒功能。
 */
public class NoticeDialog extends Dialog implements View.OnClickListener {

    /**
     * 标题图片。
     */
    private ImageView titleImage;

    /**
     * 内容文本。
     */
    private TextView contentText;

    /**
     * 提示信息。
     */
    private TextView tipText;

    /**
     * 取消按钮。
     */
    private Button cancelButton;

    /**
     * 确定按钮。
     */
    private Button confirmButton;

    /**
     * Optional; both callbacks are skipped when it is null.
     */
    private NoticeListener listener;

    public NoticeDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_open_notice_prompt_dialog);
        getWindow().setLayout(-1, -2);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    private void bindViews() {
        titleImage = (ImageView) findViewById(R.id.yh_open_notice_prompt_dialog_title_iv);
        contentText = (TextView) findViewById(R.id.yh_open_notice_prompt_dialog_content_tv);
        tipText = (TextView) findViewById(R.id.yh_open_notice_prompt_dialog_content_tip_tv);
        cancelButton = (Button) findViewById(R.id.yh_open_notice_prompt_dialog_cancel_btn);
        confirmButton = (Button) findViewById(R.id.yh_open_notice_prompt_dialog_confirm_btn);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 填充dialog上的文本内容。
     *
     * @param content  内容
     * @param tip      提示
     * @param position 位置Tag
     */
    public void setContent(Spanned content, String tip, Object position) {
        // TextUtils.isEmpty covers both null and length 0, so either one hides the body instead of
        // showing an empty line.
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tip)) {
            tipText.setText(tip);
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
        }

        // Stored even when null. A non-null position keeps the dialog open on confirm, and null
        // restores dismissal on confirm.
        confirmButton.setTag(position);
    }

    /**
     * 修改按钮文本。
     *
     * @param cancelContent  取消按钮文本内容
     * @param confirmContent 确认按钮文本内容
     */
    public void setButtonTexts(String cancelContent, String confirmContent) {
        // Empty or null labels keep the layout's text, and cancel keeps its size.
        if (!TextUtils.isEmpty(cancelContent)) {
            cancelButton.setText(cancelContent);
        }
        if (!TextUtils.isEmpty(confirmContent)) {
            confirmButton.setText(confirmContent);
            // Labels longer than four characters drop to 14sp: a four-character label stays at
            // 16sp, and a five-character one gets 14sp.
            confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, confirmContent.length() > 4 ? 14 : 16);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel dismisses before notifying, whatever tag confirm carries.
            case R.id.yh_open_notice_prompt_dialog_cancel_btn:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.yh_open_notice_prompt_dialog_confirm_btn:
                // A tagged dialog stays open, so the caller must dismiss it.
                if (confirmButton.getTag() == null) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    public void setListener(NoticeListener listener) {
        this.listener = listener;
    }

    public interface NoticeListener {
        void onConfirm();

        void onCancel();
    }
}
