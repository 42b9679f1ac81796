/*
 * Shows a message in a full-width dialog with the Dialog style, closed by its OK button.
 * setMessage may be called before or after show.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 提示（错误）信息，点确定关闭
 */
public class TipDialog extends Dialog {

	private TextView messageText;

	public TipDialog(Context context) {
		super(context, R.style.Dialog);

		setContentView(R.layout.yh_pay_tip_dialog);
		// Width fills the screen while height follows the length of the message.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		messageText = (TextView) findViewById(R.id.yh_pay_tip_dialog_content_tv);
		findViewById(R.id.yh_pay_tip_dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}
}
