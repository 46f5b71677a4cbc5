package app.feed.cache;

import java.io.File;

import lib.common.config.LibConfig;

/**
 * Cached channel covers and icons: one file per key under the app's data folder.
 */
public class CacheFileUtils {

    public static String getCachePath(String key) {
        return getCoverPath(key);
    }

    /** The file for the key (its folder made), or "" for an empty key or no storage. */
    public static String getCoverPath(String key) {
        if (key == null || key.length() == 0 || LibConfig.appDataDir == null) {
            return "";
        }
        File dir = new File(LibConfig.appDataDir, "covers");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        return new File(dir, key).getAbsolutePath();
    }
}
