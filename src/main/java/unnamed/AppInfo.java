/*
 * Reports facts about the installed package and the device through static methods that all reach
 * the context held by AppContext. Version code and name come from PackageInfo, channels come from
 * manifest meta-data, and failures become defaults instead of exceptions. The device id is the
 * telephony id that initPhoneInfo reads, or else a random id generated once and kept in
 * preferences. The permission and window-style checks give the rules the screens follow.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Facts about the installed app and the device: version, channels, device id, and the platform
 * rules the screens follow (phone-state permission, window styles, storage).
 */
public class AppInfo {
    /** 数据库最低版本：DatabaseHelper按旧版本号升级到此版本以上 */
    public static final int MIN_DATABASE_VERSION = 49;

    /**
     * Stays null until initPhoneInfo reads a value; getDeviceId treats null or empty as absent.
     */
    private static String phoneDeviceId;

    private static Context context() {
        return AppContext.getInstance().getContext();
    }

    /**
     * Any failure, such as a missing context, yields null, which getVersionCode turns into 0 and
     * getVersionName into "".
     */
    private static PackageInfo packageInfo() {
        try {
            Context c = context();
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The result is never below MIN_DATABASE_VERSION: version code 30 gives 49, 52 gives 52, and
     * an unreadable package (code 0) gives 49.
     */
    public static int getDatabaseVersion() {
        return Math.max(MIN_DATABASE_VERSION, getVersionCode());
    }

    private static String metaData(String key) {
        try {
            Context c = context();
            ApplicationInfo ai = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            Bundle md = ai.metaData;
            Object v = md == null ? null : md.get(key);
            // A missing meta-data bundle, a missing key or any exception falls back to
            // AppConfig.channel, so the result is never null unless that field is.
            return v == null ? AppConfig.channel : String.valueOf(v);
        } catch (Exception e) {
            return AppConfig.channel;
        }
    }

    public static String getBaiduChannel() {
        return metaData("BaiduMobAd_CHANNEL");
    }

    public static String getBuglyChannel() {
        return metaData("BUGLY_APP_CHANNEL");
    }

    /** Reads the telephony device id; needs READ_PHONE_STATE, and works only below Android 10. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static void initPhoneInfo() {
        // From Android 10 on, the read is skipped, so phoneDeviceId keeps its value and
        // getDeviceId uses the unique id when none was read earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                phoneDeviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            // A failed read, for instance without the phone-state permission, is only logged.
            Logger.error("AppInfo", "read device id: " + e);
        }
    }

    /** 设备标识：电话设备号，取不到时用本应用生成并保存的唯一标识 */
    public static String getDeviceId() {
        // Callers must run initPhoneInfo first to get the telephony id; otherwise this returns the
        // stored unique id.
        return TextUtils.isEmpty(phoneDeviceId) ? getUniqueId() : phoneDeviceId;
    }

    /** 本应用生成的唯一标识（首次取时生成并保存） */
    public static synchronized String getUniqueId() {
        // The method is synchronized so that two concurrent first calls cannot each generate and
        // store a different id.
        SharedPreferences sp = context().getSharedPreferences("app_info", Context.MODE_PRIVATE);
        String id = sp.getString("unique_id", null);
        if (TextUtils.isEmpty(id)) {
            // Removing the hyphens from a random UUID leaves a 32-character hex string, which
            // later launches read back from "unique_id".
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("unique_id", id).apply();
        }
        return id;
    }

    /** 取不到电话设备号时使用的标识：ANDROID_ID，没有时用唯一标识 */
    @SuppressLint("HardwareIds")
    public static String getFallbackDeviceId() {
        // ANDROID_ID can be null or empty, and either case falls back to the stored unique id.
        String androidId = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? getUniqueId() : androidId;
    }

    /** From Android 10 on the phone state cannot be read, so its permission is not needed. */
    public static boolean canSkipPhonePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean allowWithoutPermission() {
        return canSkipPhonePermission();
    }

    public static boolean isPhonePermissionSkipped() {
        return canSkipPhonePermission();
    }

    public static boolean isPermissionExempt() {
        return canSkipPhonePermission();
    }

    /** 外部缓存目录可用时安装包放在外部缓存 */
    public static boolean useExternalCache() {
        // This needs both mounted external storage and a non-null external cache directory.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context().getExternalCacheDir() != null;
    }

    public static boolean needsWindowBackground() {
        return true;
    }

    public static boolean isWindowDimEnabled() {
        return true;
    }

    public static boolean isVoiceSupported() {
        return context().getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    public static boolean isTablet() {
        // Masking leaves only the screen size class, so large and xlarge screens count as tablets
        // and normal and small screens do not.
        int size = context().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 从此版本起用系统文档选择器选图 */
    public static int getDocumentPickerMinSdk() {
        return Build.VERSION_CODES.KITKAT;
    }
}
