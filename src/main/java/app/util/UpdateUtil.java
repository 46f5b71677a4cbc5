package app.util;

import com.chaoxing.document.Global;

import app.feed.util.Logger;

import org.json.JSONObject;

public class UpdateUtil {
	/**
	 * GETs the version check {"result":1,"msg":{"version":"6.3.0","info":"..."}} and stores the
	 * newest version and its notes in Global. A failed check leaves Global as it is.
	 */
	public static void loadUpdateInfo(String url) {
		String body = HttpFetcher.fetch(url);
		if (body == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(body);
			JSONObject msg = json.optJSONObject("msg");
			if (json.optInt("result") == 1 && msg != null) {
				Global.verName = msg.optString("version", "");
				Global.updateInfo = msg.optString("info", "");
			}
		} catch (Exception e) {
			Logger.error("UpdateUtil", "bad version answer: " + e);
		}
	}
}
