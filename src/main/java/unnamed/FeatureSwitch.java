package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * On/off switches of optional device headers; a switch that was never set is on.
 */
public class FeatureSwitch {
    private static final Map<String, Boolean> switches = new HashMap<>();

    public static synchronized void set(String name, boolean enabled) {
        switches.put(name, enabled);
    }

    public static synchronized boolean isEnabled(String name) {
        Boolean value = switches.get(name);
        return value == null || value;
    }
}
