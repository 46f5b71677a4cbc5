/*
 * Thin wrappers over android.util.Log; the one-argument forms log under the fixed tag "app".
 */
package app.feed.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "app";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Unlike debug and info, there is no form with the default tag.
     */
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
