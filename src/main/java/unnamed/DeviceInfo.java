package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts for the request headers.
 */
public class DeviceInfo {

    /** "versionName/versionCode" of the app, "" when unknown. */
    public static String getVersionInfo(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + "/" + info.versionCode;
        } catch (Exception e) {
            return "";
        }
    }

    /** Build serial, or null when the system does not give it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber() {
        try {
            String serial = Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
            return Build.UNKNOWN.equals(serial) ? null : serial;
        } catch (Throwable t) {
            return null;
        }
    }

    /** Android id of the device (the counterpart of an advertising id), or null. */
    @SuppressLint("HardwareIds")
    public static String fetchIdfa(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
            return null;
        }
    }
}
