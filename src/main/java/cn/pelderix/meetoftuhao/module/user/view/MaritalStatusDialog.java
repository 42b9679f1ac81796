/*
 * Lets the user pick one of five marital-status rows in a full-width dialog, then closes it. The
 * registered listener receives a decrypted label and a code from 1 to 5. The constructor sets the
 * content, binds the rows in initViews, then attaches one click handler per row, and that order
 * must be kept. setOnMaritalStatusSelectListener must be called before a row is tapped, because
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

public class MaritalStatusDialog extends Dialog {

	private Window window = null;
	private LinearLayout unmarriedLayout;
	private LinearLayout loveLayout;
	private LinearLayout marriedLayout;
	private LinearLayout divorceLayout;
	private LinearLayout secretLayout;
	private OnMaritalStatusSelectListener listener;

	private View contentView;


	public MaritalStatusDialog(Context context, int theme) {
		super(context, theme);

		// 设置点击外部区域可取消
		this.setCanceledOnTouchOutside(true);

		// 从布局文件中读取视图到contentview中
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(LayoutInflater.class);
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_maritalstatusdialog, null);
		// 设置我们自己定义的布局文件作为弹出框的Content
		setContentView(contentView);
		window = this.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		initViews();

		unmarriedLayout
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Codes follow row order. The unmarried row reports 1, and each later row
						// adds one.
						listener.onSelected(StringDecryptor.decrypt(""), 1);
						dismiss();
					}
				});

		loveLayout
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.onSelected(StringDecryptor.decrypt(""), 2);
						dismiss();
					}
				});

		marriedLayout
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The married row is third, so it reports 3.
						listener.onSelected(StringDecryptor.decrypt(""), 3);
						dismiss();
					}
				});

		divorceLayout
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.onSelected(StringDecryptor.decrypt(""), 4);
						dismiss();
					}
				});

		secretLayout
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The secret row ends the range at 5.
						listener.onSelected(StringDecryptor.decrypt(""), 5);
						dismiss();
					}
				});

	}

	/**
	 * Binds the five rows by id. Must run before the constructor attaches the handlers.
	 */
	void initViews() {
		unmarriedLayout = (LinearLayout) this
				.findViewById(R.id.personaldetail_editor_maritalstatusdialog_unmarried_ll);
		loveLayout = (LinearLayout) this
				.findViewById(R.id.personaldetail_editor_maritalstatusdialog_love_ll);
		marriedLayout = (LinearLayout) this
				.findViewById(R.id.personaldetail_editor_maritalstatusdialog_married_ll);
		divorceLayout = (LinearLayout) this
				.findViewById(R.id.personaldetail_editor_maritalstatusdialog_divorce_ll);
		secretLayout = (LinearLayout) this
				.findViewById(R.id.personaldetail_editor_maritalstatusdialog_secret_ll);
	}

	public void setOnMaritalStatusSelectListener(
			OnMaritalStatusSelectListener listener) {
		this.listener = listener;
	}

	public interface OnMaritalStatusSelectListener {
		/**
		 * Unlike the two temperament dialogs, the code here is a primitive int rather than a boxed
		 * Integer.
		 */
		void onSelected(String v1, int v2);
	}
}
