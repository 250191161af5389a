/*
 * Builds byte arrays from random bytes or from primitive values, joins them and encodes them as
 * Base64, drawing all randomness from one SecureRandom created on first use.
 */
package unnamed;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

public class RandomBytes {
    public static volatile SecureRandom secureRandom;

    static {
        "0123456789ABCDEF".toCharArray();
    }

    /**
     * Double-checked locking: because the field is volatile, the fast path can skip the lock once
     * it is set, and the second null check inside the lock stops two racing threads from creating
     * two instances.
     */
    public static SecureRandom getSecureRandom() {
        if (secureRandom != null) return secureRandom;

        synchronized (RandomBytes.class) {
            if (secureRandom == null) {
                secureRandom = new SecureRandom();
            }

            return secureRandom;
        }
    }

    public static byte[] randomBytes2() {
        byte[] ret = new byte[2];
        getSecureRandom().nextBytes(ret);
        return ret;
    }

    public static byte[] randomBytes4() {
        byte[] ret = new byte[4];
        getSecureRandom().nextBytes(ret);
        return ret;
    }

    /**
     * Example: concat({1,2},{3}) totals 3 bytes, copies the first part padded to {1,2,0}, then
     * writes 3 at index 2. With no parts it returns null, and a null part throws
     * NullPointerException.
     */
    public static byte[] concat(byte[]... parts) {
        int size = 0;
        for (byte[] part : parts) {
            size += part.length;
        }

        byte[] ret = null;
        int index = 0;

        for (byte[] part : parts) {
            if (ret == null) {
                ret = Arrays.copyOf(part, size);
                index = part.length;
            } else {
                System.arraycopy(part, 0, ret, index, part.length);
                index += part.length;
            }
        }

        return ret;
    }

    public static String encodeBase64(byte[] data) {
        // NO_WRAP leaves out line breaks and NO_PADDING drops the trailing '=', so two bytes
        // encode to three characters instead of four.
        return Base64.encodeToString(data, Base64.NO_WRAP |
                Base64.NO_PADDING);
    }

    /**
     * Only the low byte of each char is kept.
     */
    public static byte[] toBytes(char ch1, char ch2) {
        return new byte[]{(byte) (ch1 & 0xff), (byte) (ch2 & 0xff)};
    }

    /**
     * Little-endian, lowest byte first: 0x0102 gives {0x02, 0x01, 0, 0, 0, 0, 0, 0}.
     */
    public static byte[] toBytes(long val) {
        return new byte[]{
                (byte) val,
                (byte) (val >> 8),
                (byte) (val >> 16),
                (byte) (val >> 24),
                (byte) (val >> 32),
                (byte) (val >> 40),
                (byte) (val >> 48),
                (byte) (val >> 56),
        };
    }

    public static byte[] toBytes(byte val) {
        return new byte[]{val};
    }

    public static byte[] toBytes(short val) {
        return new byte[]{
                (byte) val,
                (byte) (val >> 8),
        };
    }
}
