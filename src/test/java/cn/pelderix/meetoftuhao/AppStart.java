package cn.pelderix.meetoftuhao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the app as Android would, under Robolectric, prints what the
 * first screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		host.describe(System.out);
		System.out.println("screenshot: " + host.screenshot("target/start.png"));
	}
}
