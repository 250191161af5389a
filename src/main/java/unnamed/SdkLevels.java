package unnamed;

import android.os.Build;

/**
 * API levels at which platform features the app switches on become available.
 */
public final class SdkLevels {

    private SdkLevels() {
    }

    /** ACTION_OPEN_DOCUMENT (the document picker) exists from KitKat on. */
    public static int getOpenDocumentMinSdk() {
        return Build.VERSION_CODES.KITKAT;
    }
}
