/*
 * Static, stateless helpers: one hashes text to a hex MD5 string, and one parses integers,
 * returning 0 instead of throwing.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * 论坛签名用的字符串工具：encode 为 UTF-8 内容的 MD5（32 位小写十六进制）
 */
public class StringEncoder {

    public static String encode(String text) {
        // null hashes like the empty string, so missing text never throws.
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte yields two hex digits, high nibble first, and masking with 0xf drops
                // the sign bits, so byte -1 (0xff) gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this is reached only in an
            // unexpected environment.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 非数字（或为空）时返回 0
     */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed first, so " 42 " gives 42. Out-of-range input such as
            // "99999999999" also yields 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
