/*
 * Uploads one picture of a post and reports a Boolean to the Handler given by PublishTask, with
 * message code 201. run sends the compressed copy if it exists, otherwise the original file, using
 * request code 201. onJsonResponse stores the returned URLs, deletes the copy and reports true. A
 * missing body, nonzero result, unknown code, missing file or request failure reports false.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.os.Handler;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.listener.ProgressListener;
import frame.net.upload.HttpResponse;
import frame.storage.Logger;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 图片文件上传任务
 */

public class PublishImageTask extends UploadTask {

	private Handler handler;

	private PublishImgFileBean bean;

	public PublishImageTask(Handler handler, PublishImgFileBean bean) {
		this.handler = handler;
		this.bean = bean;
	}

	@Override
	public void run() {
		super.run();
		try {
			File file = null;
			if (!TextUtils.isEmpty(bean.getCompressedPath())) {
				file = new File(bean.getCompressedPath());
			}
			// For example, if compressImage returned null, the original path is sent, with the
			// bean's previous width and height and quality 0; quality is set only when the first
			// compression pass is kept.
			RequestFactory.buildUploadPhotoRequest((file != null && file.exists()) ? file : new File(bean.getPath()), 0, null, null, progressListener, bean.getQuality(), bean.getWidth(), bean.getHeight())
					.execute(this, 201, StringDecryptor.decrypt(""));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			notifyResult(false);
		}
	}

	@Override
	public void onJsonResponse(HttpResponse res, int requestCode) {
		JSONObject json = res.getJson();
		Logger.log(StringDecryptor.decrypt(""), json + "");

		if (json == null) {
			notifyResult(false);
		} else {
			int resultCode = json.optInt(StringDecryptor.decrypt(""));
			switch (requestCode) {
				case 201: {
					if (resultCode == 0) {

						json = json.optJSONObject(StringDecryptor.decrypt(""));

						bean.setUrl(json.optString(StringDecryptor.decrypt("")));
						bean.setThumbUrl(json.optString(StringDecryptor.decrypt("")));
						bean.setMediumUrl(json.optString(StringDecryptor.decrypt("")));

						// 刪除编码后生成的压缩图片
						if (!TextUtils.isEmpty(bean.getCompressedPath())) {
							File compressedFile = new File(bean.getCompressedPath());
							if (compressedFile.exists()) {
								compressedFile.delete();
							}
						}

						notifyResult(true);
					} else {
						notifyResult(false);
					}
				}
				break;

				default:
					notifyResult(false);
					break;
			}
		}

	}

	private void notifyResult(boolean status) {
		// Code 201 is what PublishTask's handler treats as a per-picture result.
		handler.obtainMessage(201, Boolean.valueOf(status)).sendToTarget();
	}

	@Override
	public void onRequestFailed(int rcode) {
		notifyResult(false);
	}

	ProgressListener progressListener = new ProgressListener() {
		@Override
		public void onProgress(int percent) {
		}
	};
}
