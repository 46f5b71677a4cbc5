/*
 * Timer task that asks the input method manager to show the soft keyboard for the fragment's
 * search field.
 */
package app.feed.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

public class ShowKeyboardTask extends TimerTask {
  public final HomeFragment fragment;

  public ShowKeyboardTask(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // getActivity must still return non-null when the timer fires, or this dereference throws.
    InputMethodManager inputManager = (InputMethodManager) fragment
        .getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    inputManager.showSoftInput(HomeFragment.getSearchEdit(fragment), 0);
  }
}
