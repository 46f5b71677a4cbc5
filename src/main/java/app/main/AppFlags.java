package app.main;

/** Build flags of the home screens. */
public class AppFlags {
    public static boolean loadOnStart = true;
    public static boolean schoolEdition = false;
    public static boolean schoolSyncEnabled = false;
    public static boolean showBackButton = false;
}
