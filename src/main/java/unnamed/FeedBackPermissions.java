/*
 * Handles the storage-permission flow for FeedBackActivity. If the permission is already held, the
 * activity's photo action runs at once. Otherwise a rationale dialog is shown or the system prompt
 * is raised directly. The result callback then either runs the action or shows one of two settings
 * dialogs.
 */
package unnamed;

import androidx.core.app.ActivityCompat;

import com.ixraro.zzb.livehall.home.feedback.FeedBackActivity;

import java.lang.ref.WeakReference;

public final class FeedBackPermissions {

    /**
     * The same array is used for the check, the rationale test and the request, so all three refer
     * to one permission set.
     */
    public static final String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    public static String[] getPermissions() {
        return permissions;
    }

    public static void requestStoragePermission(FeedBackActivity activity) {
        if (PermissionUtils2.hasPermissions(activity, permissions)) {
            activity.changeAvatarFromPhoto();
        } else if (PermissionUtils2.shouldShowRationale(activity, permissions)) {
            activity.showStoragePermissionDialog(new StoragePermissionRequest(activity));
        } else {
            // Request code 13 must match the value checked in onRequestPermissionsResult and used
            // in StoragePermissionRequest.proceed.
            ActivityCompat.requestPermissions(activity, permissions, 13);
        }
    }

    public static void onRequestPermissionsResult(FeedBackActivity activity, int requestCode, int[] grantResults) {
        // Results for any other request code are ignored, so other permission requests on the same
        // activity pass through untouched.
        if (requestCode != 13) {
            return;
        }

        if (PermissionUtils2.allGranted(grantResults)) {
            //有权限
            activity.changeAvatarFromPhoto();
        } else if (!PermissionUtils2.shouldShowRationale(activity, permissions)) {
            //被拒绝且不再询问
            activity.showStorageSettingDialogRetry();
        } else {
            //被拒绝，仍可再次申请
            activity.showStorageSettingDialog();
        }
    }

    /**
     * Handed to the rationale dialog. proceed raises the system prompt and cancel shows the
     * settings dialog. The weak reference lets a closed activity be collected, and both methods do
     * nothing once it is gone.
     */
    public static final class StoragePermissionRequest implements PermissionRequest {
        public final WeakReference<FeedBackActivity> activityRef;

        private StoragePermissionRequest(FeedBackActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            FeedBackActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            String[] permissions = FeedBackPermissions.getPermissions();
            ActivityCompat.requestPermissions(activity, permissions, 13);
        }

        @Override
        public void cancel() {
            FeedBackActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.showStorageSettingDialog();
        }
    }

}
