package app.util;

import app.model.ServletResult;

import org.json.JSONObject;

import java.net.URI;
import java.net.URL;

public class ServletUtil {
	/**
	 * GETs the url and reads {"result":1,"data":"..."}; null when the request fails or the answer is
	 * not a success.
	 * Characters a URL may not carry as they are (spaces, Chinese names) are percent-encoded first.
	 */
	public static ServletResult getServletResult(String url) {
		try {
			URL u = new URL(url);
			String body = HttpFetcher.fetch(new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null).toASCIIString());
			if (body == null) {
				return null;
			}
			JSONObject json = new JSONObject(body);
			return json.optInt("result") == 1 ? new ServletResult(json.optString("data", null)) : null;
		} catch (Exception e) {
			return null;
		}
	}
}
