package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    /** The date in text of the given pattern; null when empty or not in that form. */
    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** "刚刚", "5分钟前", ... as {@link TimeUtils#formatRelativeTime(long)} words it. */
    public static String formatRelativeTime(long timeMillis) {
        return TimeUtils.formatRelativeTime(timeMillis);
    }
}
