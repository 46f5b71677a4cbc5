/*
 * Runs HomeFragment's ISBN search when the keyboard's search, next or done action fires, or when
 * Enter is released.
 */
package app.feed.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SearchActionListener implements TextView.OnEditorActionListener {
	public final HomeFragment fragment;

	public SearchActionListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT || 
				actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			HomeFragment.runSearchIsbn(fragment);
		}
		// Returns true even when no search ran, so every editor action is consumed here.
		return true;
	}
}
