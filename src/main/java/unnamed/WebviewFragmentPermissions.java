/*
 * Runs the permission check before a reply picks a picture from the camera or the gallery. Each
 * pick method opens the picker at once when the permissions are held; otherwise it hands the
 * fragment a rationale or asks the system directly. The fragment must pass the system's answer to
 * onRequestPermissionsResult.
 */
package unnamed;

import com.sohu.changyou.bbs.fragment.WebviewFragment;

/**
 * 帖子页回帖选图的权限流程（同 PermissionHandler）：有权限直接拍照/选图，否则说明或申请
 */
public class WebviewFragmentPermissions {

    /**
     * The two request codes tell the camera answer from the gallery answer in
     * onRequestPermissionsResult, which ignores any other code.
     */
    public static final int REQUEST_CAMERA = 31;
    public static final int REQUEST_GALLERY = 32;

    public static void pickCameraImageWithPermissionCheck(final WebviewFragment fragment) {
        if (PermissionHandler.hasPermissions(fragment, PermissionHandler.CAMERA_STORAGE)) {
            fragment.pickCameraImage();
        } else if (PermissionHandler.shouldShowRationale(fragment, PermissionHandler.CAMERA_STORAGE)) {
            // The rationale gets the result of PermissionHandler.request for the same permissions
            // and code, built with a callback that shows the denied message.
            fragment.showCameraStorageRationale(PermissionHandler.request(fragment, PermissionHandler.CAMERA_STORAGE,
                    REQUEST_CAMERA, new Runnable() {
                        @Override
                        public void run() {
                            fragment.showCameraStorageDenied();
                        }
                    }));
        } else {
            // With no rationale to show, the system dialog is asked for straight away.
            fragment.requestPermissions(PermissionHandler.CAMERA_STORAGE, REQUEST_CAMERA);
        }
    }

    public static void pickGalleryImageWithPermissionCheck(final WebviewFragment fragment) {
        if (PermissionHandler.hasPermissions(fragment, PermissionHandler.STORAGE)) {
            fragment.pickGalleryImage();
        } else if (PermissionHandler.shouldShowRationale(fragment, PermissionHandler.STORAGE)) {
            fragment.showStorageRationale(PermissionHandler.request(fragment, PermissionHandler.STORAGE,
                    REQUEST_GALLERY, new Runnable() {
                        @Override
                        public void run() {
                            fragment.showStorageSettingPrompt();
                        }
                    }));
        } else {
            fragment.requestPermissions(PermissionHandler.STORAGE, REQUEST_GALLERY);
        }
    }

    public static void onRequestPermissionsResult(WebviewFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            if (PermissionHandler.allGranted(grantResults)) {
                fragment.pickCameraImage();
            } else if (!PermissionHandler.shouldShowRationale(fragment, PermissionHandler.CAMERA_STORAGE)) {
                fragment.showCameraStorageDeniedPrompt();
            } else {
                fragment.showCameraStorageDenied();
            }
        } else if (requestCode == REQUEST_GALLERY) {
            if (PermissionHandler.allGranted(grantResults)) {
                fragment.pickGalleryImage();
            } else if (!PermissionHandler.shouldShowRationale(fragment, PermissionHandler.STORAGE)) {
                // The gallery branch mirrors the camera branch, with the upload settings prompt in
                // place of the camera prompt.
                fragment.showStorageSettingPromptForUpload();
            } else {
                fragment.showStorageSettingPrompt();
            }
        }
    }
}
