package app.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import lib.app.update.ApkConfig;

public class UpgradeManager {
	/** Opens the download of the new version's package. */
	public static void startUpgrade(Activity activity, String version) {
		if (ApkConfig.downloadUrl == null) {
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApkConfig.downloadUrl)));
	}
}
