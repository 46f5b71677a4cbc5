package app.feed.ui;

import android.content.DialogInterface;

import app.main.data.AppPrefs;

import com.chaoxing.document.Global;

/**
 * Remembers the offered version as ignored, so it is not offered again, and closes the dialog.
 */
public class IgnoreVersionListener implements DialogInterface.OnClickListener {
	public final HomeFragment fragment;

	public IgnoreVersionListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setIgnoreVersion(HomeFragment.getHostActivity(fragment), Global.verName);
		dialog.dismiss();
	}
}
