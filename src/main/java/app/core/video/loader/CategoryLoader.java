/*
 * Downloads the video series list on the calling thread and turns each item into a VideoInfo.
 * Afterwards getErrorCode tells the outcome, and getSeriesList holds a list only when the code is
 * 0.
 */
package app.core.video.loader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.video.model.VideoInfo;
import app.util.HttpFetcher;

/**
 * Loads the video series list ({"list":[{seriesId, title, coverUrl}]}) on the calling thread.
 * Error codes: 0 ok, 1 download failed, 2 empty list, 3 parse failed.
 */
public class CategoryLoader {
	/**
	 * Before any load this is 0 while the list is null.
	 */
	private int errorCode;
	private ArrayList<VideoInfo> seriesList;

	public void load(String url) {
		// Cleared first, so a failed load never leaves the previous list readable.
		seriesList = null;
		String body = HttpFetcher.fetch(url);
		if (body == null) {
			errorCode = 1;
			return;
		}
		try {
			JSONArray items = new JSONObject(body).getJSONArray("list");
			// {"list":[]} gives code 2 and a null list, not an empty one.
			if (items.length() == 0) {
				errorCode = 2;
				return;
			}
			ArrayList<VideoInfo> list = new ArrayList<VideoInfo>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				VideoInfo info = new VideoInfo();
				info.setSeriesId(item.optString("seriesId"));
				info.setTitle(item.optString("title"));
				info.setCoverUrl(item.optString("coverUrl"));
				list.add(info);
			}
			seriesList = list;
			errorCode = 0;
		} catch (JSONException e) {
			errorCode = 3;
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

	public ArrayList<VideoInfo> getSeriesList() {
		return seriesList;
	}
}
