package unnamed;

import android.util.Base64;

/**
 * Base64 text to bytes (line breaks and padding allowed).
 */
public final class Base64Decoder {
    private Base64Decoder() {
    }

    public static byte[] decode(String text) {
        return text == null ? null : Base64.decode(text, Base64.DEFAULT);
    }
}
