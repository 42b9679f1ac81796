/*
 * Shows six tappable rows in a full-width dialog and reports the tapped one as a decrypted label
 * plus a code, then closes. Codes run from 1 for the first row to 6 for the sixth, matching row
 * position directly, unlike ManTemperamentDialog, which adds six. The constructor inflates and
 * sets the layout, binds the rows in initViews, and only then attaches the handlers that need
 * those fields. setOnTemperamentSelectListener must be called before any row is tapped, because
 * each handler calls the listener directly.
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

public class WomanTemperamentDialog extends Dialog {

	private Window window = null;
	private LinearLayout temperament1Layout;
	private LinearLayout temperament2Layout;
	private LinearLayout temperament3Layout;
	private LinearLayout temperament4Layout;
	private LinearLayout temperament5Layout;
	private LinearLayout temperament6Layout;
	/**
	 * The single receiver for all six rows. It is replaced, not added to, on each call to the
	 * setter.
	 */
	private OnWomanTemperamentSelectListener listener;

	private View contentView;


	public WomanTemperamentDialog(Context context, int theme) {
		super(context, theme);

		// 设置点击外部区域可取消
		this.setCanceledOnTouchOutside(true);

		// 从布局文件中读取视图到contentview中
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(LayoutInflater.class);
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_womanpiontdialog, null);
		// 设置我们自己定义的布局文件作为弹出框的Content
		setContentView(contentView);
		window = this.getWindow();
		// Full width, height sized to the content.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Must follow setContentView so the row lookups succeed against the inflated layout.
		initViews();

		temperament1Layout
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The first row reports 1, and each later row adds one.
						listener.onSelected(StringDecryptor.decrypt(""), 1);
						dismiss();
					}
				});

		temperament2Layout
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.onSelected(StringDecryptor.decrypt(""), 2);
						dismiss();
					}
				});

		temperament3Layout
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Third row, code 3.
						listener.onSelected(StringDecryptor.decrypt(""), 3);
						dismiss();
					}
				});

		temperament4Layout
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.onSelected(StringDecryptor.decrypt(""), 4);
						dismiss();
					}
				});

		temperament5Layout
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.onSelected(StringDecryptor.decrypt(""), 5);
						dismiss();
					}
				});

		temperament6Layout
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The sixth row ends the range at 6.
						listener.onSelected(StringDecryptor.decrypt(""), 6);
						dismiss();
					}
				});

	}

	/**
	 * Binds the six rows by id. Called once, from the constructor, before the handlers are
	 * attached.
	 */
	void initViews() {
		temperament1Layout = (LinearLayout) this
				.findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament1_ll);
		temperament2Layout = (LinearLayout) this
				.findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament2_ll);
		temperament3Layout = (LinearLayout) this
				.findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament3_ll);
		temperament4Layout = (LinearLayout) this
				.findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament4_ll);
		temperament5Layout = (LinearLayout) this
				.findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament5_ll);
		temperament6Layout = (LinearLayout) this
				.findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament6_ll);
	}

	public void setOnTemperamentSelectListener(
			OnWomanTemperamentSelectListener listener) {
		this.listener = listener;
	}

	public interface OnWomanTemperamentSelectListener {
		/**
		 * Same parameter shape as the listener in ManTemperamentDialog, though the code ranges do
		 * not overlap.
		 */
		void onSelected(String v1, Integer v2);
	}
}
