package app.util;

import app.model.ServletResult;

import org.json.JSONObject;

import java.net.URI;
import java.net.URL;

public class ServletUtil {
	/**
	 * GETs the url and reads {"result":n,"data":"..."}; null when the request or the parse fails.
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
			return new ServletResult(json.optInt("result"), json.optString("data", null));
		} catch (Exception e) {
			return null;
		}
	}
}
