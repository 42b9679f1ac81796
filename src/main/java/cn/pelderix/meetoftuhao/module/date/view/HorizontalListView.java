/*
 * Lays out one child per adapter item side by side and scrolls by shifting all of them with a
 * single offset, with no recycling of off-screen views. fillChildren rebuilds the children when
 * the adapter is set or its data changes. onMeasure sizes them, and positionChildren clamps the
 * offset to the content width and places them. When scrolling is enabled, every touch goes first
 * to a GestureDetector. A mostly horizontal move sets dragging, which keeps the parent and the
 * children from taking the rest of the gesture. Flings run through a Scroller, and confirmed taps
 * become item clicks.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表：条目从左到右排列，可拖动和快速滑动，点击条目回调OnItemClickListener。
 * 条目中的按钮仍可点击；开始横向拖动后不再把触摸交给条目。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Gap in pixels between neighbouring items; no gap is added before the first item.
	 */
	private int dividerWidth;
	/** 当前横向滚动的距离 */
	private int offset;
	/**
	 * The largest allowed offset, recomputed on every positionChildren call; it is 0 when the
	 * content fits inside the view.
	 */
	private int maxOffset;
	/**
	 * True from the first accepted horizontal move until ACTION_UP or ACTION_CANCEL. While it is
	 * set, onInterceptTouchEvent takes the gesture away from the children.
	 */
	private boolean dragging;
	/** 内容超出宽度时才需要滚动 */
	private boolean needScroll = true;

	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	/**
	 * Any data change or invalidation rebuilds every child from the adapter.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillChildren();
		}

		@Override
		public void onInvalidated() {
			fillChildren();
		}
	};

	private final Runnable flingRunnable = new Runnable() {
		@Override
		public void run() {
			// Each frame copies the Scroller's x into offset and repositions the children. It
			// reposts itself until the fling ends or onDown stops it with forceFinished.
			if (scroller.computeScrollOffset()) {
				offset = scroller.getCurrX();
				positionChildren();
				postOnAnimation(this);
			}
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling. Returning true lets the detector see the rest
				// of the gesture.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Before dragging starts, a move that is more vertical than horizontal is ignored,
				// so the parent can scroll vertically. Once dragging, every move is taken, even
				// vertical ones.
				if (!dragging && Math.abs(distanceX) < Math.abs(distanceY)) {
					return false;
				}
				dragging = true;
				// Keeps the enclosing scroll view from taking over the gesture mid-drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is the finger's last movement with the sign reversed. Dragging left
				// gives a positive value and raises the offset, which reveals later items.
				// positionChildren does the clamping.
				offset += (int) distanceX;
				positionChildren();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated for the same reason as in onScroll. The fling is bounded to
				// 0..maxOffset horizontally and held at 0 vertically.
				scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
				post(flingRunnable);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Hits are tested on x only, against the children's current on-screen bounds,
				// which already include the offset. The child index is used as the adapter
				// position because there is one child per item.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		// Unregisters from the old adapter so its data changes no longer rebuild this view.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		// newAdapter must not be null, because it is used straight away.
		adapter.registerDataSetObserver(dataObserver);
		// A new adapter starts scrolled to the left edge.
		offset = 0;
		fillChildren();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * 设置条目之间的间距（像素）
	 */
	public void setDividerWidth(int width) {
		dividerWidth = width;
		requestLayout();
	}

	/**
	 * 设置是否可以横向滚动；不滚动时不处理拖动，触摸只交给条目和外层
	 */
	public void setIsNeedScroll(boolean needScroll) {
		// Only dispatchTouchEvent reads this flag. When it is false, touches skip the gesture
		// detector and drag handling.
		this.needScroll = needScroll;
	}

	/**
	 * 滚动到指定的横向距离（像素）
	 */
	public void scrollToOffset(int x) {
		// The value is stored unclamped; positionChildren clamps it to 0..maxOffset on the next
		// layout.
		offset = x;
		requestLayout();
	}

	/**
	 * 按适配器重新生成全部条目，同位置的旧条目作为convertView复用
	 */
	private void fillChildren() {
		List<View> oldChildren = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			oldChildren.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		// Old views are offered back as convertView only when the adapter has a single view type.
		// With several types, the old view at an index may be the wrong kind for the new item.
		boolean reuse = adapter.getViewTypeCount() == 1;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Reuse matches by index: the child that was at position i is offered again for
			// position i.
			View convertView = reuse && i < oldChildren.size() ? oldChildren.get(i) : null;
			View child = adapter.getView(i, convertView, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Items without layout params wrap their width and fill the height.
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			// The child is added without requesting a layout each time; a single requestLayout
			// follows after the loop.
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// A positive fixed width is measured exactly. WRAP_CONTENT or MATCH_PARENT is measured
			// unbounded, so items never stretch to this view's width.
			int childWidthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec;
			// The order of checks is: a fixed height wins, then an unspecified parent gives no
			// bound, then MATCH_PARENT under an exact parent fills the padded height, and anything
			// else is capped by it. For example, an exact 200 px with 10 px top and bottom padding
			// makes MATCH_PARENT items exactly 180 px.
			if (params.height > 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.UNSPECIFIED) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else if (params.height == LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
			}
			child.measure(childWidthSpec, childHeightSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		// Unless the height is exact, the view wraps the tallest child plus padding, within the
		// parent's limit. The width always takes the spec size.
		int measuredHeight = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(maxChildHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The bounds passed in are not used; placement comes from the current offset and the
		// children's measured sizes.
		positionChildren();
	}

	/**
	 * 按当前滚动距离排列条目
	 */
	private void positionChildren() {
		// Content width is the padding plus every item plus one divider between each pair. For
		// example, three 100 px items with a 10 px divider and no padding give 320 px; in a 250 px
		// view, maxOffset is then 70.
		int contentWidth = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			contentWidth += getChildAt(i).getMeasuredWidth() + (i > 0 ? dividerWidth : 0);
		}
		maxOffset = Math.max(0, contentWidth - getWidth());
		// Clamping to 0..maxOffset keeps drags, flings and scrollToOffset from moving past either
		// end of the content.
		offset = Math.max(0, Math.min(offset, maxOffset));

		// Items start at the left padding, shifted left by the offset.
		int x = getPaddingLeft() - offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + dividerWidth;
		}
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With scrolling off there is no gesture detection and no drag state, and touches follow
		// the normal ViewGroup path.
		if (!needScroll) {
			return super.dispatchTouchEvent(ev);
		}
		// The detector sees every event before the children do. super still dispatches to the
		// children, so their own buttons work until dragging makes onInterceptTouchEvent cancel
		// them.
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			dragging = false;
		}
		// The event is always consumed, so the rest of the gesture keeps arriving here.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 开始横向拖动后拦截，条目收到取消事件
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
