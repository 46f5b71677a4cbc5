/*
 * Arranges every adapter view in a column grid and scrolls it vertically by hand. populate
 * recreates all children whenever the adapter reports a change. onMeasure sizes each child and
 * records its position in tops and lefts; onLayout places the children at those positions and
 * re-clamps the scroll. Touches go through onInterceptTouchEvent and onTouchEvent to scrollTo,
 * which limits the offset to the content height from the last measure. Flings run on the scroller,
 * which computeScroll advances each frame. SavedState carries only the scroll offset; onLayout
 * applies it once content is laid out.
 */
package com.gartetor.zhihuiyixueyuan.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import app.widget.drag.SavedStateCreator;
import app.widget.drag.ScrollerCompat;

/**
 * A vertically scrolling grid of columns. Each adapter view goes, in order, into the column (or
 * run of span columns) whose bottom is highest, with the item margin around tiles. The views are
 * rebuilt whenever the adapter's data changes; item views handle their own clicks, and the grid
 * takes only vertical drags past the touch slop, with flings.
 */
public class StaggeredGridView extends ViewGroup {
	/**
	 * The setter keeps it at least 1, so the division in onMeasure is never by zero.
	 */
	private int columnCount = 2;
	private int itemMargin;
	private ListAdapter adapter;
	private final ScrollerCompat scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private float lastMotionY;
	private boolean dragging;
	private int contentHeight;
	/**
	 * Indexed like the children. onMeasure fills them and onLayout reads them, so they are only
	 * valid after a measure.
	 */
	private int[] tops = new int[0];
	private int[] lefts = new int[0];
	/**
	 * A saved offset waiting for the next layout; 0 means nothing is pending.
	 */
	private int restoredScroll;

	/**
	 * A change and an invalidation both rebuild every child from scratch.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		scroller = ScrollerCompat.create(context);
	}

	public void setColumnCount(int count) {
		columnCount = Math.max(1, count);
		requestLayout();
	}

	public void setItemMargin(int margin) {
		itemMargin = margin;
		requestLayout();
	}

	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		populate();
	}

	/**
	 * Removes all children without a layout pass, then asks the adapter for each position with no
	 * view to reuse. Every child gets this class's LayoutParams before it is added.
	 */
	private void populate() {
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = adapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (!(lp instanceof LayoutParams)) {
				// A view with no params gets MATCH_PARENT by WRAP_CONTENT and span 1. Other params
				// keep their width and height and get span 1.
				child.setLayoutParams(lp == null ? generateDefaultLayoutParams() : new LayoutParams(lp));
			}
			addViewInLayout(child, -1, child.getLayoutParams(), true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: width 1000, no padding, margin 10, 2 columns: inner = 1000 - 30 = 970, so each
		// column is 485 wide, and a span-2 child is 485*2 + 10 = 980 wide.
		int inner = width - getPaddingLeft() - getPaddingRight() - itemMargin * (columnCount + 1);
		int columnWidth = Math.max(0, inner / columnCount);
		int[] bottoms = new int[columnCount];
		int count = getChildCount();
		tops = new int[count];
		lefts = new int[count];
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Span is clamped to the range 1 to columnCount, so a span of 5 in a 2-column grid
			// fills both columns.
			int span = Math.min(Math.max(1, lp.span), columnCount);
			int childWidth = columnWidth * span + itemMargin * (span - 1);
			// A fixed height is measured exactly. WRAP_CONTENT and MATCH_PARENT are both negative,
			// so those children are measured at their natural height.
			int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightSpec);
			// The run of columns whose lowest bottom is highest takes the child.
			int bestColumn = 0;
			// Example: bottoms [120, 80]. A span-1 child tries column 0 (top 120) and column 1
			// (top 80) and takes column 1; a span-2 child can only start at 0, at top 120. The
			// strict less-than test sends ties to the leftmost run.
			int bestTop = Integer.MAX_VALUE;
			for (int c = 0; c + span <= columnCount; c++) {
				int top = 0;
				for (int k = c; k < c + span; k++) {
					top = Math.max(top, bottoms[k]);
				}
				if (top < bestTop) {
					bestTop = top;
					bestColumn = c;
				}
			}
			// Tops include the top padding and one margin; the bottoms array holds neither
			// padding.
			tops[i] = getPaddingTop() + itemMargin + bestTop;
			lefts[i] = getPaddingLeft() + itemMargin + bestColumn * (columnWidth + itemMargin);
			for (int k = bestColumn; k < bestColumn + span; k++) {
				// A child 100 high placed at bestTop 0 with margin 10 sits at padding+10 and
				// leaves bottom 110. The next tile then starts at padding+120, leaving a 10-pixel
				// gap.
				bottoms[k] = bestTop + itemMargin + child.getMeasuredHeight();
			}
		}
		int maxBottom = 0;
		for (int b : bottoms) {
			maxBottom = Math.max(maxBottom, b);
		}
		// Adds the last margin and both paddings to the lowest column bottom; scroll limits are
		// based on this.
		contentHeight = getPaddingTop() + maxBottom + itemMargin + getPaddingBottom();
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// UNSPECIFIED takes the full content height, AT_MOST takes the smaller of the limit and
		// the content, and EXACTLY keeps the given size.
		switch (MeasureSpec.getMode(heightMeasureSpec)) {
			case MeasureSpec.UNSPECIFIED:
				height = contentHeight;
				break;
			case MeasureSpec.AT_MOST:
				height = Math.min(height, contentHeight);
				break;
			default:
				break;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The length check skips children added since the last measure, which have no position
		// yet.
		for (int i = 0; i < getChildCount() && i < tops.length; i++) {
			View child = getChildAt(i);
			child.layout(lefts[i], tops[i], lefts[i] + child.getMeasuredWidth(), tops[i] + child.getMeasuredHeight());
		}
		// The saved offset is applied only now, because the clamp in scrollTo needs the new
		// contentHeight.
		if (restoredScroll > 0) {
			scrollTo(0, restoredScroll);
			restoredScroll = 0;
		} else {
			// Re-clamps the current offset, since the content may have shrunk.
			scrollTo(0, getScrollY());
		}
	}

	private int maxScroll() {
		return Math.max(0, contentHeight - getHeight());
	}

	@Override
	public void scrollTo(int x, int y) {
		// x is always 0. Example: content 2000 and view 800 allow 0 to 1200, so 1500 becomes 1200
		// and -50 becomes 0.
		super.scrollTo(0, Math.max(0, Math.min(y, maxScroll())));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastMotionY = ev.getY();
				// A down event during a running fling takes the gesture at once and stops the
				// fling.
				dragging = !scroller.isFinished();
				scroller.abortAnimation();
				break;
			case MotionEvent.ACTION_MOVE:
				// Only vertical movement past the touch slop makes the grid take the gesture;
				// until then children receive the events.
				if (Math.abs(ev.getY() - lastMotionY) > touchSlop) {
					dragging = true;
					lastMotionY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The tracker is obtained on first use and recycled at the end of each gesture.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				scroller.abortAnimation();
				lastMotionY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = lastMotionY - ev.getY();
				if (!dragging && Math.abs(dy) > touchSlop) {
					dragging = true;
				}
				if (dragging) {
					// Moving the finger up makes dy positive, which increases the offset and
					// reveals content further down.
					scrollTo(0, getScrollY() + (int) dy);
					lastMotionY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Velocity is in pixels per second, capped at the maximum. It is negated for the
				// fling because an upward finger speed is negative while scrollY has to grow.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getYVelocity();
				if (dragging && Math.abs(velocity) > minFlingVelocity) {
					scroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, maxScroll());
					postInvalidateOnAnimation();
				}
				// fall through
			case MotionEvent.ACTION_CANCEL:
				// UP ends here as well, so the tracker is released after every gesture, with or
				// without a fling.
				dragging = false;
				velocityTracker.recycle();
				velocityTracker = null;
				break;
			default:
				break;
		}
		// Always returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public void computeScroll() {
		// Each frame while the scroller runs, the offset moves to its position and another frame
		// is requested; scrollTo still clamps it.
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Children get span 1 and MATCH_PARENT by WRAP_CONTENT unless their params say otherwise.
		return new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(new ViewGroup.LayoutParams(getContext(), attrs));
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
		return new LayoutParams(lp);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
		// Any params that are not this class's type are rebuilt through generateLayoutParams,
		// which gives them span 1.
		return lp instanceof LayoutParams;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState ss = new SavedState(super.onSaveInstanceState());
		// Only the offset is saved; the children come back from the adapter.
		ss.scroll = getScrollY();
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Kept until onLayout runs, because the content height needed for clamping is not known
		// yet.
		restoredScroll = ss.scroll;
		requestLayout();
	}

	/** How many columns a child spans (1 by default). */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int span = 1;

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			// Copies span only when the source already belongs to this grid; any other source gets
			// 1.
			if (source instanceof LayoutParams) {
				span = ((LayoutParams) source).span;
			}
		}
	}

	/** The scroll offset, kept across re-creation. */
	public static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
		int scroll;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads the offset after the super state, the same order writeToParcel writes them.
		 */
		public SavedState(Parcel in, ClassLoader loader) {
			super(in);
			scroll = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(scroll);
		}
	}
}
