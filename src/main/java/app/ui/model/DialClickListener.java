/*
 * Click handler that reads the phone number shown in the owning PlaceDetailActivity's telView and
 * opens the dialer with it filled in. It then logs a tel-button analytics event. Any exception
 * along the way is printed and swallowed.
 */
package app.ui.model;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.core.api.stats.EventTracker;
import app.core.api.util.AppInfo;

/**
 * 電話ダイヤル時リスナ
 */
public class DialClickListener implements android.view.View.OnClickListener {

    private final PlaceDetailActivity activity;

    public DialClickListener(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        try {
            String tel = activity.telView.getText().toString();
            // Surrounding whitespace is trimmed before the tel: prefix is added, so " 03-1234 "
            // becomes tel:03-1234. ACTION_DIAL only fills in the dialer and places no call.
            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.trim()));
            activity.startActivity(i);
			// pkgname set
			EventTracker analytics = EventTracker.getInstance();
			analytics.setParam(
					"pkgname",
					AppInfo.getPackageName()
			);
			analytics.logEvent("place_telbutton_click");

        } catch (final Exception e) {
            // Failures such as a missing telView or no dialer app end here. Because the logging
            // comes after startActivity, no event is recorded in that case.
            e.printStackTrace();
        }
    }
}
