package unnamed;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixraro.gm.activity.CYGm_GmCreate;

import java.lang.ref.WeakReference;

/**
 * Runtime permission checks of the GM ticket screen: the gallery needs storage, the camera needs
 * camera and storage. Granted runs the action, a rationale goes to the screen with a request it
 * can proceed or cancel, and denials go to the screen's denied / never-ask-again handlers.
 */
public final class GmCreatePermissionsDispatcher {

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
            target.showStorageRationale(new Request(target, PERMISSION_PICK_IMAGE, REQUEST_PICK_IMAGE));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PICK_IMAGE, REQUEST_PICK_IMAGE);
        }
    }

    public static void takePhotoWithPermissionCheck(CYGm_GmCreate target) {
        if (hasSelfPermissions(target, PERMISSION_TAKE_PHOTO)) {
            target.takePhoto();
        } else if (shouldShowRationale(target, PERMISSION_TAKE_PHOTO)) {
            target.showCameraRationale(new Request(target, PERMISSION_TAKE_PHOTO, REQUEST_TAKE_PHOTO));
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

    static boolean hasSelfPermissions(CYGm_GmCreate target, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    static boolean shouldShowRationale(CYGm_GmCreate target, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(target, permission)) {
                return true;
            }
        }
        return false;
    }

    static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The request the rationale dialog answers; held weakly so it does not keep the screen alive. */
    static final class Request implements PermissionRequest {
        final WeakReference<CYGm_GmCreate> targetRef;
        final String[] permissions;
        final int requestCode;

        Request(CYGm_GmCreate target, String[] permissions, int requestCode) {
            this.targetRef = new WeakReference<>(target);
            this.permissions = permissions;
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            CYGm_GmCreate target = targetRef.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, permissions, requestCode);
        }

        @Override
        public void cancel() {
            CYGm_GmCreate target = targetRef.get();
            if (target == null) return;
            if (requestCode == REQUEST_TAKE_PHOTO) {
                target.onCameraDenied();
            } else {
                target.onStorageDenied();
            }
        }
    }
}
