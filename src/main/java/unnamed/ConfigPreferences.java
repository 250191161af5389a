/*
 * Keeps integer settings in the app-private "Config" SharedPreferences file, read and written by
 * key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreferences {
	public SharedPreferences preferences;
	public ConfigPreferences(Context context) {
		preferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
	}
	
	/**
	 * commit() writes synchronously on the calling thread, and a null value fails when unboxed to
	 * int.
	 */
	public void saveInt(String name, Integer value) {preferences.edit().putInt(name, value).commit();}
	public Integer getInt(String name, Integer def) {return preferences.getInt(name, def);}
}
