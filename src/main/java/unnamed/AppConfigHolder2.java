package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Short-key string table of the device id providers (prefs names, header keys). A key that was
 * never put reads as itself.
 */
public class AppConfigHolder2 {
    private static final AppConfigHolder2 INSTANCE = new AppConfigHolder2();
    private final Map<String, String> values = new HashMap<>();

    public static AppConfigHolder2 getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public synchronized String get(String key) {
        String value = values.get(key);
        return value != null ? value : key;
    }

    public String getString(String key) {
        return get(key);
    }
}
