/*
 * Gates openPicker behind fine location and storage write permissions for the person home
 * activity. When both are granted, the picker opens at once. When the system asks for a rationale,
 * the activity's dialog gets a prepared request whose refusal action is the settings dialog.
 * Otherwise ActivityCompat asks directly. The result handler, matched on request code 1, opens the
 * picker or one of two settings dialogs.
 */
package unnamed;

import androidx.core.app.ActivityCompat;

import com.ixraro.zzb.NaturalPersonHomeActivity;

/**
 * Location and storage permissions for publishing a dynamic from the person home page: granted
 * opens the picker, a refused-before permission goes to the screen's rationale dialog, denials to
 * its settings dialogs.
 */
public final class PublishPermissionsDispatcher {
    public static final int REQUEST_OPEN_PICKER = 1;
    public static final String[] PERMISSION_OPEN_PICKER = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private PublishPermissionsDispatcher() {
    }

    public static void openPickerWithPermissionCheck(NaturalPersonHomeActivity target) {
        if (PermissionChecks.hasSelfPermissions(target, PERMISSION_OPEN_PICKER)) {
            target.openPicker();
        } else if (PermissionChecks.shouldShowRationale(target, PERMISSION_OPEN_PICKER)) {
            // The request built here is not sent yet; the dialog receives it, and
            // showPermissionSettingDialog is passed in as its refusal action.
            target.showPermissionDialog(PermissionChecks.request(target, PERMISSION_OPEN_PICKER,
                    REQUEST_OPEN_PICKER, target::showPermissionSettingDialog));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPEN_PICKER, REQUEST_OPEN_PICKER);
        }
    }

    public static void onRequestPermissionsResult(NaturalPersonHomeActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_OPEN_PICKER) {
            return;
        }
        if (PermissionChecks.verifyPermissions(grantResults)) {
            target.openPicker();
        } else if (!PermissionChecks.shouldShowRationale(target, PERMISSION_OPEN_PICKER)) {
            target.showStoragePermissionSettingDialog();
        } else {
            target.showPermissionSettingDialog();
        }
    }
}
