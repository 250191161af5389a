/*
 * Returns a spannable copy of text in which every occurrence of each non-empty word is coloured.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Text span helpers. */
public final class SpanUtils {

    private SpanUtils() {
    }

    /** text with every occurrence of each word coloured color. */
    public static CharSequence highlight(int color, String text, String[] words) {
        // A null text gives an empty builder, and a null words array leaves the text uncoloured.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || words == null) {
            return builder;
        }
        for (String word : words) {
            // An empty word would match at every index and never move the search forward, so it is
            // skipped.
            if (word == null || word.isEmpty()) {
                continue;
            }
            int from = 0;
            int index;
            // The search resumes after each match, so matches never overlap: "aa" in "aaa" colours
            // only 0..2.
            while ((index = text.indexOf(word, from)) >= 0) {
                // A new span is made for each match, because setting the same span object again
                // would move it instead of adding a second range.
                builder.setSpan(new ForegroundColorSpan(color), index, index + word.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = index + word.length();
            }
        }
        return builder;
    }
}
