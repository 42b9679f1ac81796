package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The JSON the chat and call messages carry. Its keys are hidden (all the same empty key), so each field
 * overwrites the one before: what shows is which value each builder writes last, and what it leaves out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonBuilderTest {

	@Test
	public void theLastFieldWritten() {
		assertEquals("{\"\":9}", JsonBuilder.buildAgreeJson("7", 3L, 9L));
		assertEquals("{\"\":0}", JsonBuilder.buildRecordJson("7", 1L, 2, "a", "b", 40));
		assertEquals("{\"\":40}", JsonBuilder.buildCallInviteExtra(1, 2L, "7", 3, 0, "h", "n", 4L, "o", 5, 6, "20", "c", 40));
		assertEquals("{\"\":\"\"}", JsonBuilder.buildTimedJson("7", 1L, 5L, 2L, "r"));
	}

	@Test
	public void aMissingValueIsLeftOut() {
		assertEquals("{\"\":\"5\"}", JsonBuilder.buildTypeJson("5"));
		assertEquals("{}", JsonBuilder.buildTypeJson(null));
		assertEquals("{}", JsonBuilder.buildStringJson(null));
	}
}
