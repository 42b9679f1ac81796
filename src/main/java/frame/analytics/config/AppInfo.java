/*
 * Holds app-wide identity values that are resolved once, when the class initializes: an app id,
 * the version code as a string, and the channel id.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class AppInfo {
	public static final String appId = StringDecryptor.decrypt("");
	public static final String versionCode = String.valueOf(MyApplication.getInstance2().getVersionCode());
	public static final String channelId = MyApplication.getChannelId();
}
