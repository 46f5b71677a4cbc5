package app.feed.ui;

import android.view.ViewTreeObserver;

public class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final PersonalCenterFragment fragment;

	public GridLayoutListener(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings({"deprecation", "unchecked"})
	@Override
	public void onGlobalLayout() {
		// Runs once, after the grid's first layout pass, when its height is known: the cells are
		// sized to fill that height.
		PersonalCenterFragment.getItemGrid(fragment).getViewTreeObserver().removeGlobalOnLayoutListener(this);
		HomeGridAdapter adapter = new HomeGridAdapter(PersonalCenterFragment.getHostActivity(fragment),
				PersonalCenterFragment.getItemList(fragment), PersonalCenterFragment.getItemGrid(fragment).getHeight());
		PersonalCenterFragment.setAdapter(fragment, adapter);
		PersonalCenterFragment.getItemGrid(fragment).setAdapter(adapter);
	}
}
