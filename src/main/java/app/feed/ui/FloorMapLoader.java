/*
 * Fetches the nearby-library data, takes the first entry of its corps array and, when that entry
 * has usable coordinates, stores an OpenMapParams for it on the activity. The outcome goes to the
 * activity's handler. Message 1 carries activity.mapParams, and message 2 signals an empty
 * response or unparsable JSON. The fetch runs inside run, on whatever thread executes this task.
 */
package app.feed.ui;

import com.gartetor.zhihuiyixueyuan.document.OpenMapParams;
import com.gartetor.zhihuiyixueyuan.ui.FloorGuideActivity;

import app.common.core.text.TextUtil;
import app.util.HttpFetcher;
import app.core.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloorMapLoader implements Runnable {
	public final FloorGuideActivity activity;

	public FloorMapLoader(FloorGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String result = HttpFetcher.fetch(ApiUrls.libraryNearBaseUrl);
		if (TextUtil.isEmpty(result)) {
			FloorGuideActivity.getHandler(activity).sendEmptyMessage(2);
			return;
		}
		
		try {
			// A missing or empty corps array skips straight to message 1.
			JSONArray corpArray = new JSONObject(result).optJSONArray("corps");
			OpenMapParams params = null;
			if (corpArray != null && corpArray.length() > 0) {
				// Only the first entry is read; any further entries are ignored.
				JSONObject corp = corpArray.optJSONObject(0);
				String corpName = corp.optString("corpname");
				double longitude = corp.optDouble("longitude");
				double latitude = corp.optDouble("latitude");
				// A coordinate of exactly 0, or a missing one (NaN), counts as absent, and no params
				// are built.
				if (latitude != 0 && longitude != 0 && !Double.isNaN(latitude) && !Double.isNaN(longitude)) {
					activity.mapParams = params = new OpenMapParams();
					params.setMapId(0);
					params.setName(corpName);
					params.setLongitude(longitude);
					params.setLatitude(latitude);
					params.setSubtitle(corpName);
					params.setMapType(0);
					params.setMapSource(null);
				}
			}
			// Sends activity.mapParams rather than the local params, so when no entry qualifies
			// the message carries whatever the field already held, possibly null.
			FloorGuideActivity.getHandler(activity).obtainMessage(1, activity.mapParams).sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
			FloorGuideActivity.getHandler(activity).sendEmptyMessage(2);
		}
	}
}
