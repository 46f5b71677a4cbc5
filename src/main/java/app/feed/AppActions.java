package app.feed;

/**
 * Intent actions of screens that replace the built-in school picker and login screen. Null, the
 * default, means the built-in activities are started.
 */
public class AppActions {
    public static String schoolSelectAction = null;
    public static String loginAction = null;
}
