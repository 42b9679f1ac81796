/*
 * An ExpandableListView that animates groups opening and closing by temporarily replacing a
 * group's children with one placeholder view. It accepts only an AnimatedExpandableListAdapter and
 * links that adapter back to itself. expandGroupAnimated and collapseGroupAnimated mark a group as
 * animating in the adapter's per-group GroupInfo. While a group is marked, the adapter reports
 * lastChildPosition + 1 children and returns an ItemContainer that measures and draws the real
 * child views while ExpandAnimation grows or shrinks its height. When the animation ends the mark
 * is cleared and the list is refreshed, and a collapsing group is actually collapsed only then.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandableListView带动画
 */
public class AnimatedExpandableListView extends ExpandableListView {
	
	private static final String TAG = AnimatedExpandableListAdapter.class.getSimpleName();
	
	private AnimatedExpandableListAdapter adapter;
	
	public AnimatedExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AnimatedExpandableListView(Context context) {
		super(context);
	}
	
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		// The base adapter is installed before the type check, so a non-animated adapter is
		// already set on the list when the exception is thrown.
		super.setAdapter(adapter);
		if (!(adapter instanceof AnimatedExpandableListAdapter)) {
			throw new ClassCastException(adapter.toString()
				+ StringDecryptor.decrypt(""));
		}
		this.adapter = (AnimatedExpandableListAdapter) adapter;
		// The adapter keeps this list to read the animation duration.
		this.adapter.setListView(this);
	}

	/**
	 * For the last group on API 14 and up, this uses the platform expandGroup with its animate
	 * flag instead of the placeholder. For other groups, when the group row is on screen and its
	 * bottom is at or below the list's bottom, the children would open out of sight, so the group
	 * expands at once with its saved height reset. Otherwise the group is marked as expanding from
	 * child 0, and expandGroup makes getChildView build the growing placeholder.
	 */
	@SuppressLint("NewApi")
	public boolean expandGroupAnimated(int groupPos) {
		boolean expanded = false;
		if (groupPos == adapter.getGroupCount() - 1
				&& Build.VERSION.SDK_INT >= 14) {
			expanded = this.expandGroup(groupPos, true);
		} else {
			int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
			if (groupFlatPos != -1) {
				int childIndex = groupFlatPos - getFirstVisiblePosition();
				if (childIndex < getChildCount() && getChildAt(childIndex).getBottom() >= getBottom()) {
					adapter.resetGroupHeight(groupPos);
					expanded = expandGroup(groupPos);
					return expanded;
				}
			}
			adapter.markGroupExpanding(groupPos, 0);
			expanded = expandGroup(groupPos);
		}
		return expanded;
	}

	/**
	 * When the group row is outside the attached children, or its bottom is at or below the list's
	 * bottom, the group collapses immediately without animation. Otherwise the shrink starts at
	 * the first visible child of this group, or at child 0 when the first visible row belongs to
	 * another group or is a group row. notifyDataSetChanged makes getChildView start the
	 * animation, and the group stays expanded until it ends, so this returns true meanwhile.
	 */
	public boolean collapseGroupAnimated(int groupPos) {
		int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
		// If the group is visible to the user, we must animate the collapse.
		if (groupFlatPos != -1) {
			int childIndex = groupFlatPos - getFirstVisiblePosition();
			if (childIndex >= 0 && childIndex < getChildCount()) {
				if (getChildAt(childIndex).getBottom() >= getBottom()) {
					return collapseGroup(groupPos);
				}
			} else {
				return collapseGroup(groupPos);
			}
		}
		long pos = getExpandableListPosition(getFirstVisiblePosition());
		int child = getPackedPositionChild(pos);
		int group = getPackedPositionGroup(pos);
		if (child == -1 || group != groupPos) {
			child = 0;
		}
		adapter.markGroupCollapsing(groupPos, child);
		adapter.notifyDataSetChanged();
		return isGroupExpanded(groupPos);
	}
	
	private int getAnimationDuration() {
		// The same 300 ms duration applies to both expanding and collapsing.
		return 300;
	}
	
	/**
	 * animating switches the adapter into placeholder mode and expanding picks the direction.
	 * savedHeight is the last animated height, or -1 when unknown, and lastChildPosition is the
	 * first child the placeholder stands for.
	 */
	private static class GroupInfo {
		boolean animating = false;
		boolean expanding = false;
		int savedHeight = -1;
		int lastChildPosition;
	}
	
	/**
	 * A placeholder that draws already-measured child views stacked vertically, each clipped to
	 * its measured height and followed by the list's divider. The rows look real while the
	 * container's own height is animated. The children are only drawn here and are not attached as
	 * view children.
	 */
	private static class ItemContainer extends View {
		private Drawable divider;
		private int dividerWidth;
		private int dividerHeight;
		
		public ItemContainer(Context context) {
			super(context);
		}
		
		private List<View> childViews = new ArrayList<View>();
		
		public void setDivider (Drawable divider, int dividerWidth, int dividerHeight) {
			if (divider != null) {
				this.divider = divider;
				this.dividerWidth = dividerWidth;
				this.dividerHeight = dividerHeight;
				divider.setBounds(0, 0, dividerWidth, dividerHeight);
			}
		}
		
		public void addChildView(View child) {
			// Each child is laid out at the container's width as it is when the child is added.
			child.layout(0, 0, getWidth(), child.getMeasuredHeight());
			childViews.add(child);

		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			int s = childViews.size();
			for (int i = 0; i < s; i++) {
				View child = childViews.get(i);
				child.layout(left, top,
						left + child.getMeasuredWidth(),
						top + child.getMeasuredHeight());
			}
		}
		
		public void clearChildViews() {
			this.childViews.clear();
		}

		@Override
		public void dispatchDraw(Canvas canvas) {
			canvas.save();
			if (divider != null) {
				// The divider is the list's own drawable, so its bounds are set again before each
				// draw.
				divider.setBounds(0, 0, dividerWidth, dividerHeight);
			}
			// The canvas shift accumulates: after each child it moves down by the child's height
			// plus the divider height. For example, two 40 px rows with a 2 px divider draw at 0
			// and at 42.
			for (int i = 0, s = childViews.size(); i < s; i++) {
				View child = childViews.get(i);
				canvas.save();
				canvas.clipRect(0, 0, getWidth(), child.getMeasuredHeight());
				child.draw(canvas);
				canvas.restore();
				if (divider != null) {
					divider.draw(canvas);
					canvas.translate(0, dividerHeight);
				}
				canvas.translate(0, child.getMeasuredHeight());
			}
			canvas.restore();
		}
	}
	
	/**
	 * Animates a view's layout height in interpolated time from startHeight to endHeight and
	 * requests layout on each frame. It records the current height in groupInfo.savedHeight so
	 * that a collapse started during an expansion can begin from there. For example, from 0 to 300
	 * at interpolated time 0.5 the height is 150. The constructor applies the start height at
	 * once.
	 */
	private static class ExpandAnimation extends Animation {
		private int deltaHeight;
		private int startHeight;
		private View view;
		private GroupInfo groupInfo;

		private ExpandAnimation(View v, int startHeight, int endHeight,
				GroupInfo groupInfo) {
			this.startHeight = startHeight;
			this.deltaHeight = endHeight - startHeight;
			this.view = v;
			this.groupInfo = groupInfo;
			v.getLayoutParams().height = startHeight;
			v.requestLayout();
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if (interpolatedTime < 1.0f) {
				int newHeight = startHeight
						+ (int) (deltaHeight * interpolatedTime);
				this.view.getLayoutParams().height = newHeight;
				groupInfo.savedHeight = newHeight;
				this.view.requestLayout();
			} else {
				// The final frame sets the exact target, so truncation by the int cast cannot
				// leave a gap.
				int newHeight = startHeight + deltaHeight;
				this.view.getLayoutParams().height = newHeight;
				this.groupInfo.savedHeight = newHeight;
				this.view.requestLayout();
			}
		}
	}
	
	public static abstract class AnimatedExpandableListAdapter extends
			BaseExpandableListAdapter {
		/**
		 * Keyed by group position. Entries are created on first access in getGroupInfo.
		 */
		private SparseArray<GroupInfo> groupInfoMap = new SparseArray<GroupInfo>();
		private AnimatedExpandableListView listView;

		private void setListView(AnimatedExpandableListView listView) {
			this.listView = listView;
		}
		
		/**
		 * Subclasses override these two instead of the final getChildType and getChildTypeCount.
		 * Type 0 is reserved for the placeholder, so each real type and the type count are shifted
		 * up by one. For example, 2 slots make real types 0 and 1 into 1 and 2 and the count 3.
		 */
		public int getChildTypeIndex(int groupPosition, int childPosition) {
			return 0;
		}
		
		public int getChildTypeSlots() {
			return 1;
		}

		private GroupInfo getGroupInfo(int groupPosition) {
			GroupInfo info = groupInfoMap.get(groupPosition);
			if (info == null) {
				info = new GroupInfo();
				groupInfoMap.put(groupPosition, info);
			}
			return info;
		}
		
		public void resetGroupHeight(int groupPosition) {
			getGroupInfo(groupPosition).savedHeight = -1;
		}

		private void markGroupExpanding(int groupPosition,
				int lastChildPosition) {
			GroupInfo ec = getGroupInfo(groupPosition);
			ec.animating = true;
			ec.lastChildPosition = lastChildPosition;
			ec.expanding = true;
		}

		private void markGroupCollapsing(int groupPosition,
				int lastChildPosition) {
			GroupInfo ec = getGroupInfo(groupPosition);
			ec.animating = true;
			ec.lastChildPosition = lastChildPosition;
			ec.expanding = false;
		}

		private void clearAnimating(int groupPosition) {
			GroupInfo ec = getGroupInfo(groupPosition);
			ec.animating = false;
		}

		@Override
		public final int getChildType(int groupPosition, int childPosition) {
			return getGroupInfo(groupPosition).animating ? 0 : (getChildTypeIndex(groupPosition, childPosition) + 1);
		}
		
		@Override
		public final int getChildTypeCount() {
			return getChildTypeSlots() + 1;
		}
		
		/**
		 * Used only when a real child comes back without layout params.
		 */
		protected ViewGroup.LayoutParams createLayoutParams() {
			return new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 0);
		}

		@Override
		public final View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, final ViewGroup parent) {
			View v;
			final GroupInfo groupInfo = getGroupInfo(groupPosition);
			if (groupInfo.animating) {
				// During an animation convertView may still be a real row, so a new zero-height
				// ItemContainer is made unless it already is one.
				if (!(convertView instanceof ItemContainer)) {
					v = new ItemContainer(parent.getContext());
					v.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							0));
				} else {
					v = convertView;
				}
				// Rows before lastChildPosition are held at zero height. The single placeholder at
				// lastChildPosition carries all the remaining children.
				if (childPosition >= groupInfo.lastChildPosition) {
					final ItemContainer itemContainer=(ItemContainer)v;
					final ExpandableListView elv=(ExpandableListView) parent;
					itemContainer.clearChildViews();
					itemContainer.setDivider(elv.getDivider(), parent.getMeasuredWidth(), elv.getDividerHeight());
					int measureSpecWidthChildrenSpec = MeasureSpec
							.makeMeasureSpec(parent.getWidth(),
									MeasureSpec.EXACTLY);
					int unspecMeasureSpec = MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED);
					int totalChildHeight = 0;
					int parentHeight = parent.getHeight();
					int realChildrenCount = getRealChildrenCount(groupPosition);
					// Each child is created without a convertView and measured at the parent's
					// exact width, using its own height when it has a fixed one.
					for (int i = groupInfo.lastChildPosition; i < realChildrenCount; i++) {
						View child = getRealChildView(groupPosition, i,
								(i == realChildrenCount - 1), null, parent);
						AbsListView.LayoutParams lp = (AbsListView.LayoutParams) child.getLayoutParams();
						if (lp == null) {
							lp = (AbsListView.LayoutParams) createLayoutParams();
							child.setLayoutParams(lp);
						}
						int lpHeight = lp.height;
						int childHeightSpec;
						if (lpHeight > 0) {
							childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
						} else {
							childHeightSpec = unspecMeasureSpec;
						}
						child.measure(measureSpecWidthChildrenSpec, childHeightSpec);
						totalChildHeight += child.getMeasuredHeight();
						// Once the stacked rows fill the list, measuring stops and the remaining
						// rows are estimated from the average so far. For example, 3 rows
						// totalling 600 px at i = 2 out of 10 children give 600 + 200 * 7 = 2000.
						if (totalChildHeight >= parentHeight) {
							itemContainer.addChildView(child);
							totalChildHeight += (totalChildHeight / (i + 1))
									* (realChildrenCount - i - 1);
							break;
						}
						itemContainer.addChildView(child);
					}
					// The tag records the direction already running on this container: 1 for
					// expand, 2 for collapse, and 0 or null for idle. Repeated getChildView calls
					// during the animation therefore do not restart it.
					Object ito = itemContainer.getTag();
					int ti;
					if (ito == null) {
						ti = 0;
					} else {
						ti = (Integer) ito;
					}
					if (groupInfo.expanding && ti != 1) {
						ExpandAnimation ani = new ExpandAnimation(itemContainer,
								0, totalChildHeight, groupInfo);
						ani.setDuration(listView.getAnimationDuration());
						ani.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {
							}

							public void onAnimationRepeat(Animation animation) {
							}

							public void onAnimationEnd(Animation animation) {
								// Clearing the mark makes the group report its real children
								// again, and resetting the tag lets the container animate next
								// time.
								clearAnimating(groupPosition);
								AnimatedExpandableListAdapter.this.notifyDataSetChanged();
								itemContainer.setTag(0);
							}
						});
						itemContainer.startAnimation(ani);
						itemContainer.setTag(1);
					} else if (!groupInfo.expanding && ti != 2) {
						// A collapse starts from the height an interrupted expansion left behind,
						// when there is one, and otherwise from the measured total.
						if (groupInfo.savedHeight == -1) {
							groupInfo.savedHeight = totalChildHeight;
						}
						ExpandAnimation ani = new ExpandAnimation(itemContainer,
								groupInfo.savedHeight, 0, groupInfo);
						ani.setDuration(listView.getAnimationDuration());
						ani.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {
							}

							public void onAnimationRepeat(Animation animation) {
							}

							public void onAnimationEnd(Animation animation) {
								clearAnimating(groupPosition);
								// The group is really collapsed only after the shrink finishes,
								// and savedHeight is reset so that the next collapse measures
								// again.
								elv.collapseGroup(groupPosition);
								AnimatedExpandableListAdapter.this
										.notifyDataSetChanged();
								groupInfo.savedHeight = -1;
								itemContainer.setTag(0);
							}
						});
						itemContainer.startAnimation(ani);
						itemContainer.setTag(2);
					}
				} else {
					v.getLayoutParams().height = 0;
				}
			} else {
				v = getRealChildView(groupPosition, childPosition, isLastChild,
						convertView, parent);
			}
			return v;
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			GroupInfo ec = getGroupInfo(groupPosition);
			if (ec.animating) {
				return ec.lastChildPosition + 1;
			}
			return getRealChildrenCount(groupPosition);
		}

		/**
		 * Subclasses supply real children through these two, because getChildView and
		 * getChildrenCount are final and switch to the placeholder during animations.
		 */
		public abstract View getRealChildView(int groupPosition,
				int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);
	}
}
