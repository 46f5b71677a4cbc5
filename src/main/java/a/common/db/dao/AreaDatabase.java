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

    public void save(AreaInfo area) {
        JSONArray values = new JSONArray();
        values.put(area.id).put(area.logoPath).put(area.name).put(area.host).put(area.ip).put(area.port)
                .put(area.domain).put(area.contextPath).put(area.libraryPath).put(area.fileServerPath);
        prefs.edit().putString(String.valueOf(area.id), values.toString()).apply();
    }
}
