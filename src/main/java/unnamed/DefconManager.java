/*
 * Holds one process-wide level from 0 to 3 that turns a repeating interval on and sets its length.
 * getInstance creates the single instance and seeds the level from saved preferences. onResult
 * later replaces it from a delivered config store reader. Both paths go through setDefcon, which
 * ignores out-of-range values, and callers check isEnabled before using getIntervalMillis.
 */
package unnamed;

import android.content.Context;

public class DefconManager implements DefconCallback {

    public static DefconManager instance;

    public static final int DEFCON_1 = 1; // 间隔4小时
    public static final int DEFCON_2 = 2; // 间隔8小时
    public static final int DEFCON_3 = 3; // 间隔1天
    public static final String DEFCON_CONFIG = "defcon";

    public int defcon = 0;

    /**
     * Created lazily under the class lock. If the stored text is not a number, Integer.valueOf
     * throws after instance is already assigned, so later calls get that instance with level 0.
     */
    public static synchronized DefconManager getInstance(Context context) {
        if (instance == null) {
            instance = new DefconManager();
            String str =  PreferenceUtil.getString(context, "defcon", "0");
            instance.setDefcon(Integer.valueOf(str).intValue());
        }
        return instance;
    }

    @Override
    public void onResult(ConfigStore.ConfigStoreReader reader) {
        String str = reader.getString(DEFCON_CONFIG, String.valueOf(0));
        setDefcon(Integer.valueOf(str).intValue());
    }

    public boolean isEnabled() {
        return defcon != 0;
    }

    /**
     * Level 1 gives 1000*60*60*4 = 14400000 ms, level 2 gives 28800000 and level 3 gives 86400000.
     * Level 0 falls through to 0, matching isEnabled being false.
     */
    public long getIntervalMillis() {
        switch (defcon) {
            case DEFCON_1:
                return 1000 * 60 * 60 * 4;
            case DEFCON_2:
                return 1000 * 60 * 60 * 8;
            case DEFCON_3:
                return 1000 * 60 * 60 * 24;
        }
        return 0;
    }

    /**
     * Values below 0 or above 3, from preferences or config, are dropped and the previous level
     * stays.
     */
    public void setDefcon(int defcon) {
        if (defcon >= 0 && defcon <= 3) {
            this.defcon = defcon;
        }
    }


}
