package app.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.prefs.UserPrefs;
import app.main.data.AppPrefs;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscribed channels of each school and user, in order, kept in SharedPreferences as a
 * JSON array per (school, user). A logged-out user (empty uid) is "guest". Every change sets
 * AppPrefs' last sync time, which makes the home screens reload.
 */
public class DataManager {
    private static final Object LOCK = new Object();
    private final Context context;
    private final SharedPreferences prefs;

    private DataManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("subscriptions", Context.MODE_PRIVATE);
    }

    // The data live in the preferences file, so a fresh handle per call is enough.
    public static DataManager getInstance(Context context) {
        return new DataManager(context);
    }

    private static String key(int schoolId, String uid) {
        return schoolId + "/" + (uid == null || uid.length() == 0 ? "guest" : uid);
    }

    private JSONArray load(String key) {
        try {
            return new JSONArray(prefs.getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private void store(String key, JSONArray list) {
        prefs.edit().putString(key, list.toString()).apply();
        AppPrefs.setLastSyncTime(context, System.currentTimeMillis());
    }

    private static int indexOf(JSONArray list, String uuid) {
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optString("uuid").equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    /** Adds the channel at the end, or replaces the stored one with the same uuid in place. */
    public void addChannel(RssChannelInfo c, int schoolId, String uid) {
        synchronized (LOCK) {
            String key = key(schoolId, uid);
            JSONArray list = load(key);
            JSONObject o = new JSONObject();
            try {
                o.put("uuid", c.uuid).put("channelName", c.channelName).put("resourceType", c.resourceType)
                        .put("coverUrl", c.coverUrl).put("title", c.title).put("url", c.url)
                        .put("loginRequired", c.loginRequired).put("viewerType", c.viewerType)
                        .put("message", c.message).put("status", c.status).put("flag", c.flag)
                        .put("cataId", c.cataId).put("cataName", c.cataName).put("addState", c.addState);
                int i = indexOf(list, c.uuid);
                list.put(i < 0 ? list.length() : i, o);
            } catch (JSONException e) {
                return;
            }
            store(key, list);
        }
    }

    public List<RssCollectionsInfo> getChannels(int schoolId, String uid) {
        JSONArray list;
        synchronized (LOCK) {
            list = load(key(schoolId, uid));
        }
        List<RssCollectionsInfo> result = new ArrayList<RssCollectionsInfo>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            RssCollectionsInfo r = new RssCollectionsInfo();
            r.uuid = text(o, "uuid");
            r.channelName = text(o, "channelName");
            r.resourceType = o.optInt("resourceType");
            r.coverUrl = text(o, "coverUrl");
            r.title = text(o, "title");
            r.url = text(o, "url");
            r.loginRequired = o.optInt("loginRequired");
            r.viewerType = o.optInt("viewerType");
            r.message = text(o, "message");
            r.status = o.optInt("status");
            r.flag = o.optInt("flag");
            r.cataId = text(o, "cataId");
            r.cataName = text(o, "cataName");
            r.addState = o.optInt("addState");
            result.add(r);
        }
        return result;
    }

    // An absent (null) value reads back as null.
    private static String text(JSONObject o, String name) {
        return o.isNull(name) ? null : o.optString(name);
    }

    /** Puts the stored channels in the order of ids; channels not named keep their order, after them. */
    public void saveChannelOrder(List<String> ids, int schoolId, String uid) {
        synchronized (LOCK) {
            String key = key(schoolId, uid);
            JSONArray list = load(key);
            JSONArray ordered = new JSONArray();
            for (String id : ids) {
                int i = indexOf(list, id);
                if (i >= 0 && indexOf(ordered, id) < 0) {
                    ordered.put(list.optJSONObject(i));
                }
            }
            for (int i = 0; i < list.length(); i++) {
                if (indexOf(ordered, list.optJSONObject(i).optString("uuid")) < 0) {
                    ordered.put(list.optJSONObject(i));
                }
            }
            if (!ordered.toString().equals(list.toString())) {
                store(key, ordered);
            }
        }
    }

    public void removeChannel(String id, int schoolId, String uid) {
        synchronized (LOCK) {
            String key = key(schoolId, uid);
            JSONArray list = load(key);
            int i = indexOf(list, id);
            if (i >= 0) {
                list.remove(i);
                store(key, list);
            }
        }
    }

    /** Records whose subscriptions the school now shows ("guest" when logged out). */
    public void saveUserType(String user, int schoolId) {
        synchronized (LOCK) {
            String key = "user/" + schoolId;
            if (!user.equals(prefs.getString(key, null))) {
                prefs.edit().putString(key, user).apply();
                AppPrefs.setLastSyncTime(context, System.currentTimeMillis());
            }
        }
    }

    /** Whether the user (guest when userId is empty) subscribes to uuid in the current school. */
    public boolean isSubscribed(String uuid, String userId, String userName) {
        synchronized (LOCK) {
            return indexOf(load(key(UserPrefs.getSchoolId(context), userId)), uuid) >= 0;
        }
    }
}
