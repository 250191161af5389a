/*
 * Static helpers over private-mode SharedPreferences files chosen by name: one reads a string with
 * a fallback default, the other writes a whole map of strings.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences工具类
 */

public final class SharedPrefsUtil {

    public static String getString5(Context context, String spName, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static void putAll(Context context, String spName, Map<String,String> kvs){
        SharedPreferences.Editor editor = null;
        editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        if(null != editor) {
            Set<String> keys = kvs.keySet();
            for(String key : keys){
                editor.putString(key, kvs.get(key));
            }
            // commit writes synchronously and reports success, which is ignored here. A null value
            // in kvs removes that key, since putString treats null like remove.
            editor.commit();
        }
    }
}
