package com.gartetor.scholarship.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A scrolling row of tabs (the one child of this view holds them). A tap on a tab, or select(i),
 * marks that tab, calls onSelect, then moveAnimationOver once the move has been drawn.
 */
public class SelectBar extends HorizontalScrollView implements View.OnClickListener {

	public interface OnSelectedViewClickListener {
		void onSelect(View view);

		void moveAnimationOver();
	}

	private OnSelectedViewClickListener listener;
	private View selectedView;

	public SelectBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewGroup tabs = (ViewGroup) getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setOnClickListener(this);
		}
		mark(tabs.getChildAt(0));
	}

	public void setSelectedViewOnClickListener(OnSelectedViewClickListener listener) {
		this.listener = listener;
	}

	public void select(int index) {
		View tab = ((ViewGroup) getChildAt(0)).getChildAt(index);
		if (tab != null) {
			onClick(tab);
		}
	}

	@Override
	public void onClick(View tab) {
		mark(tab);
		if (listener != null) {
			listener.onSelect(tab);
			post(new Runnable() {
				@Override
				public void run() {
					listener.moveAnimationOver();
				}
			});
		}
	}

	private void mark(View tab) {
		if (selectedView != null) {
			selectedView.setSelected(false);
		}
		selectedView = tab;
		tab.setSelected(true);
	}
}
