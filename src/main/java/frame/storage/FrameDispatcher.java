/*
 * File and stream helpers for reading a stream into a UTF-8 string, copying and moving files,
 * resolving a Uri to a path and deleting the files in a directory. The stream helpers close the
 * streams they open, and I/O failures propagate as IOException.
 */
package frame.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件读写工具
 */
public class FrameDispatcher {

	/**
	 * 读出输入流的全部内容(UTF-8), 读完后关闭
	 */
	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out);
		} finally {
			in.close();
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * 复制文件, 目标存在时覆盖
	 */
	public static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * 移动文件, 不能直接改名时复制后删除源文件
	 */
	public static void moveFile(File src, File dst) throws IOException {
		// renameTo can fail, for example across storage volumes; the copy then runs, and the
		// source is deleted only after the copy succeeds, because a throwing copy skips the
		// delete.
		if (!src.renameTo(dst)) {
			copyFile(src, dst);
			src.delete();
		}
	}

	/**
	 * @return Uri 对应的文件路径
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null) {
				try {
					// Queries the DATA column; the first row is used, and its value may be null.
					if (cursor.moveToFirst()) {
						return cursor.getString(0);
					}
				} finally {
					cursor.close();
				}
			}
		}
		// Other schemes, or a query that returns no cursor or no rows, fall back to the Uri's own
		// path.
		return uri.getPath();
	}

	/**
	 * 清理目录: 删除其中的文件(不进入子目录)
	 */
	public static void dispatch(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Subdirectories and their contents stay; for a missing directory, listFiles gives
			// null and nothing happens.
			if (f.isFile()) {
				f.delete();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buff = new byte[8192];
		int len;
		// Copies in 8 KB chunks until the end of the stream, without flushing or closing either
		// stream here.
		while ((len = in.read(buff)) != -1) {
			out.write(buff, 0, len);
		}
	}
}
