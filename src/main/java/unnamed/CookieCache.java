package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Login cookies received by the web pages and requests, by host; cleared at logout and when the
 * in-app browser closes.
 */
public final class CookieCache {

    public static final Map<String, List<Object>> cookies = new HashMap<>();

    public static synchronized void put(String host, List<?> list) {
        cookies.put(host, new ArrayList<Object>(list));
    }

    public static synchronized List<Object> get(String host) {
        List<Object> list = cookies.get(host);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static synchronized void clear() {
        cookies.clear();
        AppSettings.chatHistoryMap.clear();
    }

    public static void release() {
        clear();
    }
}
