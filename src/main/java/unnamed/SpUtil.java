/*
 * Reads and writes long values in the app's private "sp_util" preferences, using the context from
 * AppContext.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Values kept in the app's "sp_util" preferences. */
public final class SpUtil {

    private SpUtil() {
    }

    public static SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences("sp_util", Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        // apply updates memory at once and writes to disk later, so a following getLong already
        // sees the value.
        prefs().edit().putLong(key, value).apply();
    }
}
