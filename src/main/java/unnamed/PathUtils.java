package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Folders the app writes to.
 */
public class PathUtils {

    /** Crash log folder with a trailing separator: <external or internal files>/crash/. */
    public static String getCrashDir() {
        Context context = AppContext.getInstance().getContext();
        File base = context == null ? null : context.getExternalFilesDir(null);
        if (base == null && context != null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "crash");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
