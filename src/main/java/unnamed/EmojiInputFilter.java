/*
 * Removes emoji from text as it is typed: filter copies the kept characters only after the first
 * emoji turns up, and isEmojiChar decides which single chars count besides surrogate halves.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that drops emoji (surrogate pairs and the symbol blocks they live in) from typed
 * text, keeping the rest.
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays null while no emoji has been seen, so returning null tells Android to accept the
        // source as typed.
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean emoji = Character.isSurrogate(c) || isEmojiChar(c);
            if (emoji) {
                if (kept == null) {
                    // At the first emoji, everything before it is copied once, and later non-emoji
                    // chars are appended one by one. For example, "a", a surrogate pair, then "b"
                    // gives "ab".
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        return kept == null ? null : kept.toString();
    }

    public static boolean isEmojiChar(char c) {
        return (c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0x200D || c == 0xFE0F || (c >= 0x2190 && c <= 0x21FF && c != 0x2192);
    }
}
