/*
 * Click handler that opens the URL stored in the clicked view's CaterItem tag with an ACTION_VIEW
 * intent from the owning PlaceDetailActivity. It then logs an analytics event carrying the package
 * name and the item's category.
 */
package app.ui.model;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.core.api.stats.EventTracker;
import app.core.api.util.AppInfo;

public class CaterDetailClickListener implements android.view.View.OnClickListener {

	private final PlaceDetailActivity activity;

	public CaterDetailClickListener(PlaceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The view's tag must be a CaterItem. Any other tag makes the cast throw, and a null tag
		// fails on the field access.
		CaterItem c = ((CaterItem) v.getTag());

		Intent i = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse(c.url)
		);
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
