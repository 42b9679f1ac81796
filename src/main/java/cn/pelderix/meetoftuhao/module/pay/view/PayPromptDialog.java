/*
 * Builds a full-width pay prompt dialog whose visible parts and texts depend on a style number
 * given at construction, and reports the user's choice to an optional listener. The constructor
 * inflates the layout, binds the views in initViews and only then applies showStyle, which needs
 * those fields to be set. A click on either button dismisses the dialog before calling onExit or
 * onStay, so the listener always runs with the dialog already closed.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.cache.CacheRefresher;

public class PayPromptDialog extends Dialog implements View.OnClickListener {

	private ImageView  titleIcon;
	private TextView   titleText;
	private TextView   contentText;
	private TextView   tipsText;
	private Button     exitButton;
	private Button     stayButton;
	private ActionListener listener;
	
	public PayPromptDialog(Context context, int style) {
		super(context, R.style.Dialog);
		
		setContentView(R.layout.yh_pay_prompt_dialog);
		// Set after setContentView so the window spans the screen width, while its height still
		// follows the inflated layout.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		initViews();
		showStyle(style);
	}
	
	private void initViews() {
		titleIcon   =  (ImageView) findViewById(R.id.yh_pay_prompt_dialog_title_iv);
		titleText   =  (TextView)  findViewById(R.id.yh_pay_prompt_dialog_title_tv);
		contentText =  (TextView)  findViewById(R.id.yh_pay_prompt_dialog_content_tv);
		tipsText    =  (TextView)  findViewById(R.id.yh_pay_prompt_dialog_tips_tv);
		exitButton  =  (Button)    findViewById(R.id.yh_pay_prompt_dialog_exit_btn);
		stayButton  =  (Button)    findViewById(R.id.yh_pay_prompt_dialog_stay_btn);
		
		exitButton.setOnClickListener(this);
		stayButton.setOnClickListener(this);
	}
	
	/**
	 * Styles 1 and 2 differ only in whether the icon or the text title is shown. Any value other
	 * than 1, 2 or 3 leaves the layout's own visibility and texts as they are.
	 */
	private void showStyle(int style) {
		if(style == 1) {
			titleIcon.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.GONE);
			tipsText.setVisibility(View.GONE);
			
			contentText.setText(StringDecryptor.decrypt(""));
			exitButton.setText(StringDecryptor.decrypt(""));
			stayButton.setText(StringDecryptor.decrypt(""));
			
		} else if(style == 2) {
			titleIcon.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			tipsText.setVisibility(View.GONE);
			
			contentText.setText(StringDecryptor.decrypt(""));
			exitButton.setText(StringDecryptor.decrypt(""));
			stayButton.setText(StringDecryptor.decrypt(""));
			
		} else if(style == 3) {
			titleIcon.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			
			titleText.setText(StringDecryptor.decrypt(""));
			contentText.setText(StringDecryptor.decrypt(""));
			
			// Only style 3 reads a tips line from CacheRefresher. A null or empty value hides the
			// tips view instead of leaving a blank line.
			String tipsData =  CacheRefresher.getTipsText(this.getContext());
			if (!TextUtils.isEmpty(tipsData)) {
			    tipsText.setVisibility(View.VISIBLE);
			    tipsText.setText(tipsData);
			}
			else {
			    tipsText.setVisibility(View.GONE);
			}
			
			exitButton.setText(StringDecryptor.decrypt(""));
			stayButton.setText(StringDecryptor.decrypt(""));
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		
		    // Dismissal happens whether or not a listener was set, so both buttons close the
		    // dialog even when no listener is attached.
		    case R.id.yh_pay_prompt_dialog_exit_btn:
		    	this.dismiss();
		    	if(listener != null) {
		    		listener.onExit();
		    	}
		    	break;
		    	
		    case R.id.yh_pay_prompt_dialog_stay_btn:
		    	this.dismiss();
		    	if(listener != null) {
		    		listener.onStay();
		    	}
		    	break;
		}
	}
	
	public interface ActionListener {
		public void onStay();
		public void onExit();
	}
	
	/**
	 * With no listener set, clicks only dismiss the dialog.
	 */
	public void setListener(ActionListener listener) {
		this.listener = listener;
	}
}
