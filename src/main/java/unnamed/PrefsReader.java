package unnamed;

import android.content.Context;

/** Reads stored preferences and flags; the "XMPPConfig" preferences are shared with BitUtils. */
public class PrefsReader {

    /** A stored long of the "XMPPConfig" preferences, 0 when absent. */
    public static long getLong(Context context, String key) {
        return BitUtils.getLongPref(context, key);
    }

    /** Local time corrected to server time (see BitUtils.getServerTime). */
    public static long getServerTime() {
        return BitUtils.getServerTime();
    }

    /** Whether bit {@code which} of {@code flags} is set. */
    public static boolean hasFlag(int flags, int which) {
        return BitUtils.isBitSet(flags, which);
    }
}
