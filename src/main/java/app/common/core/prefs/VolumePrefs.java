package app.common.core.prefs;

import android.content.Context;

/** Stores the chosen media volume as a fraction of its maximum. */
public class VolumePrefs {

    public static void save(Context context, float fraction) {
        context.getSharedPreferences("volume", Context.MODE_PRIVATE).edit().putFloat("volume", fraction).apply();
    }
}
