/*
 * Wraps SharedPreferences behind static methods keyed by preference file name. Each file's
 * SharedPreferences instance is cached on first use, and objects and lists are stored as JSON
 * strings through Gson. setApplication must run before the first access to any name not yet
 * cached. Every write goes through edit2 and commit, so it is written synchronously. Only
 * putObject and putList return commit's boolean result. Read methods fall back to "", 0, 0L or
 * false when a key is absent.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrefsUtil {
    public static Application app;
    /**
     * Holds the same names as prefCache's keys. The list is what getPrefs checks, so both
     * collections must be updated together.
     */
    public static ArrayList<String> prefNames = new ArrayList<>();
    public static HashMap<String,SharedPreferences> prefCache = new HashMap<>();
    public static Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        // The exclusion strategy is attached only for serialization, so a field skipped on write
        // is still read if it appears in stored JSON.
        builder.addSerializationExclusionStrategy(new PrefsExclusionStrategy());
        gson = builder.create();
    }

    public static void setApplication(Application application) {
        app = application;
    }

    public static SharedPreferences.Editor edit2(String name) {
        return getPrefs(name).edit();
    }

    /**
     * Synchronized so two threads asking for a new name cannot both add it to the list. Mode 0 is
     * MODE_PRIVATE.
     */
    public static synchronized SharedPreferences getPrefs(String name) {
        if (prefNames.contains(name)) {
            return prefCache.get(name);
        } else {
            SharedPreferences prefs = app.getSharedPreferences(name, 0);
            prefNames.add(name);
            prefCache.put(name, prefs);
            return prefs;
        }
    }

    public static String getString2(String name, String key) {
        return getString3(name, key, "");
    }

    public static void remove(String name, String key) {
        edit2(name).remove(key).commit();
    }

    public static void clear(String name) {
        edit2(name).clear().commit();
    }

    public static String getString3(String name, String key, String defValue) {
        return getPrefs(name).getString(key, defValue);
    }

    public static void putString2(String name, String key, String value) {
        edit2(name).putString(key, value).commit();
    }

    public static int getInt2(String name, String key) {
        return getInt3(name, key, 0);
    }

    public static int getInt3(String name, String key, int defValue) {
        return getPrefs(name).getInt(key, defValue);
    }

    public static void putInt2(String name, String key, int value) {
        edit2(name).putInt(key, value).commit();
    }

    public static boolean getBoolean2(String name, String key) {
        return getBoolean3(name, key, false);
    }

    public static boolean getBoolean3(String name, String key, boolean defValue) {
        return getPrefs(name).getBoolean(key, defValue);
    }

    /**
     * This overload and getBoolean2 with a default both delegate to the three-argument
     * getBoolean3, so the 2 and 3 variants behave the same.
     */
    public static boolean getBoolean3(String name, String key) {
        return getBoolean3(name, key, false);
    }

    public static boolean getBoolean2(String name, String key, boolean defValue) {
        return getBoolean3(name, key, defValue);
    }

    public static void remove2(String name, String key) {
        remove(name, key);
    }

    public static void clear2(String name) {
        clear(name);
    }

    public static void putBoolean2(String name, String key, boolean value) {
        edit2(name).putBoolean(key, value).commit();
    }

    public static long getLong2(String name, String key) {
        return getLong3(name, key, 0L);
    }

    public static long getLong3(String name, String key, long defValue) {
        return getPrefs(name).getLong(key, defValue);
    }

    public static void putLong2(String name, String key, long value) {
        edit2(name).putLong(key, value).commit();
    }

    /**
     * The stored string is parsed as the given class. A parse failure is printed and returns null
     * rather than throwing.
     */
    public static <T> T getObject(String name, String key, Class<T> type) {
        String json = getString2(name, key);

        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean putObject(String name, String key, Object value) {
        try {
            boolean committed = edit2(name).putString(key, gson.toJson(value)).commit();
            return committed;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the JSON array by hand, serializing each element separately. The break before the
     * last comma avoids a trailing comma: ["a","b"] gives [\"a\",\"b\"] and an empty list gives
     * []. A null list throws inside the try and returns false.
     */
    public static <T> boolean putList(String name, String key, List<T> list) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            int size = list.size();

            for(int i=0; i<size; ++i) {
                builder.append(gson.toJson(list.get(i)));
                if (i == size - 1) {
                    break;
                }

                builder.append(",");
            }

            builder.append("]");
            boolean committed = edit2(name).putString(key, builder.toString()).commit();
            return committed;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static <T> List<T> getList(String name, String key, Class<T> type) {
        String json = getString2(name, key);

        try {
            // The parameterized type tells Gson the element class, so elements come back as
            // instances of type rather than generic maps.
            TypeToken<?> listType = TypeToken.getParameterized(List.class, type);
            List list = (List) gson.fromJson(json, listType.getType());
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Once app is null, getPrefs still serves names already cached but throws for any new name.
     */
    public static void releaseApplication() {
        app = null;
    }
}
