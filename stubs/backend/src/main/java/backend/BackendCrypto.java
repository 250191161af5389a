// Stand-in for the server side of the app's login cryptography (the peer of com.ixraro.zb.CYJSecure / libcyjsecure).
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The same operations as src/main/jni/cyjsecure.c, done with the JDK:
 * aesenc/exaesenc = text + "$" filled with random letters/digits to 100/200 bytes, AES/CFB/NoPadding
 * with key SHA-256(key text) and IV MD5(key text), upper-case hex; exaesdec is the inverse.
 * md5 is unnamed.CryptoUtil's digest (upper-case hex MD5 of the UTF-8 bytes).
 */
public final class BackendCrypto {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String FILL = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private BackendCrypto() {
    }

    public static byte[] hash(String alg, byte[] data) {
        try {
            return MessageDigest.getInstance(alg).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hex(byte[] data, boolean upper) {
        String digits = upper ? "0123456789ABCDEF" : "0123456789abcdef";
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(digits.charAt((b >> 4) & 15)).append(digits.charAt(b & 15));
        }
        return sb.toString();
    }

    /** Upper-case hex MD5 of the UTF-8 bytes, like CryptoUtil.digest/md5/hash. */
    public static String md5(String text) {
        return hex(hash("MD5", (text == null ? "" : text).getBytes(StandardCharsets.UTF_8)), true);
    }

    /** md5(a) + md5(b) + md5(a) + md5(b): the response key the login screens build. */
    public static String key4(String a, String b) {
        return md5(a) + md5(b) + md5(a) + md5(b);
    }

    /** otp6: RFC 4226 HOTP, six digits, HMAC-SHA1 of the 8-byte counter keyed with the key's UTF-8 bytes. */
    public static String otp6(String key, long counter) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(counter).array());
            int off = h[19] & 15;
            int bin = ((h[off] & 0x7f) << 24) | ((h[off + 1] & 0xff) << 16) | ((h[off + 2] & 0xff) << 8) | (h[off + 3] & 0xff);
            return String.format("%06d", bin % 1000000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether pass is the dynamic password of key for this minute of server time, or the one before or after. */
    public static boolean otpMatches(String key, String pass) {
        long minute = System.currentTimeMillis() / 60000L;
        for (long m = minute - 1; m <= minute + 1; m++) {
            if (key != null && !key.isEmpty() && otp6(key, m).equals(pass)) return true;
        }
        return false;
    }

    public static String randomHex(int length) {
        byte[] b = new byte[(length + 1) / 2];
        RANDOM.nextBytes(b);
        return hex(b, true).substring(0, length);
    }

    public static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append((char) ('0' + RANDOM.nextInt(10)));
        return sb.toString();
    }

    private static byte[] cfb(int mode, String keyText, byte[] data) throws Exception {
        byte[] kb = keyText.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
        cipher.init(mode, new SecretKeySpec(hash("SHA-256", kb), "AES"), new IvParameterSpec(hash("MD5", kb)));
        return cipher.doFinal(data);
    }

    private static String encrypt(String text, String key, int block) {
        try {
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            int total = Math.max(block, data.length + 1);
            byte[] plain = new byte[total];
            System.arraycopy(data, 0, plain, 0, data.length);
            plain[data.length] = '$';
            for (int i = data.length + 1; i < total; i++) plain[i] = (byte) FILL.charAt(RANDOM.nextInt(FILL.length()));
            return hex(cfb(Cipher.ENCRYPT_MODE, key, plain), true);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 200 hex characters for short text. */
    public static String aesenc(String text, String key) {
        return encrypt(text, key, 100);
    }

    /** 400 hex characters for text up to 199 bytes. */
    public static String exaesenc(String text, String key) {
        return encrypt(text, key, 200);
    }

    /** The whole clear block, or null when the text is not hex. */
    public static String exaesdec(String hexText, String key) {
        if (hexText == null || key == null || hexText.isEmpty() || hexText.length() % 2 != 0) return null;
        byte[] enc = new byte[hexText.length() / 2];
        for (int i = 0; i < enc.length; i++) {
            int h = Character.digit(hexText.charAt(2 * i), 16), l = Character.digit(hexText.charAt(2 * i + 1), 16);
            if (h < 0 || l < 0) return null;
            enc[i] = (byte) (h * 16 + l);
        }
        try {
            return new String(cfb(Cipher.DECRYPT_MODE, key, enc), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** exaesdec, cut before the last '$' (as the app's callers do); null when there is none. */
    public static String open(String hexText, String key) {
        String clear = exaesdec(hexText, key);
        if (clear == null) return null;
        int end = clear.lastIndexOf('$');
        return end < 0 ? null : clear.substring(0, end);
    }

    /** android.util.Base64 DEFAULT text (line breaks allowed) to a UTF-8 string; null when not Base64. */
    public static String unbase64(String text) {
        try {
            return new String(Base64.getMimeDecoder().decode(text.trim()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
