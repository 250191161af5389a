/*
 * Static helpers that turn millisecond values into display strings: dates by pattern,
 * minute:second durations and relative ages.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeUtils {

    private static final ThreadLocal<SimpleDateFormat> LOCAL = new ThreadLocal<SimpleDateFormat>() {

        @Override
        public synchronized SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };


    public static String formatDate(Long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(millis);
    }

    public static String formatDuration(long duration) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
            // UTC keeps the local zone offset out of the result, so 125000 ms prints "02:05". Only
            // minutes and seconds are shown.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return simpleDateFormat.format(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0:00";
    }

    public static String formatRelativeTime(long timeMillis) {
        long timeInterval = System.currentTimeMillis() - timeMillis;
        // Each threshold (week, day, hour, minute) must be strictly exceeded. Example: 90 minutes
        // ago is 5,400,000 ms, which is above 3,600,000 but not above 86,400,000, so 5,400,000 /
        // 3,600,000 = 1 gives "1小时前". A future time gives a negative interval and "刚刚".
        if (timeInterval > 604800000)
            return formatDate(timeMillis, "yyyy-MM-dd");
        else if (timeInterval > 86400000)
            return timeInterval / 86400000 + "天前";
        else if (timeInterval > 3600000)
            return timeInterval / 3600000 + "小时前";
        else if (timeInterval > 60000)
            return timeInterval / 60000 + "分钟前";
        else return "刚刚";
    }

}
