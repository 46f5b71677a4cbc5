package app.main.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings in SharedPreferences. The last sync time changes with every change of the
 * stored subscriptions (DataManager), which tells the home screens to reload.
 */
public class AppPrefs {
    private static final String FILE = "app_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static long getLastSyncTime(Context context) {
        return prefs(context).getLong("lastSyncTime", 0);
    }

    public static void setLastSyncTime(Context context, long time) {
        prefs(context).edit().putLong("lastSyncTime", time).apply();
    }

    /** The version the user chose not to update to; "" when none. */
    public static String getIgnoreVersion(Context context) {
        return prefs(context).getString("ignoreVersion", "");
    }

    public static void setIgnoreVersion(Context context, String version) {
        prefs(context).edit().putString("ignoreVersion", version).apply();
    }

    public static int getThemeId(Context context) {
        return prefs(context).getInt("themeId", 0);
    }

    public static boolean isNoImageMode(Context context) {
        return prefs(context).getBoolean("noImageMode", false);
    }
}
