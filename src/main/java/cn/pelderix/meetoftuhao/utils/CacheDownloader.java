/*
 * Downloads a URL once into a cache directory, naming the file by a hash of the URL, and reuses
 * that file on later requests. fetchFile answers at once when the file exists. Otherwise it runs
 * downloadFile on a new thread and posts the result code to a Handler on the calling thread, which
 * invokes the callback. localPath is shared by these steps, so one instance serves one fetch at a
 * time.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.pelderix.meetoftuhao.StringDecryptor;
import frame.storage.CryptoUtils;
import frame.storage.Logger;

import org.apache.http.client.ClientProtocolException;

public class CacheDownloader {
	public static final String cacheDir = MyApplication.externalPathTwo + StringDecryptor.decrypt("");
	public String localPath = "";

	/**
	 * Returns 1 when the file is already cached or a 200 reply was fully written, and -1
	 * otherwise.
	 */
	int downloadFile(String remoteUrl) {
		try {
			new File(cacheDir).mkdirs();
			this.localPath = cacheDir + CryptoUtils.hash(remoteUrl);
			File file = new File(localPath);
			if (file.exists()) {
				return 1;
			}
			Logger.log(StringDecryptor.decrypt(""), remoteUrl);
			URL url = new URL(remoteUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 10000 ms is a ten-second limit on establishing the connection only.
			conn.setConnectTimeout(10000);
			// The output file is created before the status check, so a non-200 reply leaves an
			// empty file until the handler deletes it on -1.
			FileOutputStream fos = new FileOutputStream(localPath);
			if (conn.getResponseCode() == 200) {
				InputStream inputStream = conn.getInputStream();
				int off = 0;
				byte[] data = new byte[1024];
				while ((off = inputStream.read(data)) != -1) {
					fos.write(data, 0, off);
				}
				fos.close();
				inputStream.close();
				return 1;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public String fetchFile(final String url, final Callback callback) {
		new File(cacheDir).mkdirs();
		this.localPath = cacheDir + CryptoUtils.hash(url);
		File file = new File(localPath);
		// On a hit the callback runs synchronously and the path is returned; on a miss null is
		// returned and the callback fires later.
		if (file.exists()) {
			Logger.log("",StringDecryptor.decrypt(""));
			callback.onFileReady(this.localPath);
			return localPath;
		} else {
			// Created on the calling thread, which needs a Looper. On -1 the partial file is
			// removed and the callback receives an empty string.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == -1) {
						new File(localPath).delete();
						callback.onFileReady("");
					} else if (msg.what == 1) {
						callback.onFileReady(localPath);
					}
				}
			};
			Thread t = new Thread() {
				public void run() {
					// Starts at -1 so that an exception thrown by downloadFile is reported as a
					// failure.
					int ret = -1;
					try {
						ret = downloadFile(url);
					} catch (Exception e) {
					}
					Message msg = handler.obtainMessage();
					msg.obj = localPath;
					msg.what = ret;
					handler.sendMessage(msg);
				};
			};
			t.start();
		}
		return null;
	}

	public interface Callback {
		void onFileReady(String path);
	}
}
