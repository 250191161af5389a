package unnamed;

/**
 * String helpers.
 */
public class StringHelper {
    /** "" for null. */
    public static String safeString(String value) {
        return value == null ? "" : value;
    }
}
