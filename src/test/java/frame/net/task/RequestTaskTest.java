package frame.net.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.ResponseHandler;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {

	private final AppHost host = new AppHost();
	private final List<String> heard = new ArrayList<>();
	private int requests;

	@Test
	public void errorCodeMinus100SignsOutToTheLoadingScreen() {
		host.launch();
		MyApplication.currentUser = new User();
		int toasts = ShadowToast.shownToastCount();

		run("{\"\":-100}", 5, false);
		// the screen hears the answer as action -100 with its code cleared, then the app restarts at the loading screen
		assertEquals("completed 5, json -100 code 0", heard());
		Intent restart = shadowOf(host.app).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		// another code reaches the screen as it is
		run("{\"\":3}", 6, false);
		assertEquals("completed 6, json 6 code 3", heard());
		// without a signed-in user -100 restarts nothing
		MyApplication.currentUser = null;
		run("{\"\":-100}", 7, false);
		assertEquals("completed 7, json -100 code 0", heard());
		assertNull(shadowOf(host.app).getNextStartedActivity());
	}

	@Test
	public void noAnswerAnEmptyAnswerACancelledOrStoppedTask() {
		// no answer: two retries, then the failure once in the background and once on the screen
		run(null, 5, false);
		assertEquals(3, requests);
		assertEquals("finished 5, failed 5", heard());

		// an empty answer is no JSON: a failure, without retrying
		requests = 0;
		run("", 6, false);
		assertEquals(1, requests);
		assertEquals("finished 6, failed 6", heard());

		requests = 0;
		run("{}", 7, true);
		assertEquals(0, requests);
		assertEquals("cancelled 7", heard());

		// a task stopped after its answer came (its screen closed) reports nothing to the screen
		AnswerTask task = task("{}", 8, false);
		task.run();
		task.stopped = true;
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("completed 8", heard());
	}

	/** What the listener heard since last asked. */
	private String heard() {
		String all = String.join(", ", heard);
		heard.clear();
		return all;
	}

	private void run(String answer, int action, boolean cancelled) {
		task(answer, action, cancelled).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AnswerTask task(String answer, int action, boolean cancelled) {
		AnswerTask task = new AnswerTask(answer);
		task.setup(new RequestConfig(StringDecryptor.decrypt("")), new Recorder(), action, cancelled);
		return task;
	}

	/** A request whose network gives the same answer each time (null: no answer). */
	private class AnswerTask extends RequestTask {
		private final String answer;

		AnswerTask(String answer) {
			this.answer = answer;
		}

		@Override
		public HttpResponse request(RequestConfig config, Boolean logDetails) {
			requests++;
			return new HttpResponse(answer);
		}
	}

	private class Recorder implements ResponseHandler {
		@Override
		public void onJsonResponse(HttpResponse resp, int action) {
			heard.add("json " + action + " code " + resp.getJson().optInt(StringDecryptor.decrypt("")));
		}

		@Override
		public void onRequestCompleted(HttpResponse resp, int action) {
			heard.add("completed " + action);
		}

		@Override
		public void onRequestFailed(int action) {
			heard.add("failed " + action);
		}

		@Override
		public void onRequestFinished(int action) {
			heard.add("finished " + action);
		}

		@Override
		public void onRequestCancelled(int action) {
			heard.add("cancelled " + action);
		}
	}
}
