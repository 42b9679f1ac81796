/*
 * A single-button dialog that shows an HTML message built from two counts and closes when its
 * confirm button is pressed.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

public class FreeLimitDialog extends Dialog implements View.OnClickListener {

    /**
     * 内容文本。
     */
    private TextView contentText;

    /**
     * 确定按钮。
     */
    private Button confirmButton;

    public FreeLimitDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_free_limit_prompt_dialog);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
        // content.
        getWindow().setLayout(-1, -2);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    private void bindViews() {
        contentText = (TextView) findViewById(R.id.prompt_dialog_content_tv);
        confirmButton = (Button) findViewById(R.id.prompt_dialog_confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 填充界面文本。
     *
     * @param create    申请人数
     * @param allowable 可申请人数
     */
    public void setLimitText(int create, int allowable) {
        // Fragments from StringDecryptor.decrypt are interleaved with the counts in the order
        // create, allowable, create. For example, create 3 and allowable 5 put 3, 5 and 3 into the
        // text, which Html.fromHtml then renders as styled text.
        String html = StringDecryptor.decrypt("")
                + create
                + StringDecryptor.decrypt("") + allowable + StringDecryptor.decrypt("")
                + create + StringDecryptor.decrypt("");
        contentText.setText(Html.fromHtml(html));
    }

    @Override
    public void onClick(View v) {
        // Only the confirm id is handled, and it just dismisses with no callback.
        switch (v.getId()) {
            case R.id.prompt_dialog_confirm_btn:
                dismiss();
                break;
        }
    }

}
