/*
 * Shows an image picked elsewhere for preview and hands back a file path for it, shrinking large
 * files first. onCreate loads the layout and calls checkDate, which binds the views and reads the
 * image path from the intent. It then starts a worker thread that runs compressImage and messages
 * the handler. The handler hides the progress bar and shows imageFile in the PhotoView. The
 * confirm button returns imageFile's path with RESULT_OK, while back and cancel just finish.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.ImageUtils;
import frame.storage.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class SelectImgActivity extends BaseActivity {

	/**
	 * The handler ignores the message code. On any message it hides the progress bar and decodes
	 * imageFile, passing 720 to ImageUtils.decodeBitmap. By then imageFile is either the original
	 * file or the compressed copy.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressBar.setVisibility(View.GONE);
			Bitmap bitmap =  ImageUtils.decodeBitmap(imageFile, 720);
			// If decoding returns null, the preview stays empty but the progress bar is still
			// hidden.
			if (bitmap!=null) {
				photoView.setImageBitmap(bitmap);
			}
		};
	};

	/** progress条 控制是ing**/
	private ProgressBar progressBar;
	
	/** 返回按钮所在的LinearLayout控件 **/
	private LinearLayout backLayout;
	private Button cancelButton;
	private Button confirmButton;
	/** 显示预览图片部分 **/
	private PhotoView photoView;
	
	/**
	 * Holds the decoded image only while compressImage writes it; recycleBitmap then releases and
	 * clears it.
	 */
	private Bitmap bitmap;
	/**
	 * Written by compressImage on the worker thread and read by the handler and the confirm
	 * button; null until compression starts.
	 */
	private File imageFile;
	String imagePath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
		setContentView(R.layout.yh_user_selectimg);
		checkDate();
	}


	void checkDate(){
		// 获取控件
		progressBar = (ProgressBar) findViewById(R.id.select_img_pb);
		backLayout = (LinearLayout) findViewById(R.id.user_selectimg_back_ly);
		cancelButton = (Button) findViewById(R.id.selectimg_btn1);
		confirmButton = (Button) findViewById(R.id.selectimg_btn2);
		photoView = (PhotoView) findViewById(R.id.select_img_img);

		// 得到图片路径
		imagePath = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		
		Logger.log( StringDecryptor.decrypt(""),""+imagePath );
		
		// The message is sent only after compressImage returns, so the handler always sees the
		// final imageFile.
		new Thread(){
			public void run() {
				compressImage();
				handler.sendEmptyMessage(11);
			};
		}.start();
		
		// 返回按钮监听
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 放弃按钮
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 确定按钮
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If confirm is pressed before compression has begun, imageFile is null and no
				// result is set, so the caller gets the default RESULT_CANCELED.
				if (imageFile!=null) {//确定按钮的操作  取出数据返回
					Intent intent = new Intent();
					intent.putExtra(StringDecryptor.decrypt(""), imageFile.getAbsolutePath());
					setResult(RESULT_OK,intent);
				}
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				finish();
			}
		});
	}
	/**
	 * 回收bitmap对象
	 */
	private void recycleBitmap(){
		if (bitmap != null&&!bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * 压缩图片
	 */
	private void compressImage(){
		imageFile = new File(imagePath);
		// 文件大小(KB)，向上取整
		int size = (int) ((imageFile.length()-1) / 1024 + 1);

		Logger.log(StringDecryptor.decrypt(""), imageFile.length()+"");
		
		if (size > 200) {
			Logger.log(StringDecryptor.decrypt(""), imageFile.getAbsolutePath());


			try {
				bitmap = ImageUtils.decodeBitmap(imageFile, 720);
				// The timestamp in the name gives each compressed copy its own file.
				File file = new File(MyApplication.externalPathOne, StringDecryptor.decrypt("") + String.valueOf(System.currentTimeMillis()) + StringDecryptor.decrypt(""));
				if (!file.exists()) {
					file.getParentFile().mkdirs();
					file.createNewFile();
				}
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				// imageFile moves to the copy only after the stream is closed, so a failure before
				// this point leaves the original selected.
				imageFile = file;
				recycleBitmap();
			} catch (Exception ex) {
				// On any exception the original file stays selected and any decoded bitmap is
				// released.
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				recycleBitmap();
			}
		}
		Logger.log(StringDecryptor.decrypt(""), imageFile.getAbsolutePath());


	}

}
