package app.lib.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateParser {
    /**
     * Milliseconds of a date in the given format, -1 when it does not parse.
     */
    public static long parseDate(String text, String format) {
        try {
            return new SimpleDateFormat(format, Locale.US).parse(text).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Milliseconds after midnight of a time "HH:mm", -1 when it does not parse.
     */
    public static long parseTime(String text) {
        try {
            String[] parts = text.split(":");
            int hours = Integer.parseInt(parts[0]);
            int minutes = Integer.parseInt(parts[1]);
            if (hours < 0 || hours > 23 || minutes < 0 || minutes > 59) {
                return -1;
            }
            return (hours * 60L + minutes) * 60000L;
        } catch (Exception e) {
            return -1;
        }
    }
}
