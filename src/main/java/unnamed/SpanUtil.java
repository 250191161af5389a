package unnamed;

/** Text spans: highlight(color, text, words...) colours each word in text (see {@link SpanUtils}). */
public final class SpanUtil {

    private SpanUtil() {
    }

    public static CharSequence highlight(int color, String text, String... words) {
        return SpanUtils.highlight(color, text, words);
    }
}
