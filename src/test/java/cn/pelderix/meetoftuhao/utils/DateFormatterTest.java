package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Dates from the server are read with the code's own (hidden) pattern: a date that pattern can't read
 * gives no text, rather than stopping the list or page that shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateFormatterTest {

	@Test
	public void anUnreadableDateGivesNoText() {
		assertNull(DateFormatter.formatWithWeekday("2024-06-01 18:00", "MM-dd", null));
		assertNull(DateFormatter.formatDate("2024-06-01", "MM-dd"));
	}
}
