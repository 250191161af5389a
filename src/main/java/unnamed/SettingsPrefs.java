/*
 * Reads and writes boolean flags in the private app_settings file, looked up from AppContext's
 * context on every call; writes use apply, so they show at once in memory and reach disk later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings flags in one preferences file.
 */
public class SettingsPrefs {
    private static final String NAME = "app_settings";

    private static SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
