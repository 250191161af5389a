/*
 * Reads and writes strings in the private "preference" file, either through a given Context or
 * through the application context from AppContext. A missing context turns reads into the default
 * value and writes into no-ops. Writes use apply, so they are saved in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's "preference" shared preferences.
 */
public final class PreferenceUtil {
    private static final String NAME = "preference";

    private PreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        // A null context returns defValue without touching storage.
        if (context == null) {
            return defValue;
        }
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        if (context != null) {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    // Same store through the application context.

    public static String getString(String key, String defValue) {
        return getString(AppContext.getInstance().getContext(), key, defValue);
    }

    /** Stores value as text (String.valueOf); null removes the key. */
    public static void put(String key, Object value) {
        Context context = AppContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        // For example, put("n", 5) stores the text "5", while put("n", null) deletes "n".
        if (value == null) {
            remove(key);
        } else {
            prefs(context).edit().putString(key, String.valueOf(value)).apply();
        }
    }

    public static void remove(String key) {
        Context context = AppContext.getInstance().getContext();
        if (context != null) {
            prefs(context).edit().remove(key).apply();
        }
    }
}
