/*
 * Puts the image browser's save behind the storage permission. requestSave saves at once when the
 * permission is held, shows the browser's rationale when one is due, and otherwise asks the
 * system. handlePermissionResult then saves, or sends the refusal to one of the browser's two
 * denied messages.
 */
package unnamed;

import androidx.core.app.ActivityCompat;

import com.ixraro.asmack.activity.CYChat_ImgBrowser;

import static unnamed.PermissionChecks.hasSelfPermissions;
import static unnamed.PermissionChecks.shouldShowRationale;
import static unnamed.PermissionChecks.verifyPermissions;

/**
 * 看图页保存图片前的存储权限检查
 */
public final class SaveImageHelper {
    public static final int REQUEST_REQUESTSAVE = 20;
    public static final String[] PERMISSION_REQUESTSAVE = {"android.permission.WRITE_EXTERNAL_STORAGE"};


    private SaveImageHelper() {
    }

    public static void requestSave(CYChat_ImgBrowser target) {
        if (hasSelfPermissions(target, PERMISSION_REQUESTSAVE)) {
            target.saveImage();
        } else if (shouldShowRationale(target, PERMISSION_REQUESTSAVE)) {
            // The request handed to the rationale carries the same permission and request code,
            // with showStoragePermissionDenied as its refusal callback.
            target.showStorageRationale(PermissionChecks.request(target, PERMISSION_REQUESTSAVE, REQUEST_REQUESTSAVE, target::showStoragePermissionDenied));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSAVE, REQUEST_REQUESTSAVE);
        }
    }

    public static void handlePermissionResult(CYChat_ImgBrowser target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Any other request code is ignored, so the activity can pass every permission result
            // here.
            case REQUEST_REQUESTSAVE:
                if (verifyPermissions(grantResults)) {
                    target.saveImage();
                } else if (!shouldShowRationale(target, PERMISSION_REQUESTSAVE)) {
                    target.showStoragePermissionDeniedAgain();
                } else {
                    target.showStoragePermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
