package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Device safety checks of the launch screen: a rooted device (an su binary on the system paths)
 * and an emulator (the build properties of the Android emulators).
 */
public final class DeviceChecker {
    public static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/su/bin/su"};

    private DeviceChecker() {
    }

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys") && new File("/system/app/Superuser.apk").exists();
    }

    /** Whether the device is an emulator; extra, when given, is an additional model name to treat as one. */
    public static boolean isVirtualDevice(Context context, String extra) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        String product = String.valueOf(Build.PRODUCT);
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator")
                || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || (extra != null && model.equals(extra))
                || hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.equals("vbox86")
                || product.equals("sdk") || product.equals("google_sdk") || product.startsWith("sdk_")
                || product.equals("vbox86p") || product.equals("emulator")
                || (Build.BRAND != null && Build.BRAND.startsWith("generic") && Build.DEVICE != null
                && Build.DEVICE.startsWith("generic"));
    }
}
