package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores an encoded value under the given key in the given preferences.
 */
public final class EventTracker {

	/** Parameters sent along with every statistics event (e.g. the signed-in cnMaster). */
	public static final Map<String, String> PARAMS = new HashMap<>();
	public static final Map<String, String> commonParams = PARAMS;
	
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

	/** Reports a statistics event; the id doubles as its label. */
	public static void onEvent(Context ctx, String eventId) {
		StatUtils.onEvent(ctx, eventId, eventId);
	}

	public static void onEvent(Context ctx, String eventId, String label) {
		StatUtils.onEvent(ctx, eventId, label);
	}

	public static void onEvent(Context ctx, String eventId, String label, int count) {
		StatUtils.onEvent(ctx, eventId, label, count);
	}

	public static void trackEvent(Context ctx, String eventId) {
		onEvent(ctx, eventId);
	}

	/** Reports eventId with its label from the event table; failures never reach the caller. */
	public static void sendMappedEventSafe(Context ctx, String eventId) {
		DeviceInfoReporter.sendMappedEventSafe(ctx, eventId);
	}
}
