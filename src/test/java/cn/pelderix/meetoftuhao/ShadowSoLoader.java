package cn.pelderix.meetoftuhao;

import android.content.Context;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part that Robolectric lacks: Android gives every app a native library folder
 * (ApplicationInfo.nativeLibraryDir), which Fresco's SoLoader reads. Here it is an empty folder.
 */
@Implements(className = "com.facebook.soloader.SoLoader", isInAndroidSdk = false)
public class ShadowSoLoader {

	@Implementation
	public static void init(Context context, int flags) throws Exception {
		File dir = new File(context.getCacheDir().getParentFile(), "lib");
		dir.mkdirs();
		context.getApplicationInfo().nativeLibraryDir = dir.getPath();
		Shadow.directlyOn(Class.forName("com.facebook.soloader.SoLoader"), "init",
				ClassParameter.from(Context.class, context), ClassParameter.from(int.class, flags));
	}
}
