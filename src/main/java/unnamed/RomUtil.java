package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Which phone ROM the app runs on, for the float-window permission, which each ROM grants in its
 * own settings page.
 */
public class RomUtil {

    public static String manufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
    }

    public static String systemProperty(String name) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object value = c.getMethod("get", String.class).invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name")) || manufacturer().contains("xiaomi");
    }

    public static boolean isHuawei() {
        return manufacturer().contains("huawei") || manufacturer().contains("honor");
    }

    public static boolean isMeizu() {
        return manufacturer().contains("meizu") || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"));
    }

    public static boolean is360() {
        return manufacturer().contains("qiku") || manufacturer().contains("360");
    }

    /**
     * MIUI also closes system dialogs with "recentapps" when its own gestures run, so there only
     * the home key counts.
     */
    public static boolean ignoresRecentApps() {
        return isMiui();
    }

    /** True when the float window may not be shown yet and the user has to be asked first. */
    public static boolean needFloatPermissionTip(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return !Settings.canDrawOverlays(context);
        }
        if (isMiui()) {
            return !FloatPermissionUtil.checkMiui(context);
        }
        if (isMeizu()) {
            return !FloatPermissionUtil.checkMeizu(context);
        }
        if (isHuawei()) {
            return !FloatPermissionUtil.checkHuawei(context);
        }
        if (is360()) {
            return !FloatPermissionUtil.check360(context);
        }
        return false;
    }
}
