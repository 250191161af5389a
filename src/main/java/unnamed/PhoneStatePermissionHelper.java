/*
 * Runs a login action that needs READ_PHONE_STATE, asking for the permission first if it is
 * missing. When the permission is absent, requestPhoneState stores the action in the static
 * pendingAction. It then either lets the activity explain first or asks the system directly, using
 * request code 16. The activity must pass its permission result to onRequestPermissionsResult,
 * which runs or drops the action and then clears pendingAction.
 */
package unnamed;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.ixraro.zzb.login.LoginActivity;

import java.lang.ref.WeakReference;

public final class PhoneStatePermissionHelper {

    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Holds at most one waiting action; a new request replaces it, and any result with code 16
     * clears it.
     */
    public static PermissionCallback pendingAction;

    public static String[] getPermissions() {
        return PERMISSIONS;
    }

    /**
     * 检查 READ_PHONE_STATE 权限，已有权限时执行 {@link LoginActivity#onActionSelected(String, int)}，
     * 否则申请该权限。
     */
    public static void requestPhoneState(LoginActivity activity, String action, int requestCode) {
        if (PermissionUtils2.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.onActionSelected(action, requestCode);
            return;
        }

        pendingAction = new PendingPermissionAction(activity, action, requestCode);

        // When a rationale should be shown, the activity gets the callback: proceed asks the
        // system again, and cancel opens the settings prompt.
        boolean permissionDenied = PermissionUtils2.shouldShowRationale(activity, PERMISSIONS);
        if (permissionDenied) {
            activity.requestPhonePermission(pendingAction);
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 16);
        }
    }

    /**
     * 权限申请回调
     * @param requestCode     请求码
     * @param grantResults    权限结果
     */
    public static void onRequestPermissionsResult(
            LoginActivity activity,
            int requestCode,
            int[] grantResults
    ) {
        // Only code 16 belongs here; results with other codes are ignored and pendingAction is
        // kept.
        if (requestCode != 16) {
            return;
        }

        if (PermissionUtils2.verifyPermissions(grantResults)) {
            if (pendingAction != null) {
                pendingAction.onGranted();
            }
        } else {
            // After a denial, a rationale that is still allowed leads to the settings prompt;
            // otherwise the activity shows its tip.
            if (PermissionUtils2.shouldShowRationale(activity, PERMISSIONS)) {
                activity.showReadPhonePermissionSetting();
            } else {
                activity.showReadPhonePermissionTip();
            }
        }

        // Cleared after both grant and denial, so a stored action runs at most once.
        pendingAction = null;
    }

    public static final class PendingPermissionAction implements PermissionCallback {

        /**
         * Weak reference, so a waiting action does not keep the activity from being collected;
         * each callback does nothing once it is gone.
         */
        public final WeakReference<LoginActivity> activityRef;

        public final String targetName;

        public final int requestCode;

        public PendingPermissionAction(LoginActivity activity, String targetName, int requestCode) {
            activityRef = new WeakReference<>(activity);
            this.targetName = targetName;
            this.requestCode = requestCode;
        }

        @Override
        public void onGranted() {
            LoginActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            activity.onActionSelected(targetName, requestCode);
        }

        @Override
        public void cancel() {
            LoginActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            activity.showReadPhonePermissionSetting();
        }

        @Override
        public void proceed() {
            LoginActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            ActivityCompat.requestPermissions(activity, getPermissions(), 16);
        }
    }
}
