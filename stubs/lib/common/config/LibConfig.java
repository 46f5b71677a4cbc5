// Stand-in for the larger app's shared-library settings: only the fields the Application assigns
// and the app reads (appDataDir); the library itself is not part of this app.
package lib.common.config;

import android.net.Uri;

import java.io.File;

public class LibConfig {
    public static boolean debugLogEnabled;
    public static boolean flagF;
    public static File appDataDir;
    public static int defaultMode;
    public static String userAgentSsreader;
    public static String userAgentAndroid;
    public static String daoAuthority;
    public static String readerActivityClass;
    public static String packageName;
    public static String pathRequestActivityClass;
    public static String bookShelfActivityClass;
    public static String httpServiceClass;
    public static String bookDownloadManagerClass;
    public static String bookUploadManagerClass;
    public static String defaultBookShelfClass;
    public static String rssDownloadServiceClass;
    public static String settingsActivityClass;
    public static String usersDirPath;
    public static Uri booksUri;
    public static Uri bookUri;
    public static Uri simpleShelfBooksUri;
    public static Uri simpleShelfBookUri;
    public static Uri shelfBooksUri;
    public static Uri shelfBookUri;
    public static Uri bookPathUri;
}
