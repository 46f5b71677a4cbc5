/*
 * Waits for HomeFragment's grid to be laid out, then runs the adapter setup once.
 */
package app.feed.ui;

import android.view.ViewTreeObserver;

public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final HomeFragment fragment;
	
	public LayoutReadyListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		ViewTreeObserver observer = HomeFragment.getGridView(fragment).getViewTreeObserver();
		// The listener removes itself before the setup so later layout passes do not repeat it.
		observer.removeGlobalOnLayoutListener(this);
		HomeFragment.runSetupAdapter(fragment);
	}
}
