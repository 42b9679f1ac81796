/*
 * Bitmap helpers for MD5-based cache file names, bounds-only decoding, decoding at a target size
 * and aspect-preserving scaling. Running out of memory during a decode or scale yields null
 * instead of an error.
 */
package frame.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.pelderix.meetoftuhao.utils.BitmapLoader;

import frame.storage.CryptoUtils;

import java.io.File;

/**
 * 图片工具类：按尺寸解码、读取尺寸、缩放
 */
public class ImageUtils {

	/**
	 * url转为缓存文件名
	 */
	public static String toCacheKey(String url) {
		return CryptoUtils.hash(url);
	}

	/**
	 * 只读取图片的宽高，不解码像素
	 * @return 无法读取时返回null
	 */
	public static BitmapFactory.Options decodeBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Non-positive bounds mean the file could not be read as an image.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		return options;
	}

	/**
	 * 解码图片文件
	 * @param size 采样的目标边长，0表示原图
	 */
	public static Bitmap decodeBitmap(File file, int size) {
		// Zero or negative sizes, such as ImageLoader's -1, decode at full size.
		if (size <= 0) {
			try {
				return BitmapFactory.decodeFile(file.getPath());
			} catch (OutOfMemoryError e) {
				return null;
			}
		}
		return BitmapLoader.decodeSampledFile(file.getPath(), size, size);
	}

	/**
	 * 等比缩放到宽高上限之内
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
		// The smaller ratio bounds both sides: 400x200 into 100x100 gives 0.25 and a 100x50
		// result. Smaller images are enlarged, so 50x50 becomes 100x100, and each side is at least
		// 1 pixel.
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		try {
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
