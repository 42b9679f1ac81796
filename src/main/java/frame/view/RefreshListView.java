/*
 * ListView with a pull-to-refresh header and a load-more footer. The header is inflated in init
 * and hidden by a negative top padding equal to its measured height. onTouchEvent moves
 * refreshState between NONE, PULL and RELEASE by a third of the drag distance, and lifting the
 * finger in RELEASE switches to REFRESHING and calls RefreshListener. The footer is added once
 * load-more is enabled, and a footer tap or an idle scroll onto the last row sets loadState to
 * LOADING and calls LoadListener. Callers end these with completeRefresh and completeLoad. When
 * both features are on, loading waits while a refresh is running, and pull gestures are ignored
 * during a load.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.storage.Logger;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final int NONE = 3; // 正常状态
	private static final int PULL = 1; // 提示下拉状态
	private static final int RELEASE = 0; // 提示释放状态
	private static final int REFRESHING = 2; // 刷新状态

	/**
	 * Values held by loadState: LOADING blocks a second load, LOAD_NONE waits for a footer tap,
	 * and LOAD_NEXT_PAGE allows an automatic load.
	 */
	private static final int LOADING = 1;
	private static final int LOAD_NONE = 2;
	private static final int LOAD_NEXT_PAGE = 3;

	/**
	 * Chooses which footer text is shown in the idle states.
	 */
	private boolean hasData = false;

	private boolean canLoadMore = false;
	private boolean canRefresh = false;
	/**
	 * Decides whether reaching the last row starts a load by itself or only updates the footer.
	 */
	private boolean autoLoadMore = true;
	/**
	 * 刷新后跳到第一条数据
	 */
	private boolean moveToFirstAfterRefresh = false;

	private LayoutInflater inflater;

	private LinearLayout headerView;
	private ImageView arrowImage;
	private TextView headerText;
	private ProgressBar headerProgress;

	private View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;

	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;

	private int firstVisiblePosition;
	private int lastVisiblePosition;
	/**
	 * Together with lastVisiblePosition, this is offset by 2 in onScroll, so the two are equal
	 * exactly when the last row is visible.
	 */
	private int loadTriggerPosition;

	private boolean scrollingDown;
	/**
	 * Set once a drag is followed from the top of the list, and cleared on ACTION_UP.
	 */
	private boolean pullStarted;
	private boolean reachedRefreshThreshold;
	/**
	 * Drag distances in onTouchEvent are measured from this y coordinate.
	 */
	private int touchStartY;

	/**
	 * Serves as both the hidden offset of the header and the threshold, after the divide by 3, for
	 * switching to RELEASE.
	 */
	private int headerHeight;
	private int headerWidth;

	private int refreshState;
	private int loadState;

	private RefreshListener refreshListener;
	private LoadListener loadListener;

	private OnScrollListener externalScrollListener;
	ScrollStateCallback scrollStateCallback;
	ScrollCallback scrollCallback;

	/**
	 * Constructor method.
	 * 
	 * @param context A context for the view.
	 */
	public RefreshListView(Context context) {
		super(context);

		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public void setData(boolean hasData) {
		this.hasData = hasData;
	}

	public void setCanLoadMore(boolean flag) {
		this.canLoadMore = flag;
		// The footer is created only when no footer is attached, so repeated calls do not add a
		// second one.
		if (canLoadMore && getFooterViewsCount() == 0)
			initFooter();
	}

	public void setCanRefresh(boolean flag) {
		this.canRefresh = flag;
	}

	public void setAutoLoadMore(boolean flag) {
		this.autoLoadMore = flag;
	}

	public void setMoveToFirstItemAfterRefresh(boolean flag) {
		this.moveToFirstAfterRefresh = flag;
	}

	/**
	 * 初始化下拉部分
	 */
	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		initHeader();

		// The view listens to its own scrolling. Calling setOnScrollListener from outside would
		// replace it and stop automatic loading, so outside code uses setOnMyScrollListener or the
		// callbacks.
		super.setOnScrollListener(this);

		// 使用默认动画时长
		int animationDuration = 0;
		initAnimations(animationDuration);
	}

	private void initHeader() {
		headerView = (LinearLayout)inflater.inflate(R.layout.a3, null);

		arrowImage = (ImageView)headerView.findViewById(R.id.ei);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);

		headerProgress = (ProgressBar)headerView.findViewById(R.id.ej);
		headerText = (TextView)headerView.findViewById(R.id.ek);

		// Measured by hand because the header is not yet attached, and headerHeight is needed at
		// once to hide it.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		// A top padding of minus its own height moves the header fully above the list.
		headerView.setPadding(0, headerHeight * (-1), 0, 0);
		headerView.invalidate();

		Logger.debug("size", "width:" + headerWidth + " height:" + headerHeight);

		// Added with isSelectable false, so the header cannot be picked as a list item.
		addHeaderView(headerView, null, false);
		refreshState = NONE;
	}

	/**
	 * 初始化上拉部分
	 */
	private void initFooter() {
		footerView = inflater.inflate(R.layout.a2, null);
		footerView.setVisibility(View.VISIBLE);

		footerProgress = (ProgressBar)footerView.findViewById(R.id.ef);
		footerText = (TextView)footerView.findViewById(R.id.eg);
		// The text reflects hasData at the moment the footer is created; later changes appear only
		// through updateFooterState.
		if (hasData) {
			footerText.setText(R.string.bu);
		} else {
			footerText.setText(R.string.bv);
		}
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canLoadMore) {
					if (canRefresh) {
						// With refresh enabled, a tap is ignored while a refresh is running as
						// well as while loading.
						if (loadState != LOADING && refreshState != REFRESHING) {
							loadState = LOADING;
							notifyLoadMore();
						}
					} else {
						if (loadState != LOADING) {
							loadState = LOADING;
							notifyLoadMore();
						}
					}
				}
			}
		});
		addFooterView(footerView);

		// The first load state follows autoLoadMore as it stands when the footer is created.
		if (autoLoadMore) {
			loadState = LOAD_NEXT_PAGE;
		} else {
			loadState = LOAD_NONE;
		}
	}

	private void initAnimations(int animationDuration) {
		int duration = 250;
		if (animationDuration > 0)
			duration = animationDuration;

		LinearInterpolator linearInterpolator = new LinearInterpolator();

		// Flips the arrow 180 degrees about its center, and fillAfter keeps the final angle once
		// the animation ends.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
		        Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(linearInterpolator);
		rotateUpAnimation.setDuration(duration);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
		        Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(linearInterpolator);
		rotateDownAnimation.setDuration(duration);
		rotateDownAnimation.setFillAfter(true);
	}

	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The width is measured with no parent constraint. The height is exact only for a fixed
		// positive height and otherwise unspecified, so the header takes its content height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec = 0;
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 滚动事件
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (externalScrollListener != null)
			externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (scrollCallback != null)
			scrollCallback.onMyScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

		this.firstVisiblePosition = firstVisibleItem;
		// Example: first 5, visible 10 and total 15 give lastVisiblePosition 13 and
		// loadTriggerPosition 13, which is the condition onScrollStateChanged tests.
		this.lastVisiblePosition = firstVisibleItem + visibleItemCount - 2;
		this.loadTriggerPosition = totalItemCount - 2;

		if (totalItemCount > visibleItemCount) {
			this.scrollingDown = true;
		} else {
			this.scrollingDown = false;
		}
	}

	/**
	 * 滚动状态变化事件
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollStateCallback != null)
			scrollStateCallback.onMyScrollState(view, scrollState);

		if (canLoadMore) {
			// A load starts only after scrolling stops with the last row visible, never during a
			// fling.
			if (lastVisiblePosition == loadTriggerPosition && scrollState == OnScrollListener.SCROLL_STATE_IDLE
			        && loadState != LOADING) {
				if (autoLoadMore) {
					if (canRefresh) {
						// With refresh also enabled, a load is not started while a refresh is
						// still running.
						if (refreshState != REFRESHING) {
							loadState = LOADING;
							notifyLoadMore();
							updateFooterState();
						}
					} else {
						loadState = LOADING;
						notifyLoadMore();
						updateFooterState();
					}
				} else {
					// Without automatic loading, reaching the end only shows the idle footer text,
					// and the next load waits for a tap on the footer.
					loadState = LOAD_NONE;
					updateFooterState();
				}
			}
		} else {
			// With load-more off, the footer is hidden and detached at the first scroll-state
			// change. A later setCanLoadMore(true) inflates a new one because no footer remains
			// attached.
			if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
				footerView.setVisibility(View.GONE);
				removeFooterView(footerView);
			}
		}
	}

	private void updateFooterState() {
		if (canLoadMore) {
			switch (loadState) {
				// Shows the progress bar and loading text.
				case LOADING:
					if (!footerText.getText().equals(R.string.bs)) {
						footerText.setText(R.string.bs);
						footerText.setVisibility(View.VISIBLE);
						footerProgress.setVisibility(View.VISIBLE);
					}
					break;
				// Shows the idle text chosen by hasData and hides the progress bar.
				case LOAD_NONE:
					if (hasData) {
						footerText.setText(R.string.bu);
						footerText.setVisibility(View.VISIBLE);
						footerProgress.setVisibility(View.GONE);
						footerView.setVisibility(View.VISIBLE);
					} else {
						footerText.setText(R.string.bv);
						footerText.setVisibility(View.VISIBLE);
						footerProgress.setVisibility(View.GONE);
						footerView.setVisibility(View.VISIBLE);
					}
					break;
				// Shows the next-page text chosen by hasData and hides the progress bar.
				case LOAD_NEXT_PAGE:
					if (hasData) {
						footerText.setText(R.string.bw);
						footerText.setVisibility(View.VISIBLE);
						footerProgress.setVisibility(View.GONE);
						footerView.setVisibility(View.VISIBLE);
					} else {
						footerText.setText(R.string.bv);
						footerText.setVisibility(View.VISIBLE);
						footerProgress.setVisibility(View.GONE);
						footerView.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canRefresh) {
			// While a load is running, touches go straight to ListView and no pull is tracked.
			if (canLoadMore && loadState == LOADING) {
				return super.onTouchEvent(event);
			}

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A pull is tracked only when the gesture starts with the top item visible.
					if (firstVisiblePosition == 0 && !pullStarted) {
						pullStarted = true;
						touchStartY = (int)event.getY();
					}
					break;

				case MotionEvent.ACTION_UP:
					// Lifting the finger in PULL hides the header again, and lifting in RELEASE
					// starts the refresh. The value 4 is excluded together with REFRESHING.
					if (refreshState != REFRESHING && refreshState != 4) {
						if (refreshState == NONE) {
						}
						if (refreshState == PULL) {
							refreshState = NONE;
							updateHeaderState();
						}
						if (refreshState == RELEASE) {
							refreshState = REFRESHING;
							updateHeaderState();
							notifyRefresh();
						}
					}
					pullStarted = false;
					reachedRefreshThreshold = false;
					break;

				case MotionEvent.ACTION_MOVE:
					final int y = (int)event.getY();
					// A drag that reaches the top of the list partway through still starts a pull,
					// measured from this point.
					if (!pullStarted && firstVisiblePosition == 0) {
						pullStarted = true;
						touchStartY = y;
					}

					// The three blocks below run in order within one move event, so a state set by
					// one block is checked again by the next.
					if (refreshState != REFRESHING && pullStarted && refreshState != 4) {
						if (refreshState == RELEASE) {
							// Keeps the list pinned to its top while the header is being dragged.
							setSelection(0);

							// The drag counts at one third. Example: with a 60 px header, RELEASE
							// needs 180 px of downward drag, and dropping below that returns to
							// PULL.
							if (((y - touchStartY) / 3 < headerHeight) && (y - touchStartY) > 0) {
								refreshState = PULL;
								updateHeaderState();
							} else if (y - touchStartY <= 0) {
								refreshState = NONE;
								updateHeaderState();
							}
						}

						if (refreshState == PULL) {
							setSelection(0);

							if ((y - touchStartY) / 3 >= headerHeight) {
								refreshState = RELEASE;
								reachedRefreshThreshold = true;
								updateHeaderState();
							} else if (y - touchStartY <= 0) {
								refreshState = NONE;
								updateHeaderState();
							}
						}

						if (refreshState == NONE) {
							if (y - touchStartY > 0) {
								refreshState = PULL;
								updateHeaderState();
							}
						}

						if (refreshState == PULL) {
							// Example: a 60 px header dragged 90 px gets padding -60 + 30 = -30,
							// so half of it shows.
							headerView.setPadding(0, headerHeight * (-1) + (y - touchStartY) / 3, 0, 0);
						}

						if (refreshState == RELEASE) {
							// The same one-third formula is used, so past the threshold the header
							// is pushed down with space above it.
							headerView.setPadding(0, (y - touchStartY) / 3 - headerHeight, 0, 0);
						}
					}
					break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Shows the same header display as the REFRESHING case of updateHeaderState, without changing
	 * refreshState.
	 */
	public void setHeaderLoading() {
		headerView.setPadding(0, 0, 0, 0);
		headerProgress.setVisibility(View.VISIBLE);
		arrowImage.clearAnimation();
		arrowImage.setVisibility(View.GONE);
		headerText.setText(R.string.bt);
	}

	private void updateHeaderState() {
		switch (refreshState) {
			case RELEASE:
				arrowImage.setVisibility(View.VISIBLE);
				headerProgress.setVisibility(View.GONE);
				headerText.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);
				headerText.setText(R.string.c0);
				break;
			case PULL:
				headerProgress.setVisibility(View.GONE);
				headerText.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.VISIBLE);
				// The flag is true only when the drag came back from RELEASE, so the arrow rotates
				// back down once and the flag is cleared.
				if (reachedRefreshThreshold) {
					reachedRefreshThreshold = false;
					arrowImage.clearAnimation();
					arrowImage.startAnimation(rotateDownAnimation);
					headerText.setText(R.string.by);
				} else {
					headerText.setText(R.string.by);
				}
				break;
			case REFRESHING:
				headerView.setPadding(0, 0, 0, 0);
				headerProgress.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.GONE);
				headerText.setText(R.string.bt);
				break;
			case NONE:
				// Hides the header again and restores the arrow image for the next pull.
				headerView.setPadding(0, headerHeight * (-1), 0, 0);
				headerProgress.setVisibility(View.GONE);
				arrowImage.clearAnimation();
				arrowImage.setImageResource(R.drawable.dh);
				headerText.setText(R.string.by);
				break;
		}
	}

	public void setOnRefreshListener(RefreshListener refreshListener) {
		// A null listener is ignored, so it cannot turn refresh off; setCanRefresh(false) does
		// that.
		if (null != refreshListener) {
			this.refreshListener = refreshListener;
			canRefresh = true;
		}
	}

	/**
	 * Setting a listener also turns load-more on and creates the footer if none is attached.
	 */
	public void setOnLoadListener(LoadListener loadListener) {
		if (null != loadListener) {
			this.loadListener = loadListener;
			canLoadMore = true;
			if (canLoadMore && getFooterViewsCount() == 0)
				initFooter();
		}
	}

	public interface RefreshListener {
		public void onRefresh();
	}

	public interface LoadListener {
		public void onLoad();
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Must be called after onRefresh finishes. Until then refreshState stays REFRESHING, which
	 * blocks pull gestures and, with both features on, footer loads.
	 */
	public void completeRefresh() {
		if (moveToFirstAfterRefresh) {
			setSelection(0);
		}
		refreshState = NONE;
		updateHeaderState();
	}

	private void notifyLoadMore() {
		if (loadListener != null) {
			// The footer is put into its loading display before the listener runs, so the listener
			// may call completeLoad at once.
			footerText.setText(R.string.bs);
			footerText.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.VISIBLE);
			loadListener.onLoad();
		}

	}

	/**
	 * Ends the LOADING state set by a tap or scroll, and allows the next load.
	 */
	public void completeLoad() {
		if (autoLoadMore) {
			loadState = LOAD_NEXT_PAGE;
		} else {
			loadState = LOAD_NONE;
		}
		updateFooterState();
	}

	/**
	 * Only accepts a BaseAdapter and passes it straight to ListView.
	 */
	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	public ScrollStateCallback getOnMyScrollStateChanged() {
		return scrollStateCallback;
	}

	public void setOnMyScrollStateChanged(ScrollStateCallback onMyScrollStateChanged) {
		this.scrollStateCallback = onMyScrollStateChanged;
	}

	public interface ScrollStateCallback {

		public void onMyScrollState(AbsListView view, int scrollState);

	}

	public ScrollCallback getOnMyScroll() {
		return scrollCallback;
	}

	public void setOnMyScroll(ScrollCallback onMyScroll) {
		this.scrollCallback = onMyScroll;
	}

	public interface ScrollCallback {

		public void onMyScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

	}

	/**
	 * Receives the scroll events that this view gets as its own scroll listener, and passes them
	 * on before the load bookkeeping in onScroll runs.
	 */
	public void setOnMyScrollListener(OnScrollListener l) {
		externalScrollListener = l;
	}

	/**
	 * Trigger a refresh from an outside class.
	 */
	public void triggerRefresh() {
		// Starts a refresh without a gesture and shows the full header, so the caller must follow
		// with completeRefresh.
		refreshState = REFRESHING;
		setHeaderLoading();
		notifyRefresh();
	}

}
