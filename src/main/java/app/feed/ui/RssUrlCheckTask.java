/*
 * Checks a feed URL with the server and reports the outcome through the add-feed screen's handler.
 * Code 1 carries error text for any failure. Code 3 carries the whole raw response once the reply
 * has a non-zero result and a msg object with a non-empty uuid. Each path, including the exception
 * path, ends by sending one message.
 */
package app.feed.ui;

import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.ui.AddRssActivity;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

import app.core.ApiUrls;
import app.util.HttpFetcher;

/**
 * 检测RSS URL的线程
 */
public class RssUrlCheckTask implements Runnable {

    public final AddRssActivity activity;
    public final String url;

    public RssUrlCheckTask(AddRssActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // A missing or blank category id fails before any network call, because the request
            // cannot be built without it.
            if (AddRssActivity.getCataId(activity) == null || AddRssActivity.getCataId(activity).trim().equals("")) {
                AddRssActivity.getHandler(activity).obtainMessage(1,
                        activity.getString(R.string.add_rss_check_error)).sendToTarget();
                return;
            }

            String encodeUrl = url;
            if (!encodeUrl.startsWith("http")) {
                encodeUrl = "http://" + url;
            }
            // Category id and the encoded URL fill the format in that order.
            String checkUrl = String.format(Locale.getDefault(), ApiUrls.rssAddUrl, AddRssActivity.getCataId(activity), URLEncoder.encode(encodeUrl, "utf-8"));
            // The URL is percent-encoded as UTF-8 before being inserted, so its own slashes and
            // query marks stay inside a single parameter.
            String response = HttpFetcher.fetch(checkUrl);
            // An empty or blank body is treated as a failure, the same as an exception.
            if (response == null || response.trim().equals("")) {
                AddRssActivity.getHandler(activity).obtainMessage(1,
                        activity.getString(R.string.add_rss_check_error)).sendToTarget();
                return;
            }
            JSONObject resJo = new JSONObject(response);
            // optInt returns 0 when result is missing or not a number, so a missing field counts
            // as failure. The server's errorMsg is shown when present, otherwise the generic text.
            if (resJo.optInt("result") == 0) {
                String errorMessage = resJo.optString("errorMsg", activity.getString(R.string.add_rss_check_error));
                AddRssActivity.getHandler(activity).obtainMessage(1, errorMessage).sendToTarget();
                return;
            }

            JSONObject resultJo = resJo.optJSONObject("msg");
            String uuid = resultJo.optString("uuid");
            // Even a successful reply fails unless msg carries a non-empty uuid.
            if (resultJo == null || uuid == null || uuid.trim().equals("")) {
                AddRssActivity.getHandler(activity).obtainMessage(1,
                        activity.getString(R.string.add_rss_check_error)).sendToTarget();
                return;
            }

            // The full response string is passed on, not the parsed objects.
            AddRssActivity.getHandler(activity).obtainMessage(3, response).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            // Network errors, bad JSON and any other exception all end in the generic check error.
            AddRssActivity.getHandler(activity).obtainMessage(1,
                    activity.getString(R.string.add_rss_check_error)).sendToTarget();
        }
    }
}
