/*
 * Static helpers: an MD5 digest, hex encoding and decoding, AES in CBC mode with PKCS7 padding,
 * turning a throwable's stack trace into a string, and adding an https prefix to a url.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    public static long sizeSmall = 600 * 1024;//600K
    public static long sizeLarge = 2 * 1024 * 1024;//2M
    public static long sizeMedium = 200 * 1024;//200K

    /**
     * Any failure, including a null input, is swallowed and returns null.
     */
    public static byte[] md5(byte[] content) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(content);
            byte[] data = messageDigest.digest();
            return data;
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Two hex digits per byte, lower-cased; negative bytes are printed unsigned, so {0x0A, (byte)
     * 0xFF} gives "0aff". A null input gives null.
     */
    public static String toHex(byte[] buf) {
        if (buf == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        int size = buf.length;
        for (int i = 0; i < size; i++) {
            stringBuffer.append(String.format("%02X", buf[i]));
        }
        return stringBuffer.toString().toLowerCase(Locale.US);
    }

    /**
     * The reverse of toHex: "0aff" gives {10, -1}. A null or odd-length input returns null, and a
     * character that is not hex throws NumberFormatException.
     */
    public static byte[] fromHex(String hexString) {
        if (hexString == null) {
            return null;
        }
        int len = hexString.length();
        if (len % 2 != 0) {
            return null;
        }
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Integer.valueOf(hexString.substring(i, i + 2), 16)).intValue());
        }
        return data;
    }

    public static boolean isGreater(long a, long b) {
        return a > b;
    }

    /**
     * Uses the same IvProvider IV as encryptAes, so the two only round-trip when that IV does not
     * change between calls. The key must have a valid AES length, or init throws.
     */
    public static byte[] decryptAes(byte[] content, byte[] key) throws Exception {
        Cipher cipher;
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(IvProvider.getIv()));
        return cipher.doFinal(content);
    }

    @SuppressLint("TrulyRandom")
    public static byte[] encryptAes(byte[] content, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        SecretKeySpec key2 = new SecretKeySpec(key, "AES");
        cipher.init(Cipher.ENCRYPT_MODE, key2, new IvParameterSpec(IvProvider.getIv()));
        return cipher.doFinal(content);
    }

    /**
     * Returns null for a null throwable or when writing fails; otherwise returns the printed trace
     * of the throwable and of each cause in the chain.
     */
    public static String stackTraceToString(Throwable e) {
        String traceStr = null;
        if (e == null) {
            return traceStr;
        }
        try {
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            Throwable cause = e.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            traceStr = writer.toString();
            printWriter.close();
            writer.close();
        } catch (Exception ex) {

        }
        return traceStr;
    }

    /**
     * Both helpers only prepend the scheme, with no check of the input.
     */
    public static String httpsUrlFrom(String url) {
        return "https://" + url;
    }

    public static String httpsUrl(String url) {
        return "https://" + url;
    }
}
