package app.core;

/**
 * The one table of the app's remote addresses. All of them are on the app's own host; a run
 * reaches the server behind them through the JVM's HTTP proxy setting.
 */
public class ApiUrls {

    public static String host = "m.library.example";
    public static String ip = "127.0.0.1";
    public static String port = "80";
    public static String domain = "library.example";
    public static String contextPath = "/apis";
    public static String libraryPath = "/library";
    public static String fileServerPath = "/files";
    public static String APP_KEY = "zhihuiyixueyuan";

    private static final String BASE = "http://m.library.example";

    /** Content-centre root: product, uploader, user, version, platform, density; page = p_a_g_e. */
    public static String RSS_CATALOG_URL = BASE
            + "/cc/catalog?pid=%s&uploader=%s&uid=%s&ver=%s&pf=%s&dpi=%s&page=p_a_g_e";
    public static String COVER_BASE_URL = BASE + "/covers/";
    /** Catalog id, page index. */
    public static String VIDEO_LIST_URL = BASE + "/cc/videos?cataId=%s&page=%s";

    public static String LEARNING_PROCESS = BASE + "/pages/learning.html";
    public static String BOOK_CATEGORY_URL = BASE + "/apis/category?channel=book";
    public static String JOURNAL_CATEGORY_URL = BASE + "/apis/category?channel=journal";
    public static String VIDEO_CATEGORY_URL = BASE + "/apis/category?channel=video";
    public static String NEWSPAPER_CATEGORY_URL = BASE + "/apis/category?channel=newspaper";
    /** GBK-encoded keyword. */
    public static String CHAPTER_SEARCH_URL = BASE + "/apis/search?channel=chapter&kw=%s";
    public static String THESIS_SEARCH_URL = BASE + "/apis/search?channel=thesis&kw=%s";

    /** Product id. */
    public static String URL_CHECK_UPDATE = BASE + "/apis/version?pid=%s";
    /** Channel name. */
    public static String channelIconSearchUrl = BASE + "/apis/icon?name=%s";
    /** User id: the user's message and unread counts. */
    public static String UNREAD_COUNTS_URL = BASE + "/apis/unread?uid=%s";

    /** Page size. */
    public static String JOURNAL_URL = BASE + "/apis/ird/reco.jspx?channel=journal&start=1&end=%d";
    public static String NEWSPAPER_URL = BASE + "/apis/ird/reco.jspx?channel=newspaper&start=1&end=%d";
    public static String VIDEO_CATEGORY_LIST_URL = BASE + "/apis/ird/reco.jspx?channel=video&start=1&end=%d";

    /** Catalog id, then the feed URL as given (kept last). */
    public static String rssAddUrl = BASE + "/rss/add?cataid=%s&url=%s";
    public static String libraryNearBaseUrl = BASE + "/apis/corp/near.jspx";
    /** Longitude, latitude. */
    public static String libraryNearUrl = BASE + "/apis/corp/near.jspx?lng=%s&lat=%s";

    public static String SHAKE_URL = BASE + "/pages/shake.html";
}
