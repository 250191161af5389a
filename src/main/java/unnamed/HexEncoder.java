/*
 * Turns each byte into two lower-case hex digits, high half first, so n bytes give 2n characters.
 */
package unnamed;

/**
 * Lower-case hexadecimal text of bytes ("" for null).
 */
public class HexEncoder {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The 0xF mask drops the sign bits a negative byte brings into the shift; for example
            // -85 (0xAB) gives 'a' then 'b'.
            out[i * 2] = DIGITS[(data[i] >> 4) & 0xF];
            out[i * 2 + 1] = DIGITS[data[i] & 0xF];
        }
        return new String(out);
    }
}
