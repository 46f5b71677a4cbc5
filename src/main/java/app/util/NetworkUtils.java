package app.util;

public class NetworkUtils {

    /** True for null or blank text. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** True for an empty address or about:blank. */
    public static boolean isInvalidUrl(String url) {
        return isEmpty(url) || "about:blank".equalsIgnoreCase(url.trim());
    }
}
