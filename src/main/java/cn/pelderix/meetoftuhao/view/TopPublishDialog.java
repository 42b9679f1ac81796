/*
 * Shows top_publish_dialog at full width and content height, and closes on an outside touch. It
 * exposes the publish button as a public field so the creator can attach its click handling.
 */
package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

public class TopPublishDialog extends Dialog {
	/**
	 * Set in the constructor, so it is non-null once the dialog exists; the dialog itself adds no
	 * listener to it.
	 */
	public Button publishButton;

	private View rootView;
	private Window window = null;

	public TopPublishDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		// Context.getSystemService(Class) needs API level 23 or later.
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(LayoutInflater.class);
		rootView = mInflater.inflate(
				R.layout.top_publish_dialog, null);
		setContentView(rootView);
		window = this.getWindow();
		this.getWindow().setLayout(
				android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		bindViews();
	}

	private void bindViews() {
		publishButton = (Button) rootView.findViewById(R.id.top_publish_btn);
	}
}
