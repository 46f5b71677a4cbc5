package app.feed.resource;

/**
 * The resource channels of the search tab; a channel's id is its tab position:
 * 0 book, 1 chapter, 2 journal, 3 newspaper, 4 video, 5 thesis.
 */
public class ChannelConfig {
    public static final int[] CHANNEL_IDS = {0, 1, 2, 3, 4, 5};
    public static final int[] CHANNEL_ORDER = CHANNEL_IDS;
    public static final int CHANNEL_COUNT = 6;
    public static boolean useDefaultChannel;
    public static boolean showWelcome;
    public static String webViewerClass;
}
