/*
 * Keeps one lazily created shared instance that holds four public string-keyed maps. clearAll
 * empties all four maps and drops the instance, so the next getInstance call builds a fresh one.
 */
package unnamed;

import java.util.HashMap;

public class MemoryCache {
    public static MemoryCache instance;
    public HashMap<String, Object> stateMap = new HashMap<String, Object>(), tempMap = new HashMap<String, Object>(),
            hostMap = new HashMap<String, Object>(), sessionMap = new HashMap<String, Object>();

    public static MemoryCache getInstance() {
        if (instance == null) {
            instance = new MemoryCache();
        }
        return instance;
    }

    public void clearAll() {
        if(stateMap != null) {
            stateMap.clear();
        }
        if(tempMap != null) {
            tempMap.clear();
        }
        if(hostMap != null) {
            hostMap.clear();
        }
        if(sessionMap != null) {
            sessionMap.clear();
        }
        // After this, code still holding the old reference keeps the emptied maps, which
        // getInstance no longer returns.
        if(instance != null) {
            instance = null;
        }
    }
}
