/*
 * Builds fixed external-storage paths once, when the class loads.
 */
package unnamed;

import android.os.Environment;

public class StoragePaths {
    public static final String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfiles";
    public static final String apkDir;
    public static final String pictureDir;

    static {
        String imgInfoDir = baseDir + "/infoImg";
        apkDir = baseDir + "/apk";
        // pictureDir sits in the shared Pictures folder, not under baseDir.
        pictureDir = Environment.getExternalStorageDirectory() + "/Pictures/appcorner";
        String movieDir = Environment.getExternalStorageDirectory() + "/Movies/appcorner";
    }
}
