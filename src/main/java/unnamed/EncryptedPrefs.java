/*
 * Stores single string values encrypted in named preference files through SharedPrefsUtil and
 * CryptoUtil2. Both methods lock on the class, so a read and a write never interleave.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class EncryptedPrefs {

    public static String readEncrypted(Context context, String name, String key) {
        synchronized (EncryptedPrefs.class) {
            // A null context or an empty name or key gives null without touching storage.
            if (context == null || StringUtil.isEmpty(name) || StringUtil.isEmpty(key)) {
                return null;
            }
            String value = null;
            try {
                // The "" default means a missing key skips decryption and the method returns null.
                // A failure to read or decrypt also gives null.
                String v = SharedPrefsUtil.getString5(context, name, key, "");
                if (!StringUtil.isEmpty(v)) {
                    value = CryptoUtil2.decrypt(CryptoUtil2.getKey(), v);
                }
            } catch (Throwable t) {
                //NEED DO NOTHING
            }
            return value;
        }
    }

    public static void writeEncrypted(Context context, String name, String key, String value) {
        synchronized (EncryptedPrefs.class) {
            if (StringUtil.isEmpty(name) || StringUtil.isEmpty(key) || context == null) {
                return;
            }
            // If encryption or storage throws, the write is dropped without any signal to the
            // caller.
            try {
                String v = CryptoUtil2.encrypt(CryptoUtil2.getKey(), value);
                // The single value is wrapped in a one-entry map to use putAll.
                Map<String, String> valueMap = new HashMap();
                valueMap.put(key, v);
                SharedPrefsUtil.putAll(context, name, valueMap);
            } catch (Throwable t) {
                //NEED DO NOTHING
            }
        }
    }
}
