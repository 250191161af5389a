package unnamed;

import android.content.Context;

import java.io.File;

public final class StorageUtils {

    /** The app's external cache directory (internal cache when there is no external storage), with a trailing '/'. */
    public static String externalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
