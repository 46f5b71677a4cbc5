package app.feed.ui;

import android.view.ViewTreeObserver;

public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final HomeFragment activity;
	
	public LayoutReadyListener(HomeFragment activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// Unregisters itself first so the adapter is set up only once, after the grid's first
		// layout pass.
		ViewTreeObserver observer = HomeFragment.getGridView(activity).getViewTreeObserver();
		observer.removeGlobalOnLayoutListener(this);
		HomeFragment.runSetupAdapter(activity);
	}
}
