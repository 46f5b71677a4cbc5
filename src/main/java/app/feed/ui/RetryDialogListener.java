/*
 * Dialog button listener that opens the fragment's book shelf on click; the dialog is not
 * dismissed here.
 */
package app.feed.ui;

import android.content.DialogInterface;

public class RetryDialogListener implements DialogInterface.OnClickListener {
  public final HomeFragment fragment;

  public RetryDialogListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.openBookShelf();
  }
}
