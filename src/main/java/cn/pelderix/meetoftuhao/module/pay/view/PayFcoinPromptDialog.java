/*
 * A full-width dialog that shows a call-price prompt built from MyApplication's user config and
 * current user, and reports which of its two buttons was pressed. The constructor inflates the
 * layout, binds the views and fills the text for the given type. Type 1 also shows the user's coin
 * balance on the bottom line, type 2 hides that line, and any other type keeps the layout's own
 * texts. Either button dismisses the dialog before calling the matching PromptListener method, if
 * a listener is set.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.text.DecimalFormat;

public class PayFcoinPromptDialog extends Dialog implements View.OnClickListener {
    private Button exitButton, stayButton;
    private TextView contentText, tipsText, bottomTipsText;

    private PromptListener listener;

    /**
     * The texts are read here, so MyApplication.userConfig, and for type 1 also currentUser, must
     * already be set before construction.
     */
    public PayFcoinPromptDialog(Context context, int type) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_pay_fcoin_prompt_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bindViews();

        updateContent(type);
    }

    private void bindViews() {
        contentText = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_content_tv);
        tipsText = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_content_tips_tv);
        bottomTipsText = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_tips_tv);
        exitButton = (Button) findViewById(R.id.yh_pay_fcoin_prompt_dialog_exit_btn);
        stayButton = (Button) findViewById(R.id.yh_pay_fcoin_prompt_dialog_stay_btn);

        exitButton.setOnClickListener(this);
        stayButton.setOnClickListener(this);
    }

    private void updateContent(int type) {
        if (type == 1) {
            bottomTipsText.setVisibility(View.VISIBLE);
            contentText.setText(StringDecryptor.decrypt(""));
            tipsText.setTextColor(getContext().getResources().getColor(R.color.font_black));
            // The call price is formatted with a DecimalFormat pattern and joined with
            // getTimeText.
            tipsText.setText(StringDecryptor.decrypt("") + new DecimalFormat(StringDecryptor.decrypt("")).format(MyApplication.userConfig.getCallPrice()) + StringDecryptor.decrypt("") + getTimeText());
            // The coin balance uses the same kind of DecimalFormat and appears only in type 1.
            bottomTipsText.setText(StringDecryptor.decrypt("") + new DecimalFormat(StringDecryptor.decrypt("")).format(MyApplication.currentUser.getCoin()) + StringDecryptor.decrypt(""));
            exitButton.setText(StringDecryptor.decrypt(""));
            stayButton.setText(StringDecryptor.decrypt(""));
        } else if (type == 2) {
            bottomTipsText.setVisibility(View.GONE);
            contentText.setText(StringDecryptor.decrypt(""));
            tipsText.setText(StringDecryptor.decrypt("" )+ new DecimalFormat(StringDecryptor.decrypt("")).format(MyApplication.userConfig.getCallPrice()) + StringDecryptor.decrypt("") + getTimeText());
            exitButton.setText(StringDecryptor.decrypt(""));
            stayButton.setText(StringDecryptor.decrypt(""));
        }
    }

    /**
     * Builds the duration text from getCallDuration divided by 60. A quotient above 1 is written
     * first, an exact multiple of 60 then appends a fixed suffix, and any remainder replaces
     * everything with the raw value plus another suffix. For example, 180 gives 3 plus the first
     * suffix and 90 gives 90 plus the second. A value of 60 gives only the first suffix, because
     * 60 / 60 is not above 1.
     */
    private String getTimeText() {
        String time = "";
        if (MyApplication.userConfig.getCallDuration() / 60 > 1) {
            time = "" + MyApplication.userConfig.getCallDuration() / 60;
        }

        if (MyApplication.userConfig.getCallDuration() % 60 == 0) {
            time += StringDecryptor.decrypt("");
        } else {
            time = MyApplication.userConfig.getCallDuration()+StringDecryptor.decrypt("");
        }
        return time;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener is called. Without a listener, a click only closes
        // it.
        switch (v.getId()) {
            case R.id.yh_pay_fcoin_prompt_dialog_exit_btn:
                dismiss();
                if (listener != null) {
                    listener.onExit();
                }
                break;
            case R.id.yh_pay_fcoin_prompt_dialog_stay_btn:
                dismiss();
                if (listener != null) {
                    listener.onStay();
                }
                break;
        }
    }

    public void setListener(PromptListener listener) {
        this.listener = listener;
    }

    public interface PromptListener {
        void onExit();

        void onStay();
    }
}
