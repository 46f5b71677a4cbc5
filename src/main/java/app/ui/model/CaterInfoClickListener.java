/*
 * Click handler for the inquiry entry. It opens the URL of the CaterItem tagged on the clicked
 * view through the owning PlaceDetailActivity, then records an analytics event with the package
 * name and the item's category.
 */
package app.ui.model;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.core.api.stats.EventTracker;
import app.core.api.util.AppInfo;

/**
 * 問合せクリックリスナ
 *
 */
public class CaterInfoClickListener implements android.view.View.OnClickListener {

	private final PlaceDetailActivity activity;

	/**
	 * parent acticity を設定する
	 *
	 * @param activity activity
	 */
	public CaterInfoClickListener(PlaceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The clicked view must carry a CaterItem as its tag, or this cast throws before anything
		// is opened.
		CaterItem c = ((CaterItem) v.getTag());
		Intent i = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse(c.url)
		);
		// Logging runs only after startActivity returns. If no app can handle the URL,
		// startActivity throws ActivityNotFoundException and no event is recorded.
		activity.startActivity(i);

		// pkgname set
		EventTracker analytics = EventTracker.getInstance();
		analytics.setParam(
				"pkgname",
				AppInfo.getPackageName()
		);
		analytics.setParam("cat", c.category);
		analytics.logEvent("place_cater_moreinfo_click");
	}
}
