/*
 * Wraps a click listener and drops clicks that arrive within delay ms (1000 by default) of the
 * last accepted click, timed by elapsedRealtime.
 */
package frame.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击: 间隔时间内的再次点击被忽略
 */
public class ClickDelayListener implements View.OnClickListener {

	private final View.OnClickListener listener;

	private final long delay;

	private long lastClickTime;

	public ClickDelayListener(View.OnClickListener listener) {
		this(listener, 1000);
	}

	public ClickDelayListener(View.OnClickListener listener, long delay) {
		this.listener = listener;
		this.delay = delay;
	}

	@Override
	public void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		// Zero means no click has happened yet. Example with delay 1000: for clicks at 5000, 5600
		// and 6100 ms, 5600 is dropped and 6100 passes, because the window counts from 5000.
		if (lastClickTime != 0 && now - lastClickTime < delay) {
			return;
		}
		lastClickTime = now;
		listener.onClick(v);
	}
}
