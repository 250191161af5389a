/*
 * Puts picking an album image behind the storage permission. requestScanPermission opens the
 * picker when the permission is held, shows a rationale when one is due, or asks the system with
 * code 2. handlePermissionResult turns the answer into the picker or one of two settings routes.
 */
package unnamed;

import androidx.core.app.ActivityCompat;

import com.ixraro.zzb.Activity_Scan;

/**
 * Storage permission for scanning a code from an album picture: granted opens the image picker,
 * a refused-before permission goes to the scan screen's rationale, denials to its settings
 * dialogs.
 */
public final class ScanPermissionHelper {
    /**
     * handlePermissionResult checks this code, and any other code returns early.
     */
    public static final int REQUEST_PICK_IMAGE = 2;
    public static final String[] PERMISSION_PICK_IMAGE = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private ScanPermissionHelper() {
    }

    public static void requestScanPermission(Activity_Scan target) {
        if (PermissionChecks.hasSelfPermissions(target, PERMISSION_PICK_IMAGE)) {
            target.openImagePicker();
        } else if (PermissionChecks.shouldShowRationale(target, PERMISSION_PICK_IMAGE)) {
            // The rationale's request carries the same permission and code, with
            // openPermissionSettings as its callback.
            target.showRationale(PermissionChecks.request(target, PERMISSION_PICK_IMAGE,
                    REQUEST_PICK_IMAGE, target::openPermissionSettings));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PICK_IMAGE, REQUEST_PICK_IMAGE);
        }
    }

    public static void handlePermissionResult(Activity_Scan target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        if (PermissionChecks.verifyPermissions(grantResults)) {
            target.openImagePicker();
        } else if (!PermissionChecks.shouldShowRationale(target, PERMISSION_PICK_IMAGE)) {
            // A refusal with no rationale due shows the second settings dialog; otherwise
            // openPermissionSettings runs.
            target.showStoragePermissionSettings2();
        } else {
            target.openPermissionSettings();
        }
    }
}
