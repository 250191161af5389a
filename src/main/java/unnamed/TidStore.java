/*
 * A lazily created singleton over one private preferences file: save writes asynchronously with
 * apply, and get reads the value back or returns null for a missing key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store of the payment SDK's "tid" actions, kept in shared preferences.
 */
public class TidStore {
    private static TidStore instance;
    private final SharedPreferences prefs;

    private TidStore(Context context) {
        prefs = context.getSharedPreferences("alipay_tid_store", Context.MODE_PRIVATE);
    }

    public static synchronized TidStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the singleton never holds the caller's
            // Activity.
            instance = new TidStore(context.getApplicationContext());
        }
        return instance;
    }

    public void save(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }
}
