/*
 * Decides for each of the two actions, picking a gallery image and taking a photo, whether to run
 * it at once, have the screen show a rationale, or ask the system. It then turns the system's
 * answer into the matching screen callback. The activity must forward its permission results to
 * onRequestPermissionsResult with the request code it received, because codes 0 and 1 are the only
 * link from an answer back to its action.
 */
package unnamed;

import androidx.core.app.ActivityCompat;

import com.ixraro.gm.activity.CYGm_GmCreate;

import static unnamed.PermissionChecks.hasSelfPermissions;
import static unnamed.PermissionChecks.shouldShowRationale;
import static unnamed.PermissionChecks.verifyPermissions;

/**
 * Runtime permission checks of the GM ticket screen: the gallery needs storage, the camera needs
 * camera and storage. Granted runs the action, a rationale goes to the screen with a request it
 * can proceed or cancel, and denials go to the screen's denied / never-ask-again handlers.
 */
public final class GmCreatePermissionsDispatcher {

    /**
     * The two distinct codes let onRequestPermissionsResult tell the requests apart; any other
     * code falls to the default branch and is ignored.
     */
    public static final int REQUEST_PICK_IMAGE = 0;
    public static final int REQUEST_TAKE_PHOTO = 1;

    public static final String[] PERMISSION_PICK_IMAGE = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    public static final String[] PERMISSION_TAKE_PHOTO = {"android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private GmCreatePermissionsDispatcher() {
    }

    public static void pickImageWithPermissionCheck(CYGm_GmCreate target) {
        if (hasSelfPermissions(target, PERMISSION_PICK_IMAGE)) {
            target.pickImage();
        } else if (shouldShowRationale(target, PERMISSION_PICK_IMAGE)) {
            // The request built here carries the same permissions, the same code and the screen's
            // denied handler, so the screen can proceed with it or cancel it after showing its
            // explanation.
            target.showStorageRationale(PermissionChecks.request(target, PERMISSION_PICK_IMAGE, REQUEST_PICK_IMAGE, target::onStorageDenied));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PICK_IMAGE, REQUEST_PICK_IMAGE);
        }
    }

    public static void takePhotoWithPermissionCheck(CYGm_GmCreate target) {
        if (hasSelfPermissions(target, PERMISSION_TAKE_PHOTO)) {
            target.takePhoto();
        } else if (shouldShowRationale(target, PERMISSION_TAKE_PHOTO)) {
            target.showCameraRationale(PermissionChecks.request(target, PERMISSION_TAKE_PHOTO, REQUEST_TAKE_PHOTO, target::onCameraDenied));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        }
    }

    public static void onRequestPermissionsResult(CYGm_GmCreate target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (verifyPermissions(grantResults)) {
                    target.pickImage();
                } else if (!shouldShowRationale(target, PERMISSION_PICK_IMAGE)) {
                    target.onStorageNeverAskAgain();
                } else {
                    target.onStorageDenied();
                }
                break;
            case REQUEST_TAKE_PHOTO:
                if (verifyPermissions(grantResults)) {
                    target.takePhoto();
                } else if (!shouldShowRationale(target, PERMISSION_TAKE_PHOTO)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }
                break;
            default:
                break;
        }
    }
}
