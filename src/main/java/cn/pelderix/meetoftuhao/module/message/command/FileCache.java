package cn.pelderix.meetoftuhao.module.message.command;

import android.os.Environment;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.CryptoUtils;
import frame.storage.FrameDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class FileCache {

	public final static String cacheDir = MyApplication.externalPathThree
			+ StringDecryptor.decrypt("");
	public final static String externalDir = Environment
			.getExternalStorageDirectory() + StringDecryptor.decrypt("");

	public String getFilePath(String url) {
		// 将url作为文件的名字，需要加密
		return cacheDir + CryptoUtils.hash(url);
	}

	public boolean isCached(String url) {
		File file = new File(getFilePath(url));
		if (file.exists()) {
			return true;
		}
		return false;
	}

	public String downloadFile(final String url) {
		FileOutputStream fos = null;
		InputStream is = null;

		// 将文件名加密后作为本地文件名
		File f = new File(getFilePath(url));
		if (f.exists()) {
			return f.getPath();
		}
		File cache = new File(cacheDir);
		if (!cache.exists()) {
			cache.mkdirs();
		}
		File external = new File(externalDir);
		if (!external.exists()) {
			external.mkdirs();
		}
		String path = externalDir + CryptoUtils.hash(url)
				+ System.currentTimeMillis();
		try {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
				fos = new FileOutputStream(path);
				byte[] buff = new byte[1024];
				int len;
				while ((len = is.read(buff)) != -1) {
					fos.write(buff, 0, len);
				}
				FrameDispatcher.copyFile(new File(path), f);
				return f.getPath();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

}
