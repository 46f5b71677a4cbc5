/*
 * Reports whether a string is null or has no characters.
 */
package app.common.core.text;

public class TextUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
