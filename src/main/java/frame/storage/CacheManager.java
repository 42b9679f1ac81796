/*
 * Measures and empties the internal and external cache directories while keeping the directories
 * themselves. A null or missing directory counts as 0 bytes and is skipped when clearing.
 */
package frame.storage;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * 应用缓存目录的大小与清理
 */
public class CacheManager {

	/**
	 * @return 缓存目录(内部与外部)占用的大小, 已格式化
	 */
	public static String getCacheSize(Context context) {
		long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
		return Formatter.formatFileSize(context, size);
	}

	/**
	 * 删除缓存目录(内部与外部)中的内容
	 */
	public static void clearCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long sizeOf(File f) {
		if (f == null || !f.exists()) {
			return 0;
		}
		if (f.isFile()) {
			return f.length();
		}
		long size = 0;
		File[] children = f.listFiles();
		// listFiles returns null for a directory that cannot be read, so such a directory adds
		// nothing.
		if (children != null) {
			for (File c : children) {
				size += sizeOf(c);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		if (dir == null) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File c : children) {
			// Children are deleted first because File.delete fails on a non-empty directory.
			if (c.isDirectory()) {
				deleteContents(c);
			}
			c.delete();
		}
	}
}
