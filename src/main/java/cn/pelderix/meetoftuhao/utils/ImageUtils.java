/*
 * Box-blurs a bitmap in two passes of blurRows. The first pass averages along each row and writes
 * the result transposed into temp. The second pass, called with width and height swapped,
 * therefore averages the original columns and transposes them back into pixels. With reuseInput
 * true the source must be mutable, or setPixels throws.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊处理
 */
public class ImageUtils {

	/**
	 * 均值模糊（横向、纵向各一遍）
	 * @param radius 模糊半径
	 * @param reuseInput true时直接修改传入的位图，否则在副本上处理
	 */
	public static Bitmap blur(Bitmap source, int radius, boolean reuseInput) {
		Bitmap bitmap = reuseInput ? source : source.copy(source.getConfig(), true);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		int[] temp = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		blurRows(pixels, temp, width, height, radius);
		blurRows(temp, pixels, height, width, radius);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	// 逐行求窗口均值，结果转置后写入out
	private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
		int div = radius * 2 + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				// Indices past either edge are clamped, so edge pixels repeat. With radius 1 and a
				// row channel of 10, 20, 30, the first window is 10 + 10 + 20 = 40, and 40 / 3 =
				// 13 after integer division.
				int p = in[row + clamp(i, width)];
				// An unsigned shift keeps alpha in 0 to 255, because alpha occupies the sign bit.
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < width; x++) {
				out[x * height + y] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | (b / div);
				// Slides the window by one pixel, dropping the left pixel and adding the next: 40
				// - 10 + 30 = 60, so the second output is 20.
				int pOut = in[row + clamp(x - radius, width)];
				int pIn = in[row + clamp(x + radius + 1, width)];
				a += (pIn >>> 24) - (pOut >>> 24);
				r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				b += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static int clamp(int i, int size) {
		return Math.min(Math.max(i, 0), size - 1);
	}
}
