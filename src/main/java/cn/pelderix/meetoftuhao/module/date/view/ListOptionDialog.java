/*
 * Shows a full-screen menu with up to two options and a back row. initViews attaches one shared
 * ButtonClickListener to the first option, the second option and the back row, and the listener
 * tells them apart by view id. Choosing the first option calls OnFirstClickListener.onClick2 and
 * choosing the second calls OnSecondClickListener.onClick3, each followed by dismiss, while the
 * back row only dismisses. Callers set the option texts with setCustomText and setCustom2Text and
 * register a listener for each option.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

/**
 * 选项列表的Dialog界面
 */
public class ListOptionDialog extends Dialog {
	/**
	 * 自定义Dialog监听器
	 */
	private OnFirstClickListener firstListener;
	/**
	 * Called when the second option is tapped; each option has its own interface, so the two
	 * listeners are set separately.
	 */
	private OnSecondClickListener secondListener;

	//控件定义
	private LinearLayout customLayout;
	private LinearLayout custom2Layout;
	private LinearLayout backLayout;
	private TextView customText;
	private TextView custom2Text;
	private TextView stringCustom2Text;

	private View contentView;
	private ButtonClickListener clickListener;
	private Window window = null;

	public ListOptionDialog(Context context, int theme) {
		super(context, theme);
		//设置点击Dialog外部时Dialog不消失
		this.setCanceledOnTouchOutside(false);

		// 获取自定义Dialog布局
		contentView = ((LayoutInflater) context
				.getSystemService(LayoutInflater.class))
				.inflate(R.layout.yh_date_listdialog, null);

		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

		//点击动作初始化
		this.clickListener = new ButtonClickListener();
		//控件初始化
		initViews();
	}

	/**
	 * 控件初始化
	 */
	void initViews() {
		customLayout = (LinearLayout) contentView.findViewById(R.id.date_listdialog_custom_ly);
		// clickListener was created in the constructor before initViews, so every row here gets a
		// non-null listener.
		customLayout.setOnClickListener(clickListener);
		custom2Layout = (LinearLayout) contentView.findViewById(R.id.date_listdialog_custom2_ly);
		custom2Layout.setOnClickListener(clickListener);
		customText = (TextView) contentView.findViewById(R.id.date_listdialog_custom_tx);
		custom2Text = (TextView) contentView.findViewById(R.id.date_listdialog_custom2_tx);
		stringCustom2Text = (TextView) contentView.findViewById(R.id.date_listdialog_stringcustom2_tx);
		backLayout = (LinearLayout) contentView.findViewById(R.id.date_listdialog__back_ly);
		backLayout.setOnClickListener(clickListener);
	}
	
	/**
	 * Button点击响应的事件类
	 */
	public class ButtonClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_listdialog_custom_ly://第一个选项
				// The callback runs before dismiss, while the dialog is still showing.
				firstListener.onClick2();
				ListOptionDialog.this.dismiss();
				break;
			case R.id.date_listdialog_custom2_ly://第二个选项
				secondListener.onClick3();
				ListOptionDialog.this.dismiss();
				break;
			// The back row closes the dialog without calling either option listener.
			case R.id.date_listdialog__back_ly://取消按钮
				ListOptionDialog.this.dismiss();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 设置第一个选项的提示内容
	 */
	public void setCustomText(String prompt) {
		customText.setText(prompt);
	}
	
	/**
	 * 设置第一个选项的字体颜色
	 */
	public void setCustomTextColor(String color) {
		// An empty string keeps the current colour; anything else goes through Color.parseColor,
		// which accepts forms such as #RRGGBB and throws IllegalArgumentException for text it
		// cannot parse.
		customText.setTextColor(color.isEmpty() ? customText.getCurrentTextColor() : Color.parseColor(color));
	}
	
	/**
	 * 设置第二个选项的提示内容并显示第二个选项
	 */
	public void setCustom2Text(String string) {
		// Besides setting the text, this makes the second option row and stringCustom2Text
		// visible; no shown method hides them again.
		custom2Text.setText(string);
		custom2Layout.setVisibility(View.VISIBLE);
		stringCustom2Text.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The first option row always has the click listener attached, so this must be set before that
	 * row can be tapped.
	 */
	public void setOnFirstClickListener(OnFirstClickListener firstListener) {
		this.firstListener = firstListener;
	}
	
	public void setOnSecondClickListener(OnSecondClickListener secondListener) {
		this.secondListener = secondListener;
	}
	
	/**
	 * 第一个选项的点击监听接口
	 */
	public interface OnFirstClickListener{
		public abstract void onClick2();
	}
	
	/**
	 * 第二个选项的点击监听接口
	 */
	public interface OnSecondClickListener{
		public abstract void onClick3();
	}
}
