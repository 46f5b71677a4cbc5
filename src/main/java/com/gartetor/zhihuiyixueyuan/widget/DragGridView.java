/*
 * A GridView whose items can be long-pressed and dragged to new positions. A press records the
 * item, the finger's offset inside it, the grid's screen offset and a bitmap copy of the item,
 * then posts longPressRun after dragResponseMs; leaving the item or lifting the finger cancels it.
 * While dragging is set, moves slide a translucent copy in a separate window, and each item passed
 * over is swapped through the adapter, which must implement DragListener, and then animated into
 * place. Helper runnables and listeners read and change this state through the static accessors
 * and setters, and reorderEnabled gates each swap.
 */
package com.gartetor.zhihuiyixueyuan.widget;

import app.widget.drag.AutoScrollRunnable;
import app.widget.drag.DragGridAnimListener;
import app.widget.drag.DragListener;
import app.widget.drag.DragStartRunnable;
import app.widget.drag.ItemPreDrawListener;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

public class DragGridView extends GridView {

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	// 拖动变量
	public int dragPosition; // 刚开始拖拽项的位置
	public int downX; // 按下的点的x坐标
	public int downY; // 按下的点的y坐标
	public int moveX; // 正在拖拽的点的x坐标
	public int moveY;
	/**
	 * Both bounds are recomputed on each press from the current height. For example, a 1000 px
	 * grid gives 200 and 800; the bounds are read through getUpperBound and getLowerBound.
	 */
	public int upperBound; // 上边界(高度的1/5)
	public int lowerBound; // 下边界(高度的4/5)

	// 可拖动的imageView
	public ImageView dragImage;
	public View downView = null; // touch事件时所在的item
	public Bitmap dragBitmap;
	public Vibrator vibrator;

	// 自定义View的参数,自动列填充
	public int numColumns;
	public int columnWidth;
	public int horizontalSpacing;
	public boolean numColumnsSet;

	// 长按响应时间
	public long dragResponseMs = 1500L;

	// 状态栏高度偏移量
	public int statusBarHeight;
	// 控件在屏幕中的偏移量
	public int rawOffsetX;
	/**
	 * Screen position of the grid's own origin, found as raw minus local coordinates of the press.
	 * Adding it converts grid coordinates to screen coordinates for the drag window.
	 */
	public int rawOffsetY;
	// 手指偏移量
	public int touchOffsetX;
	public int touchOffsetY;

	public WindowManager windowManager;
	public WindowManager.LayoutParams dragParams;

	public DragListener dragAdapter;

	/**
	 * Set only through setDragging. onTouchEvent takes over touches only while this is true and a
	 * drag image exists.
	 */
	public boolean dragging = false;

	// 拖动使能,停止一次换位动画才能开始下一次
	public boolean reorderEnabled = true;
	/**
	 * Shared by the long-press timer, the auto-scroll runnable and getDragHandler callers, on the
	 * thread that created the view.
	 */
	public Handler handler = new Handler();
	public Runnable longPressRun = new DragStartRunnable(this);
	public Runnable dragRun = new AutoScrollRunnable(this);

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 强制为自动pack to fit
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		statusBarHeight = getStatusBarHeight(context);
		// Unless setNumColumns has already run, the count starts as AUTO_FIT so onMeasure derives
		// it from the column width.
		if (!numColumnsSet) {
			numColumns = AUTO_FIT;
		}
	}

	public static DragListener getDragAdapter(DragGridView view) {
		return view.dragAdapter;
	}

	public static int getMoveY(DragGridView view) {
		return view.moveY;
	}

	public static int getLowerBound(DragGridView view) {
		return view.lowerBound;
	}

	public static int getUpperBound(DragGridView view) {
		return view.upperBound;
	}

	public static int getDragPosition(DragGridView view) {
		return view.dragPosition;
	}

	public static Vibrator getVibrator(DragGridView view) {
		return view.vibrator;
	}

	public static View getDownView(DragGridView view) {
		return view.downView;
	}

	public static Bitmap getDragBitmap(DragGridView view) {
		return view.dragBitmap;
	}

	public static int getDownX(DragGridView view) {
		return view.downX;
	}

	public static int getDownY(DragGridView view) {
		return view.downY;
	}

	public static Runnable getDragRun(DragGridView view) {
		return view.dragRun;
	}

	public static Handler getDragHandler(DragGridView view) {
		return view.handler;
	}

	/**
	 * Each static setter returns the value it stores, so callers can use the call inline.
	 */
	public static boolean setDragging(DragGridView view, boolean dragging) {
		view.dragging = dragging;
		return dragging;
	}

	public static boolean setReorderEnabled(DragGridView view, boolean reorderEnabled) {
		view.reorderEnabled = reorderEnabled;
		return reorderEnabled;
	}

	public static int setDragPosition(DragGridView view, int dragPosition) {
		view.dragPosition = dragPosition;
		return dragPosition;
	}

	/**
	 * startDragging relies on touchOffset and rawOffset, which the ACTION_DOWN branch of
	 * dispatchTouchEvent sets.
	 */
	public static void showDragImage(DragGridView view, Bitmap bitmap, int startX, int startY) {
		view.startDragging(bitmap, startX, startY);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			dragPosition = pointToPosition(downX, downY);
			// pointToPosition takes grid-local coordinates, so a press between items gives
			// INVALID_POSITION and skips all drag setup.
			if (dragPosition == AdapterView.INVALID_POSITION) {
				return super.dispatchTouchEvent(ev);
			}

			// The long-press timer is cancelled on UP or CANCEL, or as soon as the finger leaves the
			// pressed item.
			handler.postDelayed(longPressRun, dragResponseMs);
			// The child index is the adapter position minus the first visible position. For
			// example, position 7 with 4 items scrolled off is child 3.
			downView = getChildAt(dragPosition - getFirstVisiblePosition());
			// 获取按下点相对于item左上角的距离
			touchOffsetY = downY - downView.getTop();
			touchOffsetX = downX - downView.getLeft();
			// 获取viewGroup在屏幕中的偏移
			rawOffsetY = (int) (ev.getRawY() - downY);
			rawOffsetX = (int) (ev.getRawX() - downX);
			// 设置上下边界
			upperBound = getHeight() / 5;
			lowerBound = getHeight() * 4 / 5;
			
			// 获取item镜像
			downView.setDrawingCacheEnabled(true);
			// The bitmap is kept in dragBitmap for the drag image, and the cache is released right
			// after.
			dragBitmap = Bitmap.createBitmap(downView.getDrawingCache());
			downView.destroyDrawingCache();
			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			if (!isPointInView(downView, x, y)) { // 如果不在view中则不是长按
				handler.removeCallbacks(longPressRun);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Both callbacks are removed on lift, so neither a pending drag start nor
			// auto-scrolling outlives the gesture.
			handler.removeCallbacks(longPressRun);
			handler.removeCallbacks(dragRun);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (numColumns == AUTO_FIT) {
			if (columnWidth > 0) {
				// Example: width 700, padding 0, columnWidth 200, spacing 20 gives 700 / 200 = 3,
				// and 3 * 200 + 2 * 20 = 640 fits, so 3 columns. With spacing 60 the width needed
				// is 720 > 700, which drops the count to 2. The result replaces AUTO_FIT, so later
				// measures skip this branch, and animateReorder uses it to find row ends.
				int specSize = Math.max(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
						- getPaddingRight(), 0);
				int spanCount = specSize / columnWidth;
				if (spanCount <= 0) {
					spanCount = 1;
				}
				while (spanCount != 1 && columnWidth * spanCount + (spanCount - 1) * horizontalSpacing > specSize) {
					spanCount--;
				}
				numColumns = spanCount;
			} else {
				// Without a known column width, the count falls back to 2.
				numColumns = 2;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a drag is active, every event is consumed here, so the grid's own scrolling and
		// clicks do not run.
		if (dragging && dragImage != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moveX = (int) ev.getX();
				moveY = (int) ev.getY();
				updateDragView(moveX, moveY); // 更新镜像的位置
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				stopDragging(); // 停止拖动
				// stopDragging shows the item again and removes the window before the adapter
				// hears onDragStopped. stopDragging itself calls the adapter without a null check.
				dragging = false;
				if (dragAdapter != null) {
					dragAdapter.onDragStopped(); // 拖拽结束，通知适配器
				}
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setColumnWidth(int columnWidth) {
		super.setColumnWidth(columnWidth);
		this.columnWidth = columnWidth;
	}

	/**
	 * 设置拖动相应时间,单位毫秒
	 */
	public void setDragResponseMS(long ms) {
		dragResponseMs = ms;
	}

	@Override
	public void setHorizontalSpacing(int horizontalSpacing) {
		super.setHorizontalSpacing(horizontalSpacing);
		this.horizontalSpacing = horizontalSpacing;
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		numColumnsSet = true;
		// An explicit count is kept, but passing AUTO_FIT here still lets onMeasure compute the
		// count.
		this.numColumns = numColumns;
	}

	/**
	 * 显示拖动图片
	 */
	public final void startDragging(Bitmap bitmap, int startX, int startY) {
		// The window is placed in screen coordinates. For example, a finger at grid x 150 that is
		// 30 px into the item, with the grid at screen x 40, gives 150 - 30 + 40 = 160, the item's
		// left edge on screen. y also subtracts statusBarHeight.
		dragParams = new WindowManager.LayoutParams();
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.gravity = Gravity.TOP | Gravity.LEFT;
		// 镜像位置：手指位置 - 手指在item内偏移 + viewGroup偏移
		// 等同于 ev.getRawX() - touchOffset
		dragParams.x = startX - touchOffsetX + rawOffsetX;
		dragParams.y = startY - touchOffsetY + rawOffsetY - statusBarHeight;
		dragParams.alpha = 0.55f;
		dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable and not touchable, so touches pass through to the grid, which keeps
		// receiving the move events that reposition this window.
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		dragImage = new ImageView(getContext());
		dragImage.setImageBitmap(bitmap);
		// The image is added to the WindowManager, so it draws above the activity and outside the
		// grid's bounds; removeDragImage removes it.
		windowManager.addView(dragImage, dragParams);
	}

	/**
	 * 更新拖动图片的位置
	 */
	public final void updateDragView(int x, int y) {
		dragParams.x = x - touchOffsetX + rawOffsetX;
		dragParams.y = y - touchOffsetY + rawOffsetY - statusBarHeight; // 减去状态栏高度
		windowManager.updateViewLayout(dragImage, dragParams);
		// 处理拖动经过的item
		handleDragOver(x, y);

		// dragRun is posted on every move and is only removed on UP or CANCEL in
		// dispatchTouchEvent.
		handler.post(dragRun);
	}

	/**
	 * 移除拖动图片
	 */
	public final void removeDragImage() {
		// The null check makes repeated calls harmless, and clearing the field ends the drag
		// branch in onTouchEvent.
		if (dragImage != null) {
			windowManager.removeView(dragImage);
			dragImage = null;
		}
	}

	/**
	 * 停止拖动，复位拖动数据以及移除拖动图片
	 */
	public final void stopDragging() {
		// 获取视图
		View view = getChildAt(dragPosition - getFirstVisiblePosition());
		// The dragged item may have scrolled off screen, in which case there is no child to show.
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		// INVALID_POSITION tells the adapter that no position is being tracked any more.
		dragAdapter.onPositionChanged(AdapterView.INVALID_POSITION);
		removeDragImage();
	}

	/**
	 * 触发交换事件
	 */
	public final void handleDragOver(int x, int y) {
		int position = pointToPosition(x, y);
		// A swap needs a different valid cell and reorderEnabled. For example, dragging from 2
		// over 5 calls onItemSwapped(2, 5) and then onPositionChanged(5); dragPosition itself is
		// not changed here.
		if (position != dragPosition && position != AdapterView.INVALID_POSITION && reorderEnabled) {
			dragAdapter.onItemSwapped(dragPosition, position);
			dragAdapter.onPositionChanged(position);
			ViewTreeObserver vto = getViewTreeObserver();
			// A pre-draw listener fires after layout and before drawing, so the listener given the
			// new position runs once the adapter change has been laid out.
			vto.addOnPreDrawListener(new ItemPreDrawListener(this, vto, position));
		}
	}

	/**
	 * 判断某点是否在视图内
	 */
	public final boolean isPointInView(View view, int x, int y) {
		if (view == null) {
			return false;
		}
		int left = view.getLeft();
		int top = view.getTop();
		// Edges are inclusive, and the test uses the view's position inside the grid, matching the
		// grid-local coordinates passed in.
		return x >= left && x <= left + view.getWidth() && y >= top && y <= top + view.getHeight();
	}

	/**
	 * 设置适配器
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The check runs after super.setAdapter, so the adapter is already installed when the
		// exception is thrown.
		if (!(adapter instanceof DragListener)) {
			throw new IllegalStateException("the adapter must be implements DragGridAdapter");
		}
		dragAdapter = (DragListener) adapter;
	}

	public final AnimatorSet createTranslationAnimator(View view, float fromX, float toX, float fromY, float toY) {
		ObjectAnimator x = ObjectAnimator.ofFloat(view, "translationX", new float[]{fromX, toX});
		ObjectAnimator y = ObjectAnimator.ofFloat(view, "translationY", new float[]{fromY, toY});
		AnimatorSet set = new AnimatorSet();
		set.playTogether(x, y);
		return set;
	}

	public void animateReorder(final int oldPosition, final int newPosition) {
		// Each cell in the range starts offset and animates to zero translation. Forward with 4
		// columns: a row-end cell such as 3, where (3 + 1) % 4 == 0, starts three cells left and
		// one row down, and the others start one cell right. Backward: a row-start cell such as 4
		// starts three cells right and one row up, and the others start one cell left.
		boolean isForward = newPosition > oldPosition;
		List<Animator> resultList = new LinkedList<Animator>();
		if (isForward) {
			for (int pos = oldPosition; pos < newPosition; pos++) {
				View view = getChildAt(pos - getFirstVisiblePosition());
				System.out.println(pos);
				if ((pos + 1) % numColumns == 0) {
					resultList.add(createTranslationAnimator(view, -view.getWidth() * (numColumns - 1), 0, view.getHeight(), 0));
				} else {
					resultList.add(createTranslationAnimator(view, view.getWidth(), 0, 0, 0));
				}
			}
		} else {
			for (int pos = oldPosition; pos > newPosition; pos--) {
				View view = getChildAt(pos - getFirstVisiblePosition());
				if ((pos + numColumns) % numColumns == 0) {
					resultList.add(createTranslationAnimator(view, view.getWidth() * (numColumns - 1), 0, -view.getHeight(), 0));
				} else {
					resultList.add(createTranslationAnimator(view, -view.getWidth(), 0, 0, 0));
				}
			}
		}

		AnimatorSet resultSet = new AnimatorSet();
		resultSet.playTogether(resultList);
		// All the pieces run together for 300 ms, and DragGridAnimListener gets the set's
		// lifecycle callbacks.
		resultSet.setDuration(300L);
		resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
		resultSet.addListener(new DragGridAnimListener(this));
		resultSet.start();
	}

	/**
	 * Uses the top of the window's visible frame. When that is 0, it reads the platform's internal
	 * status_bar_height dimension by reflection, and a failure there is printed and leaves 0. The
	 * context must be an Activity, or the cast throws.
	 */
	public static int getStatusBarHeight(Context context) {
		Rect rect = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int resId = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(resId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
}
