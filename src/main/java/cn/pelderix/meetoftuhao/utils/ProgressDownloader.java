/*
 * Downloads a URL with progress reporting. Bytes stream into a timestamped file in external
 * storage, percentage messages go to the handler given to the constructor, and on success the file
 * is copied to a cache path named by a hash of the URL. fetchFile returns a cached file at once;
 * otherwise it runs downloadFile on a new thread and turns the result code (1, -1, or -2 for
 * cancelled) into a callback on the calling thread. Setting cancelled stops the transfer after the
 * current chunk.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.pelderix.meetoftuhao.StringDecryptor;
import frame.storage.CryptoUtils;
import frame.storage.FrameDispatcher;
import frame.storage.Logger;

import org.apache.http.client.ClientProtocolException;

public class ProgressDownloader {
	public static final String cacheDir = MyApplication.externalPathThree
			+ StringDecryptor.decrypt("");
	public static final String externalCacheDir = Environment
			.getExternalStorageDirectory() + StringDecryptor.decrypt("");
	/**
	 * The constructor replaces this handler, so progress messages go to whichever handler is
	 * passed there.
	 */
	private Handler progressHandler = new Handler();
	public String localPath = "";
	public Boolean cancelled = false;

	public ProgressDownloader(Handler progressHandler) {
		this.progressHandler = progressHandler;
	}

	/**
	 * Returns 1 for a cached file or a finished copy, -2 when cancelled mid-stream, and -1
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

			File file1 = new File(externalCacheDir);
			if (!file1.exists()) {
				file1.mkdirs();
			}
			// Appending the current time keeps repeated downloads of one URL from sharing a
			// temporary file.
			String externalPath = externalCacheDir + CryptoUtils.hash(remoteUrl)
					+ System.currentTimeMillis();

			URL url = new URL(remoteUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			int code = conn.getResponseCode();
			if (code == 200) {
				InputStream inputStream = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(externalPath);
				int off = 0;

				long progress = 0;
				long max = conn.getContentLength();

				byte[] data = new byte[1024];
				while ((off = inputStream.read(data)) != -1) {
					fos.write(data, 0, off);

					// update progress
					progress += off;

					Message msg = new Message();
					// The percentage is bytes so far times 100 over the reported length. With 2048
					// bytes expected, the first 1024-byte chunk sends "50". Message code 124 marks
					// these updates.
					msg.obj = "" + (100 * progress) / max;
					msg.what = 124;
					progressHandler.sendMessage(msg);

					// Checked after each chunk, so cancellation takes effect only once the current
					// read has been written and reported.
					if (cancelled) {
						Logger.log("",StringDecryptor.decrypt(""));
						fos.close();
						inputStream.close();
						return -2;
					}
				}
				fos.close();
				inputStream.close();

				// The cache copy is made only after the stream completes; the existence checks in
				// this method and in fetchFile treat that copy as a finished download.
				FrameDispatcher.copyFile(new File(externalPath), new File(localPath));// 从外存复制到缓存cache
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
		if (file.exists()) {
			Logger.log("",StringDecryptor.decrypt(""));
			callback.onFileReady(this.localPath);
			return localPath;
		} else {
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// -1 removes the cache file and reports an empty path, -2 removes it with no
					// callback, and 1 reports the path.
					if (msg.what == -1) {
						new File(localPath).delete();
						callback.onFileReady("");
					} else if (msg.what == -2) {
						new File(localPath).delete();
					} else if (msg.what == 1) {
						callback.onFileReady(localPath);
					}
				}
			};
			Thread t = new Thread() {
				public void run() {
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
