/*
 * Builds a prompt dialog with a message and two buttons. Both buttons close it, and only confirm
 * then calls the optional OnFirstClickListener. Callers set the text with setMessage and the
 * listener before showing it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 通用确认框：提示文字 + 取消/确定
 */
public class ConfirmDialog extends Dialog {

    /**
     * The buttons and the message view are public, so callers can relabel or restyle them
     * directly.
     */
    public Button confirmButton;
    public Button cancelButton;
    public TextView messageView;

    private OnFirstClickListener firstClickListener;

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        View contentView = LayoutInflater.from(context).inflate(R.layout.jm_main_prompt_dialog, null);
        setContentView(contentView);

        messageView = (TextView) contentView.findViewById(R.id.jm_main_prompt_content_tx);
        confirmButton = (Button) contentView.findViewById(R.id.jm_main_prompt_confirm_btn);
        cancelButton = (Button) contentView.findViewById(R.id.jm_main_prompt_cancle_btn);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so a listener that opens
                // another dialog does so after this one is closed.
                dismiss();
                // The listener is optional; with none set, confirm only closes the dialog.
                if (firstClickListener != null) {
                    firstClickListener.onFirstClick();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * 确定按钮的监听
     */
    public void setOnFirstClickListener(OnFirstClickListener listener) {
        this.firstClickListener = listener;
    }

    /**
     * Called once per confirm tap, after the dialog has been dismissed.
     */
    public interface OnFirstClickListener {
        void onFirstClick();
    }
}
