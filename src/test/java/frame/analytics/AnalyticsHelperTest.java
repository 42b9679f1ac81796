package frame.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import frame.analytics.service.MyBackService;
import frame.net.upload.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {

	private static int times(String event) {
		return AnalyticsHelper.getLocalMicrospot().getData().optInt(event);
	}

	@Test
	public void eventsCountedDuringAnUploadWaitForItsEnd() {
		MyBackService service = Robolectric.buildService(MyBackService.class).create().get();
		String event = "vip page";
		int before = times(event);
		Analytics.onEvent(event);
		Analytics.onEvent(event);
		assertEquals(before + 2, times(event));

		// an upload is under way: new events wait; the server takes it (200): what was sent goes, the new stays
		AnalyticsHelper.isUploading = true;
		Analytics.onEvent(event);
		assertEquals(before + 2, times(event));
		service.onJsonResponse(new HttpResponse("{\"\":200}"), 114);
		assertFalse(AnalyticsHelper.isUploading);
		assertEquals(1, times(event));

		// an upload that fails keeps what it carried and adds what came meanwhile
		AnalyticsHelper.isUploading = true;
		Analytics.onEvent(event);
		service.onRequestFailed(114);
		assertFalse(AnalyticsHelper.isUploading);
		assertEquals(2, times(event));
	}
}
