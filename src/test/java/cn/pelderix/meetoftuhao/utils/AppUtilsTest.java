/*
 * Checks AppUtils.isPackageInstalled against the test application's own package, which the package
 * manager reports as installed, and against an unknown name.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilsTest {

	@Test
	public void installedPackageIsFoundAndAnUnknownOneIsNot() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(AppUtils.isPackageInstalled(app, app.getPackageName()));
		// Appending a suffix to the real package name gives a name that no installed package has.
		assertFalse(AppUtils.isPackageInstalled(app, app.getPackageName() + ".none"));
	}
}
