/*
 * Asks in a full-width dialog whether to bind the card, with skip and bind buttons. Each button
 * dismisses the dialog and then calls the matching PayConfirmListener method. The message and
 * listener are set after construction, and with no listener both buttons only close the dialog.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 银行卡支付成功后询问是否绑定该卡
 */
public class PayConfirmDialog extends Dialog implements View.OnClickListener {

	private TextView messageText;
	private Button skipButton;
	private Button bindButton;
	private PayConfirmListener listener;

	public PayConfirmDialog(Context context, int theme) {
		super(context, theme);

		setContentView(R.layout.yh_pay_confirm_dialog);
		// The window fills the screen width and wraps its content in height, overriding the
		// theme's window size.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		messageText = (TextView) findViewById(R.id.yh_pay_confirm_dialog_content_tv);
		skipButton = (Button) findViewById(R.id.yh_pay_confirm_dialog_skip_btn);
		bindButton = (Button) findViewById(R.id.yh_pay_confirm_dialog_bind_btn);

		skipButton.setOnClickListener(this);
		bindButton.setOnClickListener(this);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		    case R.id.yh_pay_confirm_dialog_skip_btn:
		    	// Dismiss runs before the callback, so a listener that opens another dialog or
		    	// screen does so with this one already closing.
		    	this.dismiss();
		    	if (listener != null) {
		    		listener.onSkip();
		    	}
		    	break;

		    case R.id.yh_pay_confirm_dialog_bind_btn:
		    	this.dismiss();
		    	if (listener != null) {
		    		listener.onBind();
		    	}
		    	break;
		}
	}

	public interface PayConfirmListener {
		public void onSkip();
		public void onBind();
	}

	public void setListener(PayConfirmListener listener) {
		this.listener = listener;
	}
}
