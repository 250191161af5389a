/*
 * Wraps the shared_store preferences file with int and string getters and putters; putters use
 * apply, so a value is readable at once but written to disk asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's general key/value store (one preferences file).
 */
public final class SharedStore {

    public static final String PREFS = "shared_store";
    public static SharedStore instance;

    public final SharedPreferences prefs;

    public SharedStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Built lazily from PrefsUtil.app on the first call, which must be set by then; synchronized
     * so concurrent first calls share one instance.
     */
    public static synchronized SharedStore getInstance() {
        if (instance == null) {
            instance = new SharedStore(PrefsUtil.app);
        }
        return instance;
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
