/*
 * Wraps one SharedPreferences file with static accessors. init must run first: while prefs is
 * null, every getter returns its default and every setter does nothing. Strings are encoded with
 * JsonUtil.encode when written and decoded when read; booleans are stored as they are.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static SharedPreferences prefs;

    /**
     * read boolean from prefs
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        if (prefs == null || key == null) {
            return defaultValue;
        } else {
            return prefs.getBoolean(key, defaultValue);
        }
    }

    /**
     * write boolean into prefs
     */
    public static void putBoolean(String key, boolean value) {
        if (prefs == null || key == null) {
            return;
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    /**
     * read string from prefs
     */
    public static String getString(String key, String defaultValue) {
        if (prefs == null || key == null) {
            return defaultValue;
        } else {
            // 取值时进行解码，如果解码返回null，则返回默认值
            String temStr = prefs.getString(key, defaultValue);
            // When the key is absent, the default itself goes through decode, and it comes back
            // unchanged only when decode returns null.
            byte[] decodeBytes = JsonUtil.decode(temStr);
            if (decodeBytes != null) {
                // Decoded bytes are turned into text with the platform default charset, which on
                // Android is UTF-8.
                return new String(decodeBytes);
            }
            return defaultValue;
        }
    }

    /**
     * write string into prefs
     */
    public static void putString(String key, String value) {
        if (prefs == null || key == null) {
            return;
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            // A null value removes the key, so a later read returns the default.
            if (value == null) {
            	editor.remove(key);
			} else {
				String str = JsonUtil.encode(value);
				editor.putString(key, str);
			}
            editor.apply();
        }
    }

    /**
     * init prefs
     */
    public static void init(Context context) {
        if (prefs == null) {
            // Only the first call opens the file; later calls with other contexts leave prefs as
            // it is.
            prefs = context.getSharedPreferences("dtf_prefs", Context.MODE_PRIVATE);
        }
    }
}
