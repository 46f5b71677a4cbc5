/*
 * Downloads a recommended list and maps each JSON item to a BookInfo row under "hotBook", the
 * shape BookListAdapter reads. fetchRecommendList only forwards to fetchList.
 */
package app.feed.resource.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.gartetor.scholarship.document.BookInfo;

import app.util.HttpFetcher;

/**
 * Fetches a recommended list ({"list":[...]}) and turns each item into a row {"hotBook": BookInfo}.
 * One parser serves books, journals and newspapers; a missing key reads as "". No answer gives null.
 */
public class DataFetcher {

	public static List<Map<String, Object>> fetchRecommendList(String url) throws IOException, JSONException {
		return fetchList(url);
	}

	public static List<Map<String, Object>> fetchList(String url) throws IOException, JSONException {
		String body = HttpFetcher.fetch(url);
		// No body gives null, which callers can tell apart from an empty list.
		if (body == null) {
			return null;
		}
		// A body without a "list" array, or any item that is not an object, throws JSONException,
		// and then no rows are returned at all.
		JSONArray items = new JSONObject(body).getJSONArray("list");
		ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// Every item fills all eleven fields whatever the channel, and the adapter later reads
		// only those its channel needs. Item order is kept.
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			BookInfo book = new BookInfo();
			book.setTitle(item.optString("title"));
			book.setAuthor(item.optString("author"));
			book.setPublisher(item.optString("publisher"));
			book.setPublishDate(item.optString("publishDate"));
			book.setCoverUrl(item.optString("coverUrl"));
			book.setDxNumber(item.optString("dxNumber"));
			book.setDetailUrl(item.optString("detailUrl"));
			book.setJournalId(item.optString("journalId"));
			book.setNewspaperId(item.optString("newspaperId"));
			book.setSummary(item.optString("summary"));
			book.setLatestIssue(item.optString("latestIssue"));
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("hotBook", book);
			rows.add(row);
		}
		return rows;
	}
}
