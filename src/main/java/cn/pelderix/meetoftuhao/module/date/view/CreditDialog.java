/*
 * Lets the user give a rating on two star bars that together produce one score. Touching the first
 * bar clears the second and sets score to the first bar's rating minus 5; touching the second
 * fills the first bar to 5 and sets score to the second bar's rating. Either change hides the
 * prompt text and shows the score in noText. Only the cancel button gets a listener here;
 * confirmButton, both bars and score are public so the code that shows the dialog can handle
 * confirmation and read the result.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import frame.storage.Logger;

public class CreditDialog extends Dialog {
	//控件定义
	public Button cingButton;
	public Button confirmButton;
	private TextView promptText;
	private TextView noText;
	public RatingBar rating1Bar;
	public RatingBar rating2Bar;
	/**
	 * Null until the user touches a bar; afterwards holds the value computed by whichever rating
	 * listener ran last.
	 */
	public Integer score;
	
	private View contentView;
	private CancelClickListener clickListener;
	private Window window = null;

	public CreditDialog(Context context, int theme) {
		super(context, theme);

		//设置点击Dialog外部时Dialog不消失
		this.setCanceledOnTouchOutside(false);

		// 获取自定义Dialog布局
		contentView = ((LayoutInflater) context
				.getSystemService(LayoutInflater.class))
				.inflate(R.layout.yh_date_creditdialog, null);

		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		//点击监听事件初始化
		clickListener = new CancelClickListener();
		//所有界面控件初始化
		initViews();
	}

	/**
	 * 控件初始化
	 */
	void initViews() {
		cingButton = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
		cingButton.setOnClickListener(clickListener);
		// No listener is attached here; the code that creates the dialog has to set one on this
		// public button.
		confirmButton = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
		noText = (TextView) contentView.findViewById(R.id.date_credit_dialog_no_tx);
		noText.setVisibility(View.GONE);
		promptText = (TextView) contentView.findViewById(R.id.date_credit_dialog_promptb_tx);
		
		rating1Bar = (RatingBar) contentView.findViewById(R.id.date_credit1_ratingbar);
		rating2Bar = (RatingBar) contentView.findViewById(R.id.date_credit2_ratingbar);
		rating1Bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Ignores changes made by code, so the setRating call each listener makes on the
				// other bar does not re-enter that bar's listener and overwrite score.
				if (!fromUser) return;
				rating2Bar.setRating(0);
				promptText.setVisibility(View.GONE);
				noText.setVisibility(View.VISIBLE);
				// Example: 3 stars on the first bar gives 3 - 5 = -2; the cast truncates, so 2.5
				// stars becomes 2 and gives -3.
				score = (int)rating1Bar.getRating()-5;
				noText.setText(score+StringDecryptor.decrypt(""));
				Logger.log(StringDecryptor.decrypt(""), "" + rating1Bar.getRating());
			}
		});
		rating2Bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if (!fromUser) return;
				promptText.setVisibility(View.GONE);
				noText.setVisibility(View.VISIBLE);
				// Setting the first bar to 5 is a programmatic change, so the first listener skips
				// it; for example 4 stars here leaves score at 4.
				rating1Bar.setRating((float)5);
				score = (int)rating2Bar.getRating();
				noText.setText(score+StringDecryptor.decrypt(""));
				Logger.log(StringDecryptor.decrypt(""), "" + rating2Bar.getRating());
			}
		});
	}

	/**
	 * 点击监听事件类
	 */
	public class CancelClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Cancel closes the dialog without touching score.
			switch (v.getId()) {
			case R.id.date_prompt_cancel_btn:
				CreditDialog.this.dismiss();
				break;
			default:
				break;
			}
		}
	}
}
