package app.home;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Shows the soft keyboard over the ISBN field; runs on the Timer thread.
 */
public class FocusInputTask extends TimerTask {
	public final HomeFragment fragment;

	public FocusInputTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager) fragment.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(HomeFragment.getIsbnInput(fragment), 0);
	}
}
