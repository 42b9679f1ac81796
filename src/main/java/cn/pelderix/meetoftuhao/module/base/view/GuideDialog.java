/*
 * A single-action dialog whose confirm area can dismiss it and also notifies an optional
 * GuideConfirmListener.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;

/**
 * 通知提醒功能。
 */
public class GuideDialog extends Dialog implements View.OnClickListener {
    /**
     * 确定按钮。
     */
    private LinearLayout confirmLayout;
    /**
     * Optional; when null, a confirm tap only dismisses, and only while the layout is untagged.
     */
    private GuideConfirmListener confirmListener;

    public GuideDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_open_notice_guide_prompt_dialog);
        getWindow().setLayout(-1, -2);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    private void bindViews() {
        confirmLayout = (LinearLayout) findViewById(R.id.yh_open_notice_guide_prompt_dialog_confirm_btn);
        confirmLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_open_notice_guide_prompt_dialog_confirm_btn:
                // Dismisses only while the confirm layout has no tag; a caller that sets a tag
                // must close the dialog itself. The listener is notified in both cases.
                if (confirmLayout.getTag() == null) {
                    dismiss();
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                break;
        }
    }

    public void setConfirmListener(GuideConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface GuideConfirmListener {
        void onConfirm();
    }
}
