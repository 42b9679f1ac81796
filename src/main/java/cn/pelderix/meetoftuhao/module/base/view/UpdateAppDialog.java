/*
 * A full-screen two-button prompt whose prompt text, body text and buttons are public fields. It
 * attaches no click listeners, so callers set the texts and the button actions, including
 * dismissal.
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

public class UpdateAppDialog extends Dialog {
    private Window window = null;

    private View contentView;

    public TextView promptText, contentText;

    public Button leftButton, rightButton;

    public UpdateAppDialog(Context context, int theme) {
        super(context, theme);
        // Taps outside the content do not close it.
        this.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LayoutInflater.class);
        // Inflated without a parent; the window size set below makes it fill the screen.
        contentView = inflater.inflate(R.layout.yh_base_updateappdialog, null);
        // 自定义dialog的样式；
        this.setContentView(contentView);
        window = getWindow();
        // 设置宽高；
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        bindViews();
    }

    /**
     * Each lookup expects its id in yh_base_updateappdialog; a missing id leaves its public field
     * null.
     */
    void bindViews() {
        promptText = (TextView) contentView.findViewById(R.id.base_updateapp_prompt_tx);

        leftButton = (Button) contentView.findViewById(R.id.base_updateapp_left_btn);
        rightButton = (Button) contentView.findViewById(R.id.base_updateapp_right_btn);
        contentText = (TextView) contentView.findViewById(R.id.base_updateapp_cont_tx);
    }

}
