/*
 * A vertical picker that draws its adapter's strings around a center row. Drags, flings, taps and
 * alignment all feed pixel deltas into doScroll, which keeps currentItem plus a pixel scrollOffset
 * and moves to the neighbouring item once the offset passes half an item. Flings and alignment run
 * a Scroller that computeScroll drains every frame. When the Scroller finishes, justify animates
 * any leftover offset to zero, and once aligned it ends the session by notifying the scroll
 * listeners and the item listener. In cyclic mode indices wrap; otherwise the wheel stops at
 * either end.
 */
package cn.pelderix.meetoftuhao.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：拖动、惯性滚动，停下时对齐到条目，可循环
 */
public class WheelView extends View {

	/**
	 * 选中条目（停止滚动或点击中间条目）的监听
	 */
	public interface OnNowItemClickListener {
		void onNowItemClick(String item);
	}

	private static final int VISIBLE_ITEMS = 5;

	private ArrayWheelAdapter adapter;

	/**
	 * Stays within 0 to count - 1 whenever the adapter has items, because setAdapter clamps it,
	 * setCurrentItem wraps it and doScroll wraps or clamps it.
	 */
	private int currentItem;

	private boolean cyclic;

	private int itemHeight;

	// 当前条目相对中间位置的偏移(像素)
	private int scrollOffset;

	/**
	 * The Scroller's position at the previous frame; computeScroll feeds only the difference to
	 * doScroll.
	 */
	private int lastScrollY;

	// 本次拖动已滚动的距离
	private int dragDistance;

	/**
	 * Marks a session from startScrolling to the justify that finds the wheel aligned, so start
	 * and finish are each announced once.
	 */
	private boolean scrolling;

	private boolean animating;

	private Paint itemPaint;

	private Paint linePaint;

	private Scroller scroller;

	private GestureDetector gestureDetector;

	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

	private OnNowItemClickListener nowItemClickListener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		// Rows are 2.2 times the text height: at scaledDensity 3, 18sp text is 54 px and a row is
		// 118 px.
		itemHeight = (int) (itemPaint.getTextSize() * 2.2f);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAdapter(ArrayWheelAdapter adapter) {
		this.adapter = adapter;
		// An empty adapter leaves currentItem at 0.
		currentItem = Math.min(currentItem, Math.max(0, getItemsCount() - 1));
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public ArrayWheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 超出范围的位置按条目数取模
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Java's % keeps the sign, so the value is shifted by count and taken modulo again: with 5
		// items, -1 becomes 4 and 7 becomes 2.
		currentItem = (index % count + count) % count;
		scrollOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public String getCurrentItemValue() {
		return getItemsCount() == 0 ? "" : adapter.getItem(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/**
	 * 对齐和点击滚动所用的插值器
	 */
	public void setInterpolator(Interpolator interpolator) {
		// Stops the old Scroller first so a running animation does not continue on a Scroller that
		// is no longer read.
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void setNowitemClickListener(OnNowItemClickListener listener) {
		nowItemClickListener = listener;
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float maxWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			maxWidth = Math.max(maxWidth, itemPaint.measureText(adapter.getItem(i)));
		}
		// The preferred width adds one row height beyond the widest string, plus padding, and
		// resolveSize then applies the parent's limits.
		int width = (int) maxWidth + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// 中间选中区域的上下分割线
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		// Moves the baseline so the glyphs are centered on the row's y position: an ascent of -50
		// and a descent of 13 give 18.5.
		float baseline = -(fm.ascent + fm.descent) / 2;
		// Draws one row beyond the visible half so rows partly scrolled into view appear: a height
		// of 590 with 118-px rows gives 5 / 2 + 1 = 3, so rows -3 to 3 are drawn.
		int half = getHeight() / itemHeight / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			itemPaint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
			canvas.drawText(adapter.getItem(index), centerX, centerY + i * itemHeight + scrollOffset + baseline, itemPaint);
		}
	}

	/**
	 * 滚动delta像素，偏移超过半个条目时换到相邻条目
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		scrollOffset += delta;
		// Rounds the offset to whole rows. With 100-px rows, an offset of 40 plus a delta of 30
		// gives 70, so shift is 1, the previous item becomes current and the offset becomes -30. A
		// positive offset moves the wheel down toward earlier items.
		int shift = Math.round((float) scrollOffset / itemHeight);
		int pos = currentItem - shift;
		if (cyclic) {
			currentItem = (pos % count + count) % count;
			scrollOffset -= shift * itemHeight;
		} else if (pos < 0 || pos >= count) {
			// 不循环时停在两端
			currentItem = pos < 0 ? 0 : count - 1;
			// Movement past either end is discarded instead of accumulating, so reversing
			// direction responds at once.
			scrollOffset = 0;
		} else {
			currentItem = pos;
			scrollOffset -= shift * itemHeight;
		}
		invalidate();
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void startAnimation(int dy, int velocity) {
		startScrolling();
		lastScrollY = 0;
		if (velocity != 0) {
			// GestureDetector velocity is in px/s, positive downward. The bounds are unlimited so
			// the Scroller never clamps; the wheel's own ends clamp in doScroll.
			scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
		} else {
			// A fixed 400 ms animation covers exactly dy pixels, because the deltas summed through
			// lastScrollY add up to the Scroller's final value.
			scroller.startScroll(0, 0, 0, dy, 400);
		}
		animating = true;
		invalidate();
	}

	/**
	 * 停在最近的条目上，对齐后通知滚动结束
	 */
	private void justify() {
		if (scrollOffset != 0) {
			// Animating -scrollOffset ends with the offset at 0, and computeScroll then calls
			// justify again, which takes the finishing branch.
			startAnimation(-scrollOffset, 0);
		} else if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			if (nowItemClickListener != null) {
				nowItemClickListener.onNowItemClick(getCurrentItemValue());
			}
		}
	}

	@Override
	public void computeScroll() {
		if (!animating) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// doScroll calls invalidate, which brings another computeScroll on the next frame, so
			// the animation keeps going without a separate loop.
			doScroll(y - lastScrollY);
			lastScrollY = y;
		} else {
			animating = false;
			justify();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			// With no items, touches are consumed but do nothing.
			return true;
		}
		// A fling or tap consumes the UP and starts its own animation. Only a plain drag ends
		// here, and justify then aligns it unless an animation is already running.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP && !animating) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// Catching the wheel stops the animation. The session flag stays set, so a drag that
			// interrupts a fling continues the same session.
			scroller.forceFinished(true);
			animating = false;
			dragDistance = 0;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// Uses the total distance since the finger went down and feeds only the change: moves
			// of 10 and then 25 give deltas of 10 and 15.
			int distance = (int) (e2.getY() - e1.getY());
			doScroll(distance - dragDistance);
			dragDistance = distance;
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startAnimation(0, (int) velocityY);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// 点击上下的条目时滚到该条目，点击中间条目即选中
			int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
			// With a 500-px height and 100-px rows, a tap at y 390 gives round(1.4) = 1, so the
			// wheel moves up one row plus the current offset, bringing the next item to the
			// center. A tap on the center row animates by zero, and justify then reports that row
			// as chosen.
			startAnimation(-rows * itemHeight - scrollOffset, 0);
			return true;
		}
	};
}
