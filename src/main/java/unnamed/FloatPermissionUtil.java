/*
 * Checks and requests the permission to draw over other apps. Every check method funnels into
 * checkOp, which on Android 6 and later asks Settings.canDrawOverlays and on older releases calls
 * the hidden AppOpsManager.checkOp by reflection with the overlay op and the calling uid. Each
 * apply method builds a ROM-specific settings intent and hands it to start. start adds the
 * new-task flag and, when the activity cannot be launched, falls back once to applyCommon.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

/**
 * Float-window permission per ROM: the check reads the overlay app-op (op 24), and the apply
 * methods open the ROM's permission page, falling back to the app's system settings.
 */
public class FloatPermissionUtil {

    public static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean checkOp(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // The three-argument checkOp is looked up by reflection. Only a result equal to
            // MODE_ALLOWED counts as granted, so MODE_IGNORED or a non-Integer result gives false.
            Object mode = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class)
                    .invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            return mode instanceof Integer && (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // Any failure of the reflective call, such as the method being absent, is reported as
            // granted.
            return true;
        }
    }

    public static boolean checkMiui(Context context) {
        return checkOp(context);
    }

    public static boolean checkMeizu(Context context) {
        return checkOp(context);
    }

    public static boolean checkHuawei(Context context) {
        return checkOp(context);
    }

    public static boolean check360(Context context) {
        return checkOp(context);
    }

    public static void applyMiui(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        start(context, intent);
    }

    public static void applyMeizu(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.putExtra("packageName", context.getPackageName());
        start(context, intent);
    }

    public static void applyHuawei(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
        start(context, intent);
    }

    public static void apply360(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        start(context, intent);
    }

    /** The general overlay permission page (Android 6 and later). */
    public static void applyCommon(Context context) {
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()))
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        start(context, intent);
    }

    public static void start(Context context, Intent intent) {
        // NEW_TASK is needed because the context may be an application or service context rather
        // than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // The fallback is skipped for the two generic actions used by applyCommon, so a
            // failing generic page ends here instead of recursing. Intents built only from a
            // component have a null action and do fall back.
            if (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction())
                    && !Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction())) {
                applyCommon(context);
            }
        }
    }
}
