/*
 * Writes messages to Android's log at info, debug or error level; the one-argument form tags them
 * with this class's simple name.
 */
package frame.storage;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

	public static void log(String tag, String msg) {
		// A null message is logged as the text "null".
		Log.i(tag, String.valueOf(msg));
	}

	public static void log(String msg) {
		Log.i(Logger.class.getSimpleName(), String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
