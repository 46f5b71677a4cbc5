package app.core.api.util;

/** Stand-in for the map SDK's host-app info. */
public class AppInfo {
    public static String getPackageName() {
        return "com.gartetor.zhihuiyixueyuan";
    }
}
