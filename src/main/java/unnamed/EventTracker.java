package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores an encoded value under the given key in the given preferences.
 */
public final class EventTracker {
	
	/**
	 * Returns silently on empty prefs or key or a null context. Any failure while encrypting or
	 * storing is swallowed and nothing is written.
	 */
	public static synchronized void reportEvent(Context ctx, String prefs, String key, String value) {
		if (StringUtil.isEmpty(prefs)) {
			return;
		}
		if (StringUtil.isEmpty(key)) {
			return;
		}
		if (ctx == null) {
			return;
		}
		try {
			value = CryptoUtil2.encrypt(CryptoUtil2.getKey(), value);
			Map<String, String> map = new HashMap<>();
			map.put(key, value);
			SharedPrefsUtil.putAll(ctx, prefs, map);
		} catch (Throwable ignored) {
		}
	}
}
