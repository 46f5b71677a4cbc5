package a.common.db.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartetor.school.document.AreaInfo;

import org.json.JSONArray;

/**
 * Areas by id, in SharedPreferences: each record is a JSON array of the constructor values.
 * save inserts or replaces.
 */
public class AreaDatabase {
    private final SharedPreferences prefs;

    private AreaDatabase(Context context) {
        prefs = context.getSharedPreferences("areas", Context.MODE_PRIVATE);
    }

    // The records live in the preferences file, so a fresh handle per call is enough.
    public static AreaDatabase getInstance(Context context) {
        return new AreaDatabase(context);
    }

    public void save(AreaInfo a) {
        JSONArray values = new JSONArray();
        values.put(a.id).put(a.logoPath).put(a.name).put(a.host).put(a.ip).put(a.port)
                .put(a.domain).put(a.contextPath).put(a.libraryPath).put(a.fileServerPath);
        prefs.edit().putString(String.valueOf(a.id), values.toString()).apply();
    }
}
