package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * AES encryption of small stored values with a key bound to this device and app.
 */
public class CryptoUtil2 {
    private static String key;

    /** Device- and app-specific key text (MD5 of ANDROID_ID and package name). */
    public static synchronized String getKey() {
        if (key == null) {
            Context context = AppContext.getInstance().getContext();
            String androidId = context == null ? "" : Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String pkg = context == null ? "" : context.getPackageName();
            key = CryptoUtil.md5(androidId + "|" + pkg);
        }
        return key;
    }

    private static byte[] keyBytes(String key) {
        byte[] digest = CryptoUtils.md5(key.getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(digest, 16);
    }

    /** Base64 text of the AES-encrypted UTF-8 value. */
    public static String encrypt(String key, String value) throws Exception {
        if (value == null) {
            return null;
        }
        byte[] out = CryptoUtils.encryptAes(value.getBytes(StandardCharsets.UTF_8), keyBytes(key));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String encrypted) throws Exception {
        if (encrypted == null) {
            return null;
        }
        byte[] out = CryptoUtils.decryptAes(Base64.decode(encrypted, Base64.NO_WRAP), keyBytes(key));
        return new String(out, StandardCharsets.UTF_8);
    }
}
