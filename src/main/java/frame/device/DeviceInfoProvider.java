/*
 * Builds a one-line device description from the manufacturer, model, Android release and API
 * level, joined by strings from StringDecryptor.
 */
package frame.device;

import android.os.Build;

import cn.pelderix.meetoftuhao.StringDecryptor;

/**
 * 设备运行环境描述：机型、系统版本
 */
public class DeviceInfoProvider {

	public static String get() {
		return Build.MANUFACTURER + StringDecryptor.decrypt("") + Build.MODEL + StringDecryptor.decrypt("")
				+ Build.VERSION.RELEASE + StringDecryptor.decrypt("") + Build.VERSION.SDK_INT;
	}
}
