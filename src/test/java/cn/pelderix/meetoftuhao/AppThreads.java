package cn.pelderix.meetoftuhao;

import java.util.Set;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Ends a test only when the threads the app started in it have ended, as a process end would: the app's request
 * and checker threads otherwise go on into the next test (registered in the pom as surefire's listener).
 */
public class AppThreads extends RunListener {

	private Set<Thread> before;

	@Override
	public void testStarted(Description description) {
		before = Thread.getAllStackTraces().keySet();
	}

	@Override
	public void testFinished(Description description) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && runsAppCode(thread)) {
				thread.join(Math.max(1, end - System.currentTimeMillis()));
			}
		}
	}

	private static boolean runsAppCode(Thread thread) {
		for (StackTraceElement frame : thread.getStackTrace()) {
			if (frame.getClassName().startsWith("cn.pelderix.") || frame.getClassName().startsWith("frame.")) {
				return true;
			}
		}
		return false;
	}
}
