package unnamed;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.ixraro.basemodule.view.dialog.PermissionTipDialog;

/**
 * 权限
 */
public class PermissionUtils {

    /**
     * check whether has the certain permission
     */
    public static boolean hasPermission(Context context, String permission) {
        // An empty name counts as not granted.
        if (TextUtils.isEmpty(permission))
            return false;
        String[] tempPermission = new String[]{permission};
        return PermissionUtils2.hasSelfPermissions(context, tempPermission);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // A null or empty array returns false, so "all granted" needs at least one permission.
        if (permissions == null || permissions.length <= 0)
            return false;
        for (String permission : permissions) {
            if (!hasPermission(context,permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermission (String title, @NonNull String permission) {
        return checkPermissionWithRationale(title, permission, true);
    }

    /**
     * 系统权限检查
     *
     * @param title 提示弹窗标题
     * @param permission 权限。
     * @param showTipDialog True时先检查是否已有该权限，没有则返回true。
     */
    public static boolean checkPermissionWithRationale (String title, @NonNull String permission, boolean showTipDialog) {
        // READ_EXTERNAL_STORAGE is checked as WRITE_EXTERNAL_STORAGE, and fine location as coarse
        // location.
        String newPermission = permission;
        if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            newPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else if (TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
            newPermission = Manifest.permission.ACCESS_COARSE_LOCATION;
        }

        if (showTipDialog && !PermissionUtils2.hasSelfPermissions(AppContext.getInstance().getContext(), new String[]{newPermission})) {
            return true;
        }

        // Past the early return, old users get false, and everyone else gets whether the tip for
        // this title and permission was shown.
        if (PermissionTipUtil.isOldUser()) {
            return false;
        }

        return PermissionTipUtil.isFunctionTipShown(title, newPermission);
    }

    /**
     * 显示权限提示框
     */
    public static void showPermissionTip(FragmentManager fm, String title, String content, View.OnClickListener listener) {
        showPermissionTipWithForbid(fm, title, content, listener, null);
    }

    /**
     * 显示权限提示框,带上拒绝监听器
     */
    public static void showPermissionTipWithForbid(FragmentManager fm, String title, String content, View.OnClickListener listener, View.OnClickListener forbidListener) {
        showTip(fm, title, content, listener, forbidListener);
    }

    private static boolean showTip(FragmentManager fm, String title, String content, View.OnClickListener listener, View.OnClickListener forbidListener) {
        PermissionTipDialog permissionTipDialog = PermissionTipDialog.newInstance(title, content);
        permissionTipDialog.setOnAllowClickListener(listener);
        permissionTipDialog.setOnForbidClickListener(forbidListener);
        try {
            // The tag joins the dialog class, title and content, so each distinct prompt has its
            // own tag. Failures to show are printed and ignored.
            permissionTipDialog.show(fm, String.valueOf(PermissionTipDialog.class) + title + content);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }



    /**
     * True when the explanation for this function and permission should be shown first: the
     * permission is missing, the user is not an old user and the tip was not shown before
     * (isFunctionTipShown answers true until the tip is marked).
     */
    public static boolean shouldShowTip(String title, String permission) {
        return !PermissionUtils2.hasSelfPermissions(AppContext.getInstance().getContext(), permission)
                && !PermissionTipUtil.isOldUser() && PermissionTipUtil.isFunctionTipShown(title, permission);
    }

    /**
     * Explains why the function needs the permission; once the dialog is shown the tip counts as shown, so
     * shouldShowTip gives false for this pair afterwards.
     */
    public static void showTipDialog(FragmentManager fm, String title, String permission, View.OnClickListener listener) {
        if (showTip(fm, title, permission, listener, null)) {
            PermissionTipUtil.markFunctionTipShown(title, permission);
        }
    }
}
