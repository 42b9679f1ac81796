/*
 * Carries display metrics and device identifiers in public mutable fields, and converts dp to
 * pixels using the stored density.
 */
package cn.pelderix.meetoftuhao.bean;

/**
 * 屏幕与设备信息
 */
public class ScreenInfo {
	public float density;
	public int screenWidth;
	public int screenHeight;
	public String deviceId;
	public String subscriberId;
	public String envInfo;

	// 图片显示的最大边长，超过时先缩小
	public int maxBitmapSize = 4096;

	/**
	 * Multiplies by density and adds 0.5 before truncating, which rounds to the nearest pixel. For
	 * example, density 1.5 and dp 3 give 4.5 + 0.5 = 5.0, so 5. If density is still 0, the result
	 * is 0 for every dp.
	 */
	public int dpToPx(int dp) {
		return (int) (dp * density + 0.5f);
	}
}
