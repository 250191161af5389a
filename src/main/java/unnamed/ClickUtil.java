package unnamed;

import android.os.SystemClock;

/**
 * Guards against repeated taps.
 */
public class ClickUtil {
    private static final long FAST_CLICK_MS = 500;
    private static final long FAST_DOUBLE_CLICK_MS = 800;
    private static long lastClick;
    private static long lastDoubleClick;

    /** True when the previous click was less than 500 ms ago. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < FAST_CLICK_MS;
        lastClick = now;
        return fast;
    }

    /** True when the previous call was less than 800 ms ago. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastDoubleClick < FAST_DOUBLE_CLICK_MS;
        lastDoubleClick = now;
        return fast;
    }
}
