/*
 * Converts between millisecond timestamps and display strings using shared SimpleDateFormat fields
 * in the default locale and time zone. The relative formatters compare the day string of the
 * target time with the current clock. From that they choose a time-only, yesterday, month-day or
 * full-date form, and formatRelative adds a Chinese period-of-day label from getDayPeriod. On bad
 * input the parsing helpers return an empty string, zero or the input text instead of throwing.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式转换
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * Several patterns appear under more than one name, such as dateFormat_5 and dateTimeFormat,
     * or dateFormat_8, dateFormat_12 and compactDayFormat.
     */
    public static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    public static SimpleDateFormat timeFormat_1 = new SimpleDateFormat("HH:mm");
    private final static SimpleDateFormat timeFormat_2 = new SimpleDateFormat("mm:ss");
    public static SimpleDateFormat dateFormat_1 = new SimpleDateFormat("yyyy年MM月dd日");
    private final static SimpleDateFormat dateFormat_2 = new SimpleDateFormat("MM月dd日 HH:mm");
    public static SimpleDateFormat dateFormat_3 = new SimpleDateFormat("MM-dd HH:mm");
    private final static SimpleDateFormat dateFormat_4 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat dateFormat_5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat dateFormat_6 = new SimpleDateFormat("yyyyMMddHHmmss");
    private final static SimpleDateFormat dateFormat_7 = new SimpleDateFormat("yyyy年MM月dd日HH时");
    private final static SimpleDateFormat dateFormat_8 = new SimpleDateFormat("yyyyMMdd");
    private final static SimpleDateFormat dateFormat_9 = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
    private final static SimpleDateFormat dateFormat_10 = new SimpleDateFormat("MM月dd日");
    public static SimpleDateFormat dateFormat_11 = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat dateFormat_12 = new SimpleDateFormat("yyyyMMdd");
    public static SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    public static SimpleDateFormat compactDayFormat = new SimpleDateFormat("yyyyMMdd");
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private final static SimpleDateFormat dateFormat_13 = new SimpleDateFormat("MM月dd日 HH:mm:ss");
    private final static SimpleDateFormat dateFormat_14 = new SimpleDateFormat("yyyy年M月d日");
    private final static SimpleDateFormat dateFormat_15 = new SimpleDateFormat("M月d日");
    private final static SimpleDateFormat dateFormat_20 = new SimpleDateFormat("MM/dd HH:mm");
    private final static SimpleDateFormat dateFormat_21 = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
    private final static SimpleDateFormat dateFormat_22 = new SimpleDateFormat("MM/dd");
    private final static SimpleDateFormat dateFormat_23 = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * The embedded newlines stack month and day vertically around 月, so month 3 day 5 prints as
     * three lines: 3, 月, 5.
     */
    private final static SimpleDateFormat dateFormat_24 = new SimpleDateFormat("M\n月\nd");
    private final static SimpleDateFormat dateFormat_25 = new SimpleDateFormat("MM.dd");
    private final static SimpleDateFormat dateFormat_26 = new SimpleDateFormat("yyyy/MM/dd");

    public static String formatTime(long time) {
        return timeFormat_1.format(time);
    }

    /**
     * Each call splices the period label into a new pattern. Its Chinese characters are not
     * pattern letters, so they print literally. A message at 08:30 today gives 上午08:30, yesterday
     * gives 昨天 上午08:30, earlier this year gives the MM-dd 上午08:30 form, and another year gives the
     * yyyy-MM-dd 上午08:30 form.
     */
    public static String formatRelative(long timeInMillis) {
        long nowTs = System.currentTimeMillis();

        String[] nowTime = timeFormat_1.format(new Date(timeInMillis)).split(":");
        String hhTime = "";
        if (nowTime.length == 2) {
            hhTime = getDayPeriod(Integer.parseInt(nowTime[0]), Integer.parseInt(nowTime[1]));
        }

        String now = dateFormat_11.format(nowTs);
        // Yesterday is the calendar day of now minus exactly 24 hours, compared as yyyy-MM-dd
        // text.
        String yesterday = dateFormat_11.format(nowTs - 24 * 60 * 60 * 1000);

        String msgDate = dateFormat_11.format(timeInMillis);

        if (now.equals(msgDate)) {
            return new SimpleDateFormat(hhTime + "HH:mm").format(timeInMillis);
        } else if (msgDate.equals(yesterday)) {
            return new SimpleDateFormat("昨天 " + hhTime + "HH:mm").format(timeInMillis);
        } else {
            String currentYear = yearFormat.format(nowTs);
            String messageYear = yearFormat.format(timeInMillis);
            if (currentYear.equals(messageYear)) {
                return new SimpleDateFormat("MM-dd " + hhTime + "HH:mm").format(timeInMillis);
            } else {
                return new SimpleDateFormat("yyyy-MM-dd " + hhTime + "HH:mm").format(timeInMillis);
            }
        }

    }

    public static String formatDateTime(long time) {
        return dateFormat_5.format(time);
    }

    public static String formatChineseDate(long timeStamp) {
        Date dat = new Date(timeStamp);
        return dateFormat_1.format(dat);
    }

    /**
     * A different year gives yyyy-MM-dd, today gives HH:mm, and any other day this year gives
     * MM-dd HH:mm.
     */
    public static String formatSmart(long time) {
        String yearTime = yearFormat.format(System.currentTimeMillis());
        String year = yearFormat.format(time);
        if (!yearTime.equals(year)) {
            return dateFormat_11.format(time);
        } else {
            String dayTime = dateFormat_11.format(System.currentTimeMillis());
            String day = dateFormat_11.format(time);
            if (dayTime.equals(day)) {
                return timeFormat_1.format(time);
            } else {
                return dateFormat_3.format(time);
            }
        }
    }

    /**
     * Converts yyyyMMdd text to yyyy-MM-dd; text that cannot be parsed yields an empty string.
     */
    public static String compactToDay(String str) {
        Date date = null;
        try {
            date = dateFormat_12.parse(str);
        } catch (ParseException e) {
            // ignored
        }
        if (date == null) {
            return "";
        }
        return dateFormat_11.format(date.getTime());
    }

    /**
     * Returns 0 when parsing fails, which looks the same as the epoch itself.
     */
    public static long parseMillis(SimpleDateFormat dateFormat, String dateStr) {
        Date data = null;
        try {
            data = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            // ignored
        }
        if (data == null) {
            return 0;
        } else {
            return data.getTime();
        }
    }

    /**
     * Dividing by 1000 before adding drops the milliseconds, so the offset works in whole seconds;
     * an offset of 3600 moves the result one hour later. Input that cannot be parsed gives an
     * empty string.
     */
    public static String shiftDate(String dateStr,
                                   SimpleDateFormat dateFormat,
                                   long offsetSeconds,
                                   SimpleDateFormat targetFormat) {
        try {
            Date d = dateFormat.parse(dateStr);
            long newTime = (d.getTime() / 1000 + offsetSeconds) * 1000;
            return targetFormat.format(newTime);
        } catch (ParseException e) {
            // ignored
        }
        return "";
    }

    /**
     * The gap is truncated to whole minutes and must strictly exceed the limit. With expiredMins
     * 1, 119999 ms becomes 1 minute and returns false, while 120000 ms becomes 2 and returns true.
     */
    public static boolean isTimedOut(long oldTimestamp, long newTimestamp, long expiredMins) {
        long timeStamp = newTimestamp - oldTimestamp;
        try {
            timeStamp /= 1000;
            timeStamp /= 60;
            return timeStamp > expiredMins;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Days are compared as yyyy-MM-dd text in the default time zone, so argument order makes no
     * difference.
     */
    public static boolean isSameDay(long timestamp1, long timestamp2) {
        try {
            String date1 = dateFormat_11.format(timestamp2);
            String date2 = dateFormat_11.format(timestamp1);
            return date1.equals(date2);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only the hour decides the label; m is never read. Hours outside 0 to 23 return an empty
     * string.
     */
    public static String getDayPeriod(int h, int m) {
        if (h >= 0 && h < 7) {
            return "凌晨";
        } else if (h >= 7 && h < 12) {
            return "上午";
        } else if (h >= 12 && h < 13) {
            return "中午";
        } else if (h >= 13 && h < 19) {
            return "下午";
        } else if (h >= 19 && h < 24) {
            return "晚上";
        } else {
            return "";
        }
    }


    /** The time (ms) in the given pattern. */
    public static String format(long time, String pattern) {
        // Builds a new formatter with Locale.CHINA on each call, unlike the shared fields.
        return new SimpleDateFormat(pattern, java.util.Locale.CHINA).format(new java.util.Date(time));
    }

    public static String formatDate(long time, String pattern) {
        return format(time, pattern);
    }

    /** A time given as millisecond text in the pattern; other text is returned unchanged. */
    public static String formatDate(String time, String pattern) {
        // Null or empty input gives an empty string, and surrounding whitespace is trimmed before
        // parsing.
        if (time == null || time.isEmpty()) {
            return "";
        }
        try {
            return format(Long.parseLong(time.trim()), pattern);
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /** True when at least minutes minutes lie between last and now (ms). */
    public static boolean isIntervalPassed(long last, long now, int minutes) {
        // 60L keeps the product in long, so large minute counts cannot overflow int. Unlike
        // isTimedOut, the check is inclusive and not truncated, so exactly 60000 ms counts as
        // passed for 1 minute.
        return now - last >= minutes * 60L * 1000L;
    }

    /** Millisecond text as "yyyy年MM月dd日"; other text is returned unchanged. */
    public static String formatChineseDate(String timeStamp) {
        // Null or empty input gives an empty string; trimmed digits go through the long overload.
        if (timeStamp == null || timeStamp.isEmpty()) {
            return "";
        }
        try {
            return formatChineseDate(Long.parseLong(timeStamp.trim()));
        } catch (NumberFormatException e) {
            return timeStamp;
        }
    }
}
