/*
 * Null-tolerant string helpers for blank and empty checks, joining a collection, and parsing
 * numbers with 0 as the fallback.
 */
package unnamed;

import java.util.Collection;

public class StringUtils2 {
    /*
     * 功能描述: <br>
     * 〈判断是否为空〉
     */
    public static boolean isBlank(String str) {
        return null == str || "".equals(str.trim());
    }

    /*
     * 功能描述: <br>
     * 〈将集合转换成分隔符分隔的字符串〉
     */
    public static <T> String join(Collection<T> in, String tream) {
        String reStr = "";

        if (in == null || in.isEmpty()) {
            return reStr;
        }

        StringBuilder sb = new StringBuilder();
        for (T t : in) {
            if (t != null) {
                sb.append(t.toString());
                sb.append(tream);
            }

        }

        // Each non-null item is followed by tream, and the text from the last tream onward is then
        // cut. For example, [a, null, b] with "," builds "a,b," and returns "a,b". All-null input
        // returns empty.
        int last = sb.lastIndexOf(tream);
        if (-1 != last) {
            sb.delete(last, sb.length());
        }

        return sb.toString();
    }

    /**
     * Unlike isBlank, spaces count here, so " " is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /** The number in str, 0 when it is empty or not an int. */
    public static int parseIntSafe(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLongSafe(String str) {
        // Null, or text that is not a long after trimming, gives 0L.
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
