package app.feed.ui;

import android.widget.PopupWindow;

import com.gartetor.zhihuiyixueyuan.ui.LibraryMapActivity;

/**
 * Dismiss listener that resets the intro button, unlike LibraryMapDismissListener, which
 * returns to the selected place.
 */
public class LibraryMapHideListener implements PopupWindow.OnDismissListener {
  public final LibraryMapActivity activity;

  public LibraryMapHideListener(LibraryMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss() {
    activity.resetIntroButton();
  }
}
