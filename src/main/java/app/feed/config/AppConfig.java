package app.feed.config;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings: the flags the Application assigns in its static block, and the handlers
 * that screens register while they live.
 */
public class AppConfig {
    public static String loginActivityClass;
    public static boolean logEnabled;
    public static boolean cacheEnabled;
    public static boolean updateEnabled;
    public static boolean guestEnabled;
    public static boolean showSplash;
    public static boolean autoLogin;
    public static boolean enableSync;

    private static final AppConfig instance = new AppConfig();
    private final List<Handler> handlers = new ArrayList<Handler>();

    public static AppConfig getInstance() {
        return instance;
    }

    public void register(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public int getPageSize() {
        return 20;
    }
}
