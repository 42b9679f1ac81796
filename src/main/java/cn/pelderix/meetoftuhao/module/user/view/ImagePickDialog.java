/*
 * Offers photo-source choices in a bottom dialog: photograph, album, cancel and an optional video
 * row. Each choice passes a decrypted type string to the listener and dismisses. The video row
 * starts without a click handler; showVideoOption makes it visible and attaches one. A warning row
 * is shown or hidden once, in initViews, from a stored preference and the user config.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.PrefsHelper;

/**
 * 选择照片方式的对话框（从本地选择，或是拍照获取）
 */
public class ImagePickDialog extends Dialog {

	private RelativeLayout photographLayout;
	private RelativeLayout albumLayout;
	private LinearLayout cancelLayout;
	private RelativeLayout videoLayout;
	private LinearLayout warningLayout;
	private View videoView;

	private View contentView; // 弹出窗口的布局对象
	private ImagePickListener listener;
	private Window window = null;

	/**
	 * The listener is used unguarded by every choice, so setOnSelectListener must be called before
	 * the dialog is shown.
	 */
	public ImagePickDialog(Context context, int theme) {
		super(context, theme);

		this.setCanceledOnTouchOutside(true);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(LayoutInflater.class);
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_headdialog, null);
		this.setContentView(contentView);
		window = this.getWindow(); // 得到对话框
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT); // 设置窗口宽度

		initViews();

		// 拍照按钮监听
		photographLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				listener.onSelected(StringDecryptor.decrypt(""));
				ImagePickDialog.this.dismiss();
			}
		});

		// 相册按钮监听
		albumLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				listener.onSelected(StringDecryptor.decrypt(""));
				ImagePickDialog.this.dismiss();
			}
		});

		// 取消按钮监听
		cancelLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ImagePickDialog.this.dismiss();
			}
		});

	}

	/**
	 * The video views are looked up here but left alone until showVideoOption or hideVideoOption
	 * runs.
	 */
	void initViews() {
		photographLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_photograph_rl);
		albumLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_album_rl);
		cancelLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_headdialog_cancel_ll);

		videoView = findViewById(R.id.personaldetail_editor_headdialog_video_vw);
		videoLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_video_rl);
		warningLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_headdialog_warning_ll);
		// The warning is hidden only when the stored flag is false and the user config is missing
		// or initDeviceInfo() returns false; if either check passes, it is shown.
		if( !PrefsHelper.getBoolean(StringDecryptor.decrypt("")) && 
				(MyApplication.userConfig == null || !MyApplication.userConfig.initDeviceInfo()) )
			warningLayout.setVisibility(View.GONE);
		else
			warningLayout.setVisibility(View.VISIBLE);
	}

	public void setOnSelectListener(ImagePickListener selectListener) {
		listener = selectListener;
	}

	// 获取选择状态回调接口
	public interface ImagePickListener {
		public void onSelected(String type);
	}

	/**
	 * 显示视频的选择
	 */
	public void showVideoOption() {
		videoView.setVisibility(View.VISIBLE);
		videoLayout.setVisibility(View.VISIBLE);
		videoLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onSelected(StringDecryptor.decrypt(""));
				ImagePickDialog.this.dismiss();
			}
		});
	}

	/**
	 * Hides only the row; videoView keeps whatever visibility it had.
	 */
	public void hideVideoOption() {
		videoLayout.setVisibility(View.GONE);
	}
}
