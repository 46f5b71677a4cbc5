package app.map.util;

import android.os.Environment;

/** Stand-in for the map SDK's storage path helper. */
public class PathUtil {
    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
