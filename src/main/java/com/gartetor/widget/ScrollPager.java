/*
 * The adapter builds one child per item, and a DataSetObserver rebuilds all of them on every
 * change. Children get a third of the width and height each and are laid out page after page along
 * the x axis. Paging scrolls this view by whole widths. A touch that moves past the slop is taken
 * from the children and follows the finger. It is then snapped by the Scroller to a page chosen by
 * position and fling speed, and computeScroll steps that animation. The page count is kept in
 * totalPage and reported to the add-page listener one page at a time.
 */
package com.gartetor.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import app.home.ChannelAdapter;

/**
 * Tiles in pages of COLUMNS x ROWS, side by side; a horizontal swipe moves to the next or previous
 * page. Tapping a tile reports its index. Pages are added and removed as the adapter's data grows
 * and shrinks.
 */
public class ScrollPager extends ViewGroup {
	public interface OnItemClickListener {
		void onItemClick(int index);
	}

	public interface OnPageChangedListener {
		void onPageChanged(int page);
	}

	public interface OnDragListener {
		void onDragStart();

		void onDrag(float size, float percent);

		void onDragFinished();

		void onItemMoved(int index);
	}

	public interface OnAddPageListener {
		void onPageAdded();

		void onPageRemoved(int page);
	}

	/**
	 * COLUMNS and ROWS fix 9 tiles per page; measuring, layout and all page arithmetic derive from
	 * them.
	 */
	private static final int COLUMNS = 3;
	private static final int ROWS = 3;

	private ChannelAdapter adapter;
	private OnItemClickListener itemClickListener;
	private OnPageChangedListener pageChangedListener;
	private OnDragListener dragListener;
	private OnAddPageListener addPageListener;
	/**
	 * curScreen is the page shown or being snapped to. totalPage is at least 1 after the first
	 * populate and 0 before any adapter is set.
	 */
	private int curScreen;
	private int totalPage;
	private int statusBarHeight;
	private boolean editMode;

	private final Scroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private float downX;
	private float lastX;
	/**
	 * True once a touch has moved past touchSlop; from then on this view owns the gesture and
	 * scrolls.
	 */
	private boolean dragging;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}
	};

	public ScrollPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
	}

	public void setStateBarHeightInpx(int height) {
		statusBarHeight = height;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		pageChangedListener = listener;
	}

	public void setOnDragListener(OnDragListener listener) {
		dragListener = listener;
	}

	public void setOnAddPageListener(OnAddPageListener listener) {
		addPageListener = listener;
	}

	public void setAdapter(ChannelAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// Registered before populate, so any later change to the adapter rebuilds the children.
		adapter.registerDataSetObserver(observer);
		populate();
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public int getCurScreen() {
		return curScreen;
	}

	public int getChildrenPerPage() {
		return COLUMNS * ROWS;
	}

	public int getFirstIndex(int page) {
		return page * getChildrenPerPage();
	}

	public int getPageOf(int index) {
		// For example, item 10 is on page 1 (10 / 9), and page 1 starts at index 9.
		return index / getChildrenPerPage();
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setToScreen(int page) {
		// Clamped to the existing pages; with totalPage 0 this gives min(page, -1) and then 0.
		page = Math.max(0, Math.min(page, totalPage - 1));
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		// Jumps with no animation; the listener hears only of an actual page change.
		scrollTo(page * getWidth(), 0);
		if (page != curScreen) {
			curScreen = page;
			if (pageChangedListener != null) {
				pageChangedListener.onPageChanged(page);
			}
		}
	}

	public void removeItem(int index) {
		if (index >= 0 && index < getChildCount()) {
			removeViewAt(index);
			// Click handlers capture fixed indexes, so they are rebound after a removal. Without
			// that, taps on later tiles would report their old indexes.
			bindChildren();
			// The adapter is left as it is; its next change rebuilds every child from it.
			updatePages(getChildCount());
		}
	}

	/** Builds one child per adapter item and brings the page count in line with them. */
	private void populate() {
		// Every change rebuilds all children with getView(i, null, this), so no view is reused.
		removeAllViews();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			addView(adapter.getView(i, null, this));
		}
		bindChildren();
		updatePages(count);
	}

	private void bindChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			final int index = i;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(index);
					}
				}
			});
		}
	}

	private void updatePages(int count) {
		// Ceiling division with at least one page: 0 items give 1 page, 9 give 1 and 10 give 2.
		int pages = Math.max(1, (count + getChildrenPerPage() - 1) / getChildrenPerPage());
		// Pages are added or removed one at a time so the listener hears of each one.
		// onPageRemoved gets the index of the page dropped, so going from 3 pages to 2 reports
		// page 2.
		while (totalPage < pages) {
			totalPage++;
			if (addPageListener != null) {
				addPageListener.onPageAdded();
			}
		}
		while (totalPage > pages) {
			totalPage--;
			if (addPageListener != null) {
				addPageListener.onPageRemoved(totalPage);
			}
		}
		// If the shown page no longer exists, jump to the new last page.
		if (curScreen >= totalPage) {
			setToScreen(totalPage - 1);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Each tile gets exactly a third of the width and height; a 1080px width gives 360px
		// tiles.
		int cellWidth = MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY);
		int cellHeight = MeasureSpec.makeMeasureSpec(height / ROWS, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(cellWidth, cellHeight);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int cellWidth = width / COLUMNS;
		int cellHeight = (b - t) / ROWS;
		for (int i = 0; i < getChildCount(); i++) {
			int inPage = i % getChildrenPerPage();
			// Page offset plus column. Item 10 is on page 1 in slot 1, so left = width + cellWidth
			// and top = 0.
			int left = getPageOf(i) * width + (inPage % COLUMNS) * cellWidth;
			int top = (inPage / COLUMNS) * cellHeight;
			getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
		}
		// Realigns to the current page only when no snap is running, so a layout pass does not cut
		// an animation short.
		if (scroller.isFinished()) {
			scrollTo(curScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Down only records the start. The gesture is taken only once a move passes touchSlop, so
		// taps still reach the tiles.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			startDrag(ev.getX());
		}
		// Once dragging, returning true sends the rest of the gesture to onTouchEvent and a cancel
		// to the child.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// Claiming the down lets later moves arrive here when no child took the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag(ev.getX());
			}
			if (dragging) {
				// The content follows the finger: a 30px move left scrolls 30px right.
				scrollBy((int) (lastX - ev.getX()), 0);
				lastX = ev.getX();
				if (dragListener != null && getWidth() > 0) {
					// percent is the scroll over the whole strip. On a 1000px view with 3 pages, a
					// scroll of 1500 gives 1500 / 3000 = 0.5.
					dragListener.onDrag(getScrollX(), (float) getScrollX() / (getWidth() * totalPage));
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				// Adding half a width rounds to the nearest page; scrollX 1600 on a 1000px view
				// gives (1600 + 500) / 1000 = 2.
				int page = getWidth() > 0 ? (getScrollX() + getWidth() / 2) / getWidth() : curScreen;
				// A fast fling overrides position. Positive x velocity goes back one page from
				// curScreen and negative goes forward one, but only when position alone would not
				// already move that way.
				if (velocity > minFlingVelocity && page >= curScreen) {
					page = curScreen - 1;
				} else if (velocity < -minFlingVelocity && page <= curScreen) {
					page = curScreen + 1;
				}
				snapToScreen(page);
			}
			dragging = false;
			// The tracker goes back to the pool at the end of each gesture and is obtained again
			// on the next event.
			velocityTracker.recycle();
			velocityTracker = null;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void startDrag(float x) {
		dragging = true;
		lastX = x;
		if (dragListener != null) {
			dragListener.onDragStart();
		}
	}

	private void snapToScreen(int page) {
		page = Math.max(0, Math.min(page, totalPage - 1));
		int delta = page * getWidth() - getScrollX();
		// The duration in ms equals the distance in pixels, so a 500px snap takes 500ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		// invalidate starts redraws, and each redraw calls computeScroll to advance the Scroller.
		invalidate();
		if (page != curScreen) {
			curScreen = page;
			if (pageChangedListener != null) {
				pageChangedListener.onPageChanged(page);
			}
		}
		// onDragFinished is sent even when the page does not change, pairing it with the
		// onDragStart of the same gesture.
		if (dragListener != null) {
			dragListener.onDragFinished();
		}
	}

	@Override
	public void computeScroll() {
		// Returns true while the animation runs; each step scrolls and requests another frame
		// until the animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
