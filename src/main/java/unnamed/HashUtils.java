/*
 * Returns the SHA-1 digest of a string's UTF-8 bytes as lowercase hex, or null when
 * StringUtil.isEmpty accepts the input or any exception occurs.
 */
package unnamed;

import java.security.MessageDigest;

public final class HashUtils
{
    public static String sha1Hex(final String s) {
        try {
            if (StringUtil.isEmpty(s)) {
                return null;
            }
            final MessageDigest instance = MessageDigest.getInstance("SHA-1");
            instance.update(s.getBytes("UTF-8"));
            final byte[] digest = instance.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; ++i) {
                // %02x writes each byte as two unsigned digits, so 20 digest bytes give 40
                // characters.
                sb.append(String.format("%02x", digest[i]));
            }
            return sb.toString();
        }
        catch (Exception ex) {
            return null;
        }
    }
}
