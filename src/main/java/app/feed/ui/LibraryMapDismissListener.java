package app.feed.ui;

import android.widget.PopupWindow;

import com.gartetor.zhihuiyixueyuan.ui.LibraryMapActivity;

/**
 * On popup dismissal, returns the activity given at construction to its selected place
 * (LibraryMapActivity.showMyLocation).
 */
public class LibraryMapDismissListener implements PopupWindow.OnDismissListener {
  public final LibraryMapActivity activity;

  public LibraryMapDismissListener(LibraryMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss() {
    activity.showMyLocation();
  }
}
