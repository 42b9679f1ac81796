/*
 * A full-screen, two-button confirmation dialog. Cancel only dismisses, while confirm dismisses
 * and then calls the ConfirmListener. The click listener must exist before bindViews attaches it.
 * setConfirmListener must be called before the user can confirm, because the confirm path calls
 * the listener without a null check.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

public class DeleteVideoDialog extends Dialog {

    private Window window = null;

    private View contentView;

    private ButtonClickListener clickListener;
    private TextView promptText;

    private Button cancelButton, confirmButton;

    public DeleteVideoDialog(Context context, int theme) {
        super(context, theme);
        // Taps outside the content do not close it; this flag does not affect the back key.
        this.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LayoutInflater.class);
        // Inflated with a null parent, so the XML root's layout params are not applied; the window
        // size is set below instead.
        contentView = inflater.inflate(R.layout.yh_base_deletevideo, null);
        // 自定义dialog的样式；
        this.setContentView(contentView);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置 窗口的风格
        window = getWindow();
        // 设置宽高；
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Must come before bindViews, which hands this instance to both buttons; in the reverse
        // order they would receive null.
        clickListener = new ButtonClickListener();
        bindViews();
    }

    void bindViews() {
        promptText = (TextView) contentView.findViewById(R.id.date_prompt_prompt_tx);

        cancelButton = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
        cancelButton.setOnClickListener(clickListener);
        confirmButton = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
        confirmButton.setOnClickListener(clickListener);
    }

    /**
     * Both buttons share one instance and are told apart by id.
     */
    public class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.date_prompt_cancel_btn:
                    DeleteVideoDialog.this.dismiss();
                    break;
                case R.id.date_prompt_confirm_btn:
                    // Dismisses first and then notifies, so the listener runs while the dialog is
                    // already closing.
                    DeleteVideoDialog.this.dismiss();
                    confirmListener.onConfirm();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Set through setConfirmListener and read by onClick when confirm is tapped.
     */
    private ConfirmListener confirmListener;

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
