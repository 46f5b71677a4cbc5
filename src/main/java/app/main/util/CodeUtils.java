package app.main.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads scanned codes: web links and ISBNs.
 */
public class CodeUtils {
	private static final Pattern ISBN = Pattern.compile("(97[89]\\d{10})|(\\d{9}[\\dXx])");

	public static boolean isUrl(String code) {
		String s = code.trim().toLowerCase();
		return s.startsWith("http://") || s.startsWith("https://");
	}

	/** The ISBN-13 or ISBN-10 in the code, hyphens and spaces ignored; null if there is none. */
	public static String parseIsbn(String code) {
		Matcher m = ISBN.matcher(code.replaceAll("[\\s-]", ""));
		return m.find() ? m.group() : null;
	}
}
