/*
 * Dialog button listener that starts the fragment's capture scan on click; it does not dismiss the
 * dialog itself.
 */
package app.feed.ui;

import android.content.DialogInterface;

public class ReloadDialogListener implements DialogInterface.OnClickListener {
  public final HomeFragment fragment;

  public ReloadDialogListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.startCaptureScan();
  }
}
