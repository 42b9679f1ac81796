/*
 * A ScrollView that rests at one of two positions: the bottom when expanded, or a closed position
 * derived from the static slideOffset in dp and capped at the bottom. When a drag ends, it snaps
 * to whichever position is nearer. A layout change re-applies the current position, and
 * setSlide(false) makes it ignore touches entirely.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 详情页底部可上滑展开的区域
 */
public class DetailButtomScrollView extends ScrollView {

	/**
	 * 收起时的滑动位置(dp)，进入页面前设置
	 */
	public static int slideOffset = 0;

	private boolean expanded = false;

	private boolean slideEnabled = true;

	public DetailButtomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * 展开：滑到底部
	 */
	public void expand() {
		expanded = true;
		smoothScrollTo(0, getMaxScroll());
	}

	/**
	 * 收起：回到收起位置
	 */
	public void close() {
		expanded = false;
		smoothScrollTo(0, getClosedScroll());
	}

	/**
	 * 是否允许手指滑动展开
	 */
	public void setSlide(boolean enabled) {
		slideEnabled = enabled;
	}

	private int getMaxScroll() {
		if (getChildCount() == 0) {
			return 0;
		}
		// This is how far the content can scroll; it is never negative when the content is shorter
		// than the view.
		return Math.max(0, getChildAt(0).getHeight() - getHeight());
	}

	private int getClosedScroll() {
		// With slideOffset 100 and density 3, the closed position is 300 px, or the maximum scroll
		// if that is smaller.
		return Math.min(getMaxScroll(), (int) (slideOffset * getResources().getDisplayMetrics().density + 0.5f));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Jumps without animation, so a resize keeps the view at its current state.
			scrollTo(0, expanded ? getMaxScroll() : getClosedScroll());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return slideEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slideEnabled) {
			return false;
		}
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// 松手后停在展开或收起的位置
			if (getScrollY() > (getMaxScroll() + getClosedScroll()) / 2) {
				expand();
			} else {
				close();
			}
		}
		return handled;
	}
}
