package app.util;

/**
 * Intent actions and request values shared by the screens. A null action makes the button
 * that sends it do nothing.
 */
public class IntentActions {
    public static String settingsAction;
    public static String settingsBroadcastAction;
    public static String ACTION_RELOAD;
    public static String PRODUCT_ID = "6225";
    public static String platform;
    public static String versionName;
    public static String mainActivityClass;
    public static String switchToHomeAction;
    public static int versionCode;
    public static int currentSchoolId;
    public static int toolbarStyle;
    public static int menuStyle;
}
