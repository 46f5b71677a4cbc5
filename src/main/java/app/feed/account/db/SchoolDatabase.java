package app.feed.account.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartetor.school.document.SchoolInfo;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Schools by id, in SharedPreferences: each record is a JSON array of the 15 constructor values.
 * save inserts or replaces.
 */
public class SchoolDatabase {
    private final SharedPreferences prefs;

    private SchoolDatabase(Context context) {
        prefs = context.getSharedPreferences("schools", Context.MODE_PRIVATE);
    }

    // The records live in the preferences file, so a fresh handle per call is enough.
    public static SchoolDatabase getInstance(Context context) {
        return new SchoolDatabase(context);
    }

    public void save(SchoolInfo school) {
        JSONArray a = new JSONArray();
        a.put(school.id).put(school.getName()).put(school.logoUrl).put(school.homepage).put(school.domain).put(school.areaId)
                .put(school.type).put(school.address).put(school.phone).put(school.email).put(school.intro).put(school.sort)
                .put(school.extra1).put(school.extra2).put(school.extra3);
        prefs.edit().putString(String.valueOf(school.id), a.toString()).apply();
    }

    /** null when no school has this id. */
    public SchoolInfo getSchool(int id) {
        String stored = prefs.getString(String.valueOf(id), null);
        if (stored == null) {
            return null;
        }
        try {
            JSONArray a = new JSONArray(stored);
            return new SchoolInfo(a.getInt(0), text(a, 1), text(a, 2), text(a, 3), text(a, 4),
                    a.getInt(5), a.getInt(6), text(a, 7), text(a, 8), text(a, 9), text(a, 10),
                    a.getInt(11), text(a, 12), text(a, 13), text(a, 14));
        } catch (JSONException e) {
            return null;
        }
    }

    // A null value was stored as JSON null.
    private static String text(JSONArray a, int i) {
        return a.isNull(i) ? null : a.optString(i);
    }
}
