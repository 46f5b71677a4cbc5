package app.common.base.util;

import java.util.Locale;

/** Byte counts as text with two decimals and a unit: 0 gives "0.00B", 1536 gives "1.50KB". */
public class FileSizeFormatter {

    public static String format(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
