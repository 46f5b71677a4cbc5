/*
 * Each child is a plain square View whose background colour marks it. paint recolours every child
 * after any change to the selection, the colour or the number of dots. A dot's page index is its
 * child position, looked up at tap time, so removing a dot shifts the dots after it down by one.
 * The listener gives the starting count and receives taps.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.gartetor.zhihuiyixueyuan.R;

/**
 * A row of page dots: the selected page's dot takes the selected colour, the others grey. Tapping
 * a dot asks the listener for that page.
 */
public class PagerIndicators extends LinearLayout {
	public interface PagerIndicatorsListener {
		void onIndicatorSelected(int index);

		int getPageCount();
	}

	private PagerIndicatorsListener listener;
	private int selectedColor;
	private int selected;

	public PagerIndicators(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// Default selected colour; setSelectedColor can replace it at any time.
		selectedColor = getResources().getColor(R.color.l_theme_blue);
	}

	/** Starts with one dot per page the listener reports. */
	public void setPagerIndicatorsListener(PagerIndicatorsListener listener) {
		this.listener = listener;
		removeAllViews();
		// Counts down only to add getPageCount() dots; a zero or negative count leaves the row
		// empty.
		for (int i = listener.getPageCount(); i > 0; i--) {
			addIndicator();
		}
	}

	public void setSelectedColor(int color) {
		selectedColor = color;
		paint();
	}

	public void setSelectedIndicator(int index) {
		selected = index;
		paint();
	}

	public void addIndicator() {
		View dot = new View(getContext());
		// 8dp converted to pixels: at density 2 that gives 16px dots with 8px margins on each
		// side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		LayoutParams params = new LayoutParams(size, size);
		params.setMargins(size / 2, 0, size / 2, 0);
		params.gravity = Gravity.CENTER_VERTICAL;
		dot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// indexOfChild is read at tap time, so the index stays correct after earlier
					// dots are removed.
					listener.onIndicatorSelected(indexOfChild(v));
				}
			}
		});
		addView(dot, params);
		paint();
	}

	public void removeIndicator(int index) {
		// Out-of-range indexes are ignored. selected is left unchanged, so after a removal it can
		// point past the last dot, and then no dot is highlighted.
		if (index >= 0 && index < getChildCount()) {
			removeViewAt(index);
			paint();
		}
	}

	private int getDotColor(int index) {
		return index == selected ? selectedColor : getResources().getColor(R.color.l_dot_normal);
	}

	private void paint() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setBackgroundColor(getDotColor(i));
		}
	}
}
