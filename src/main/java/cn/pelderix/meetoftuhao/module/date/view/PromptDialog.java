/*
 * Shows a full-screen prompt with a title, a text input and cancel and confirm buttons. The
 * constructor inflates the layout, creates one PromptClickListener and, in initViews, attaches it
 * to both buttons. Cancel only dismisses; confirm dismisses unless the confirm button's tag equals
 * a marker string from StringDecryptor, and then calls OnConfirmListener.onConfirm either way. The
 * buttons and input field are public so the caller can set the tag, read the input or change
 * labels.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

/**
 * 通用Prompt界面
 */
public class PromptDialog extends Dialog {
    /**
     * 自定义Dialog监听器
     */
    private OnConfirmListener confirmListener;

    //控件定义
    private TextView titleText;

    public Button cancelButton;
    public Button confirmButton;
    /**
     * Public so the code handling confirm can read what was typed; this class never reads it.
     */
    public EditText inputEdit;
    private LinearLayout coinLayout;


    private View contentView;
    private PromptClickListener clickListener;
    private Window window = null;

    public PromptDialog(Context context, int theme) {
        super(context, theme);

        //设置点击Dialog外部时Dialog不消失
        this.setCanceledOnTouchOutside(false);

        // 获取自定义Dialog布局
        contentView = ((LayoutInflater) context
                .getSystemService(LayoutInflater.class))
                .inflate(R.layout.yh_date_promptdialog, null);

        setContentView(contentView);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        //点击按钮事件写监听
        clickListener = new PromptClickListener();
        //初始化界面所有控件
        initViews();
    }

    /**
     * 控件初始化
     */
    void initViews() {
        titleText = (TextView) contentView.findViewById(R.id.date_top_prompt_tx);
        cancelButton = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
        cancelButton.setOnClickListener(clickListener);
        confirmButton = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
        confirmButton.setOnClickListener(clickListener);
        coinLayout = (LinearLayout) contentView.findViewById(R.id.date_prompt_cion_ly);
        inputEdit = (EditText)contentView.findViewById(R.id.date_prompt_cion_et);
    }

    /**
     * 设置提示的标题
     */
    public void setPromptText(String string) {
        // Replaces the title text; the views exist from the constructor onward, so this works
        // before or after show.
        titleText.setText(string);
    }

    /**
     * 点击按钮的事件监听
     */
    public class PromptClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.date_prompt_cancel_btn:
                    PromptDialog.this.dismiss();
                    break;
                case R.id.date_prompt_confirm_btn:
                    // 确定按钮带有特定标记时不关闭对话框
                    if(!StringDecryptor.decrypt("").equals(confirmButton.getTag())){
                        PromptDialog.this.dismiss();
                    }
                    // Runs after the dismiss decision whether or not the dialog closed, so a
                    // listener must be set before confirm is tapped.
                    confirmListener.onConfirm();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 监听确定按钮然后执行的事件
     */
    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * 确定按钮点击后执行事件的接口
     */
    public interface OnConfirmListener{
        public abstract void onConfirm();
    }
}
