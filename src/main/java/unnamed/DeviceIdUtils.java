package unnamed;

import android.os.Build;

/**
 * Device-dependent storage choices.
 */
public final class DeviceIdUtils {
    private DeviceIdUtils() {
    }

    /**
     * Whether files go to the app's own external cache folder: from Android 10 on, shared
     * external storage is not writable by path.
     */
    public static boolean useAppCacheDir() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
