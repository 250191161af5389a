/*
 * Null-safe emptiness checks for any CharSequence.
 */
package unnamed;

/** Text checks. */
public final class TextUtil {

    private TextUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        // Null counts as empty, so isNotEmpty(null) is false.
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
