/*
 * Reads a stored oaid string from app-private SharedPreferences, but only while the
 * header_device_oaid switch is on. The preferences file name is read from config key uso once,
 * when the class loads.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class OaidProvider extends BaseIdProvider {

    public static final String prefsName = AppConfigHolder2.getInstance().get("uso");

    public Context context;

    public OaidProvider(Context context) {
        super("oaid");
        this.context = context;
    }

    @Override
    public String getOaid() {
        // Stays null when the switch is off or reading throws; it is the empty string when the key
        // is absent.
        String oaid = null;
        if (FeatureSwitch.isEnabled("header_device_oaid")) {
            try {
                SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                if (sp != null) {
                    oaid = sp.getString("key_umeng_sp_oaid", "");
                }
            } catch (Throwable ignore) {
            }
        }
        return oaid;
    }
}
