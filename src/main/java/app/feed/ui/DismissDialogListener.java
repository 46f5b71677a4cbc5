/*
 * Dialog button listener that only dismisses the dialog; the fragment it holds is not used by
 * onClick.
 */
package app.feed.ui;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {
  public final HomeFragment fragment;

  public DismissDialogListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
