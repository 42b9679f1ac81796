/*
 * Offers two rows in a full-width dialog and reports the tapped one to the listener, then closes.
 * The only value passed is a decrypted label, with no numeric code. The constructor binds the rows
 * before attaching handlers. setOnSexSelectListener must be called before either row is tapped,
 * since each handler calls the listener directly.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

public class SexDialog extends Dialog {

	private Window window = null;
	private LinearLayout manLayout;
	private LinearLayout womanLayout;
	private OnSexSelectListener listener;

	private View contentView;

	public SexDialog(Context context, int theme) {
		super(context, theme);

		// 设置点击外部区域可取消
		this.setCanceledOnTouchOutside(true);

		// 从布局文件中读取视图到contentview中
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(LayoutInflater.class);
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_sexdialog, null);
		// 设置我们自己定义的布局文件作为弹出框的Content
		setContentView(contentView);
		window = this.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		initViews();

		manLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label is decrypted on each tap and passed straight through. dismiss follows,
				// so the dialog never stays open after a choice.
				listener.onSelected(StringDecryptor.decrypt(""));
				dismiss();
			}
		});

		womanLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same shape as the first handler: report the label, then close.
				listener.onSelected(StringDecryptor.decrypt(""));
				dismiss();
			}
		});

	}

	/**
	 * Both rows are found on the dialog once its content has been set by the constructor.
	 */
	void initViews() {
		manLayout = (LinearLayout) this
				.findViewById(R.id.personaldetail_editor_sexdialog_manll);
		womanLayout = (LinearLayout) this
				.findViewById(R.id.personaldetail_editor_sexdialog_womanll);
	}

	public void setOnSexSelectListener(OnSexSelectListener listener) {
		this.listener = listener;
	}

	public interface OnSexSelectListener {
		void onSelected(String v1);
	}
}
