/*
 * Checks RequestConfig.execute against a recording ResponseListener. Execute must pass the
 * listener, through executeTask, a new instance of the configured RequestTask class together with
 * the optional label. Once that task has run and the main looper is drained, the listener must get
 * onJsonResponse with the action it was given. The task's request method receives the config
 * itself. A null task class, or one that is not a RequestTask, must register nothing.
 */
package frame.net.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.base.BackgroundTask;
import frame.net.ResponseListener;
import frame.net.task.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestConfigTest {

	private final List<BackgroundTask> registered = new ArrayList<>();
	private final List<String> labels = new ArrayList<>();
	private final List<Integer> answered = new ArrayList<>();

	@Test
	public void executeRegistersATaskOfItsClassThatRequestsThisConfigAndAnswersTheAction() throws Exception {
		RequestConfig config = new RequestConfig(StringDecryptor.decrypt(""));
		config.setTaskClass(EchoTask.class);

		config.execute(new Recorder(), 7, "login");
		// registered is read right after execute, so executeTask must be called before execute
		// returns. join waits for the task, so the first answer is recorded before the second
		// call.
		registered.get(0).join();
		config.execute(new Recorder(), 8);
		registered.get(1).join();
		// Runs what is queued on the main looper; answered is only checked after this.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, registered.size());
		assertTrue(registered.get(0) instanceof EchoTask);
		assertEquals("login", labels.get(0));
		assertNull(labels.get(1));
		assertSame(config, ((EchoTask) registered.get(0)).requested);
		assertEquals(7, (int) answered.get(0));
		assertEquals(8, (int) answered.get(1));

		// without a request task class nothing is built, registered or sent
		config.setTaskClass(null);
		config.execute(new Recorder(), 9, "none");
		config.setTaskClass(String.class);
		config.execute(new Recorder(), 9, "none");
		assertEquals(2, registered.size());
	}

	/** A request that answers an empty JSON object at once. */
	public static class EchoTask extends RequestTask {
		RequestConfig requested;

		@Override
		public HttpResponse request(RequestConfig config, Boolean logDetails) {
			requested = config;
			return new HttpResponse("{}");
		}
	}

	private class Recorder implements ResponseListener {
		@Override
		public void executeTask(BackgroundTask task, String label) {
			registered.add(task);
			labels.add(label);
		}

		@Override
		public void onJsonResponse(HttpResponse resp, int action) {
			answered.add(action);
		}

		@Override
		public void onRequestCompleted(HttpResponse resp, int action) {
		}

		@Override
		public void onRequestFailed(int action) {
		}

		@Override
		public void onRequestFinished(int action) {
		}

		@Override
		public void onRequestCancelled(int action) {
		}
	}
}
