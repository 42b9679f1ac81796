/*
 * Shows text in a TextView one character at a time through a shared main-looper Handler. The
 * view's tag marks which effect owns the view, so a later play with a different tag stops earlier
 * runs.
 */
package frame.effect;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 打字机效果：逐字显示文本
 */
public class TextEffect {

	private static Handler handler = new Handler(Looper.getMainLooper());

	private String text;

	private Object tag;

	public TextEffect(String text, Object tag) {
		this.text = text;
		this.tag = tag;
	}

	/**
	 * @param interval 每个字的间隔毫秒数
	 */
	public void play(final TextView view, final int interval) {
		view.setTag(tag);
		view.setText(null);
		if (TextUtils.isEmpty(text)) {
			return;
		}
		handler.postDelayed(new Runnable() {
			private int count = 0;

			@Override
			public void run() {
				// 视图已开始显示其他文本
				if (tag == null ? view.getTag() != null : !tag.equals(view.getTag())) {
					return;
				}
				// Example: "abc" with interval 100 shows "a", "ab" and "abc" at about 100, 200 and
				// 300 ms, then stops posting.
				count++;
				view.setText(text.substring(0, count));
				if (count < text.length()) {
					handler.postDelayed(this, interval);
				}
			}
		}, interval);
	}
}
