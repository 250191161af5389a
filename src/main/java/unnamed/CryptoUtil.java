package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as upper-case hex text. All the names below give the same digest, so values made
 * by one (e.g. stored keys) match values made by another.
 */
public class CryptoUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String md5Bytes(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0xF];
                out[i * 2 + 1] = HEX[digest[i] & 0xF];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** MD5 of the UTF-8 bytes; null counts as "". */
    public static String md5(String text) {
        return md5Bytes((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }

    public static String md5Text(String text) {
        return md5(text);
    }

    public static String hash(String text) {
        return md5(text);
    }

    public static String digest(String text) {
        return md5(text);
    }

    public static String encrypt(String text) {
        return md5(text);
    }

    public static String encode(String text) {
        return md5(text);
    }
}
