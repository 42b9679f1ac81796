/*
 * Collects height and weight as free text from two edit fields. On either button the soft keyboard
 * is hidden first, and confirm then passes both raw strings to the listener before dismissing. The
 * fields are public, so callers can prefill or read them directly.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

/**
 * 身高体重Dialog
 */
public class HeightWeightDialog extends Dialog {

	private Button cancelButton;
	private Button confirmButton;
	private Window window = null;
	private Context context;

	public EditText weightEdit;
	public EditText heightEdit;

	private OnHeightWeightConfirmListener listener;
	private View contentView; // 弹出窗口的布局对象

	/**
	 * initViews must run before the button listeners are attached, since it assigns the buttons.
	 */
	public HeightWeightDialog(final Context context, int theme) {
		super(context, theme);

		this.setCanceledOnTouchOutside(true);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(LayoutInflater.class);
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_heightweightdialog, null);

		this.setContentView(contentView);
		window = this.getWindow();
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		initViews();

		// 取消按钮监听
		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 隐藏键盘
				try {
					// Any failure while hiding the keyboard is swallowed, so dismiss below still
					// runs.
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(InputMethodManager.class);
					imm.hideSoftInputFromWindow(heightEdit.getWindowToken(), 0);
				} catch (Exception e) {
				}
				HeightWeightDialog.this.dismiss();
			}
		});

		// 确定按钮监听
		confirmButton.setOnClickListener(new View.OnClickListener() {

			// Both values are passed as typed, with no parsing, so empty strings or non-numeric
			// text reach the listener unchanged.
			public void onClick(View v) {
				// 隐藏键盘
				try {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(InputMethodManager.class);
					imm.hideSoftInputFromWindow(heightEdit.getWindowToken(), 0);
				} catch (Exception e) {
				}
				// 将身高体重返回给监听器
				listener.onConfirmed(heightEdit.getText().toString(),
						weightEdit.getText().toString());
				HeightWeightDialog.this.dismiss();
			}
		});
	}

	/**
	 * All four views come from the inflated content view set in the constructor.
	 */
	void initViews() {
		heightEdit = (EditText) findViewById(R.id.personaldetail_heightdialog_edt);
		weightEdit = (EditText) findViewById(R.id.personaldetail_weightdialog_edt);
		cancelButton = (Button) findViewById(R.id.personaldetail_heightweightdialog_cancel_btn);
		confirmButton = (Button) findViewById(R.id.personaldetail_heightweightdialog_true_btn);
	}

	/**
	 * Must be set before confirm is tapped; the confirm handler calls it without a check.
	 */
	public void setOnConfirmListener(OnHeightWeightConfirmListener selectListener) {
		listener = selectListener;
	}

	// 获取选择状态回调接口
	public interface OnHeightWeightConfirmListener {
		public void onConfirmed(String height, String weight);
	}
}
