/*
 * Blank checks, comma joining and integer parsing. The two parse methods forward to AppUtils, so
 * their edge behavior is decided there.
 */
package unnamed;

/**
 * 字符串的空判断、拼接和安全的数字转换
 */
public class StringUtils {

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** 以逗号拼接，跳过 null */
    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (part == null) {
                    continue;
                }
                // A comma goes in only after something has been written, so join(null, "a", "b")
                // gives "a,b". A leading "" adds nothing, but "" in the middle gives "a,,b".
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static int parseIntOrDefault(String s, int defaultValue) {
        return AppUtils.parseIntOrDefault(s, defaultValue);
    }

    public static int parseIntSafe(String s) {
        return AppUtils.parseIntSafe(s);
    }
}
