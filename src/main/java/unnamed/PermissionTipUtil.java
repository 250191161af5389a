/*
 * Keeps permission-tip flags in the "permission_tip" preferences group: one old-user flag, and one
 * flag per page and permission saying whether a tip still needs showing. Read storage shares write
 * storage's flag, and fine location shares coarse location's.
 */
package unnamed;

import android.Manifest;
import android.text.TextUtils;

/**
 * 权限提示工具
 */
public class PermissionTipUtil {
    private static final String PERMISSION_TIP = "permission_tip";
    private static final String OLD_USER_FLAG = "is_permission_old_user";

    /**
     * 设置是否是老用户
     */
    public static void setOldUser(boolean isOldUser){
        PrefsUtil.putBoolean2(PERMISSION_TIP,OLD_USER_FLAG,isOldUser);
    }
    /**
     * 判断是不是老用户
     *
     * @return true 老用户
     */
    public static boolean isOldUser() {
        return PrefsUtil.getBoolean3(PERMISSION_TIP, OLD_USER_FLAG);
    }

    /**
     * 判断对于某个页面的某个功能是否需要进行提示
     *
     * @param pageClassName 页面
     * @param permission    权限类型
     * @return true 需要提示
     */
    public static boolean isFunctionTipShown(String pageClassName, String permission) {
        if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else if (TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permission = Manifest.permission.ACCESS_COARSE_LOCATION;
        }

        // The key uses the page name and the part of the permission after its last '.', e.g.
        // "show_function_permission_tip_MainActivity_CAMERA". A missing key reads as true, so the
        // tip is due until it is marked.
        return PrefsUtil.getBoolean2(PERMISSION_TIP,
                String.format("show_function_permission_tip_%1$s_%2$s", pageClassName,
                        permission.substring(permission.lastIndexOf(".") + 1)), true);
    }

    /**
     * Writes false under the same normalised key as isFunctionTipShown, so both methods must build
     * the key identically.
     */
    public static void markFunctionTipShown(String pageClassName, String permission) {
        if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else if (TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permission = Manifest.permission.ACCESS_COARSE_LOCATION;
        }

        PrefsUtil.putBoolean2(PERMISSION_TIP,
                String.format("show_function_permission_tip_%1$s_%2$s", pageClassName,
                        permission.substring(permission.lastIndexOf(".") + 1)),
                false);
    }
}
