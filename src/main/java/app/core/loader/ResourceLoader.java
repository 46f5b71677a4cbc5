/*
 * Fetches one content-centre page URL on a background AsyncTask and parses the JSON body. Each
 * parsed item is streamed to the AsyncLoadTask listener on the main thread, and the page figures
 * are handed over at the end. The listener is captured when load is called, so setTaskListener
 * must come first. setDataManager is optional and only affects a channel's add state.
 */
package app.core.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.gartetor.document.IResourceInfo;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.WebAppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.data.DataManager;
import app.core.model.PageResult;
import app.core.prefs.UserPrefs;
import app.core.task.AsyncLoadTask;
import app.util.HttpFetcher;

/**
 * Loads one list page of the content centre: {"pageCount", "totalCount", "list"}. Each item goes
 * to the listener's onUpdateProgress, then the PageResult to onPostExecute (0 pages on failure).
 * Every load runs in a task of its own, so a loader can be used again.
 */
public class ResourceLoader {
    private final Context context;
    private DataManager dataManager;
    private AsyncLoadTask taskListener;
    private boolean loading;

    public ResourceLoader(Context context) {
        // Only the application context is kept, so a running task holds no activity; it is used
        // for UserPrefs reads.
        this.context = context.getApplicationContext();
    }

    public void setDataManager(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void setTaskListener(AsyncLoadTask taskListener) {
        this.taskListener = taskListener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** params[0] is the page URL; params[1], when given, the page's resource type. */
    public void load(String[] params) {
        // Each call builds a new PageTask with whatever listener is set at that moment and hands
        // it the URL from params[0].
        new PageTask(taskListener).execute(params[0]);
    }

    class PageTask extends AsyncTask<String, IResourceInfo, PageResult> {
        private final AsyncLoadTask listener;

        PageTask(AsyncLoadTask listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            listener.onPreExecute();
        }

        @Override
        protected PageResult doInBackground(String... urls) {
            // A null body gives PageResult(0, 0), so the listener still receives onPostExecute
            // after a failed fetch.
            String body = HttpFetcher.fetch(urls[0]);
            if (body == null) {
                return new PageResult(0, 0);
            }
            try {
                JSONObject page = new JSONObject(body);
                JSONArray list = page.optJSONArray("list");
                // A missing list yields no items. An entry that is not an object throws, which
                // ends the load with PageResult(0, 0), yet items published before it stay
                // delivered.
                for (int i = 0; list != null && i < list.length(); i++) {
                    publishProgress(parseItem(list.getJSONObject(i)));
                }
                // Missing counts read as 0 through optInt.
                return new PageResult(page.optInt("pageCount"), page.optInt("totalCount"));
            } catch (JSONException e) {
                return new PageResult(0, 0);
            }
        }

        @Override
        protected void onProgressUpdate(IResourceInfo... items) {
            // publishProgress is always called with exactly one item, so items[0] is the whole
            // batch.
            listener.onUpdateProgress(items[0]);
        }

        @Override
        protected void onPostExecute(PageResult result) {
            listener.onPostExecute(result);
        }
    }

    /** appId: a web app; uuid: a channel, marked added when subscribed; else a catalog. */
    IResourceInfo parseItem(JSONObject item) {
        // Keys are checked in order, so an item with both appId and uuid becomes a web app.
        if (item.has("appId")) {
            return new WebAppInfo(item.optString("appId"), item.optString("appName"),
                    item.optString("logoUrl"), item.optBoolean("webApp"), item.optString("url"));
        }
        if (item.has("uuid")) {
            RssChannelInfo channel = new RssChannelInfo();
            channel.setUuid(item.optString("uuid"));
            channel.setChannelName(item.optString("channelName"));
            channel.coverUrl = item.optString("coverUrl");
            channel.setResourceType(item.optInt("resourceType"));
            channel.setCataId(item.optString("cataId"));
            // Without a DataManager, every channel gets state 0. With one, the channel gets 2 when
            // the current user in the current school subscribes to its uuid.
            boolean added = dataManager != null && dataManager.isSubscribed(channel.getUuid(),
                    UserPrefs.getUserId(context), UserPrefs.getUserName(context));
            channel.setAddState(added ? 2 : 0);
            return channel;
        }
        // An item with neither key becomes a catalog; its missing fields read as empty strings or
        // 0.
        return new RssCataInfo(item.optString("cataId"), item.optString("cataName"),
                item.optString("url"), item.optInt("resourceType"));
    }
}
