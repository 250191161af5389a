package unnamed;

import android.content.Context;

import com.ixraro.zb.ZZBUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time helpers: formatting, parsing and interval checks. */
public class TimeUtil {

    /** Pattern of the date-time strings the server sends (e.g. the close-word window). */
    public static final String pattern = "yyyy-MM-dd HH:mm:ss";

    /** "MM-dd HH:mm" of a timestamp in milliseconds. */
    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(timeMillis));
    }

    /** Local time corrected by the stored server offset. */
    public static long getCurrentTimeMillis(Context context) {
        return ZZBUtil.getCurrentTime();
    }

    public static boolean isSameDay(long time1, long time2) {
        return DateUtils.isSameDay(time1, time2);
    }

    /** True when more than {@code minutes} whole minutes lie between the two times. */
    public static boolean isIntervalPassed(long oldTime, long newTime, long minutes) {
        return (newTime - oldTime) / 60000L > minutes;
    }

    /** Same as isIntervalPassed. */
    public static boolean isExpired(long oldTime, long newTime, long minutes) {
        return isIntervalPassed(oldTime, newTime, minutes);
    }

    /** Milliseconds of a time string in the given pattern; 0 when it cannot be parsed. */
    public static long parseTime(String pattern, String time) {
        return StringUtil.parseTime(time, pattern);
    }
}
