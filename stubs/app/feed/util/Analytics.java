package app.feed.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the usage-statistics service: each event is only written to the log.
 */
public class Analytics {

    private static void log(String event) {
        Log.d("Analytics", event);
    }

    public static void logChannelOpen(Context context, String channel) { log("channelOpen " + channel); }
    public static void logChannelContent(Context context) { log("channelContent"); }
    public static void logInputIsbn(Context context) { log("inputIsbn"); }
    public static void logScan(Context context) { log("scan"); }
    public static void onEditChannels(Context context) { log("editChannels"); }
    public static void onBookCategoryClick(Context context) { log("bookCategory"); }
    public static void onJournalCategoryClick(Context context) { log("journalCategory"); }
    public static void onVideoCategoryClick(Context context) { log("videoCategory"); }
    public static void onNewspaperCategoryClick(Context context) { log("newspaperCategory"); }
    public static void onChapterSearch(Context context) { log("chapterSearch"); }
    public static void onBookSearch(Context context) { log("bookSearch"); }
    public static void onJournalSearch(Context context) { log("journalSearch"); }
    public static void onNewspaperSearch(Context context) { log("newspaperSearch"); }
    public static void onThesisSearch(Context context) { log("thesisSearch"); }
    public static void onVideoSearch(Context context) { log("videoSearch"); }
    public static void onPause(Context context) { log("pause"); }
    public static void onResume(Context context) { log("resume"); }
    public static void onOpenRssFavorite(Context context) { log("openRssFavorite"); }
    public static void onOpenScannedRecords(Context context) { log("openScannedRecords"); }
    public static void onOpenWeiboManager(Context context) { log("openWeiboManager"); }
    public static void onClearCache(Context context) { log("clearCache"); }
    public static void onPersonalCenterPause(Context context) { log("personalCenterPause"); }
    public static void onVolumeChanged(Context context) { log("volumeChanged"); }
    public static void onResourceAdded(Context context) { log("resourceAdded"); }
}
