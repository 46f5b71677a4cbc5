/*
 * Dialog button listener that starts the upgrade from the fragment's host activity, using the
 * version name left in Global.verName by the version check, and then dismisses the dialog.
 */
package app.feed.ui;

import android.content.DialogInterface;

import app.update.UpgradeManager;

import com.chaoxing.document.Global;

public class UpdateDialogListener implements DialogInterface.OnClickListener {
  public final HomeFragment fragment;

  public UpdateDialogListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    UpgradeManager.startUpgrade(HomeFragment.getHostActivity(fragment), Global.verName);
    dialog.dismiss();
  }
}
