package app.feed.ui;

import android.widget.PopupWindow;

import com.gartetor.zhihuiyixueyuan.ui.LibraryMapActivity;

/**
 * On popup dismissal, calls LibraryMapActivity.hideMyLocation for the activity given at
 * construction.
 */
public class LibraryMapDismissListener implements PopupWindow.OnDismissListener {
  public final LibraryMapActivity activity;

  public LibraryMapDismissListener(LibraryMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss() {
    LibraryMapActivity.hideMyLocation(activity);
  }
}
