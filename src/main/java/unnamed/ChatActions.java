/*
 * Gates three chat actions behind runtime permissions: picking images, taking photos and recording
 * voice. Each entry method runs the action at once when the permissions are held. When a rationale
 * should be shown, it hands the page a PermissionChecks.request object; otherwise it asks the
 * system directly. The activity's permission results must be passed to handlePermissionResult, so
 * that the same request code leads back to the action or to one of the page's denial handlers.
 */
package unnamed;

import androidx.core.app.ActivityCompat;

import com.ixraro.asmack.activity.CYChat_ChatBase;

import static unnamed.PermissionChecks.hasSelfPermissions;
import static unnamed.PermissionChecks.shouldShowRationale;
import static unnamed.PermissionChecks.verifyPermissions;

/**
 * 聊天页的运行时权限：选图要存储权限，拍照要相机和存储，语音要录音。已授权就直接执行，
 * 需要说明时交给页面弹说明框，拒绝后交给页面的拒绝处理
 */
public final class ChatActions {
    /**
     * Each request code goes with its permission array; handlePermissionResult tells the three
     * flows apart only by these codes.
     */
    public static final int REQUEST_OPENIMAGEPICKER = 20;
    public static final String[] PERMISSION_OPENIMAGEPICKER = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    public static final int REQUEST_OPENCAMERA = 21;
    public static final String[] PERMISSION_OPENCAMERA = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static final int REQUEST_STARTVOICERECORD = 22;
    public static final String[] PERMISSION_STARTVOICERECORD = {"android.permission.RECORD_AUDIO"};


    /**
     * Static helpers only; the class is never instantiated.
     */
    private ChatActions() {
    }

    public static void openImagePicker(CYChat_ChatBase target) {
        if (hasSelfPermissions(target, PERMISSION_OPENIMAGEPICKER)) {
            target.openImagePicker();
        } else if (shouldShowRationale(target, PERMISSION_OPENIMAGEPICKER)) {
            // The page shows its rationale with this request object; the method reference passed
            // last, here openStorageSettings, is the callback it carries.
            target.requestStoragePermission(PermissionChecks.request(target, PERMISSION_OPENIMAGEPICKER, REQUEST_OPENIMAGEPICKER, target::openStorageSettings));
        } else {
            // No rationale is needed, so the system dialog is requested straight away; its answer
            // arrives at handlePermissionResult under REQUEST_OPENIMAGEPICKER.
            ActivityCompat.requestPermissions(target, PERMISSION_OPENIMAGEPICKER, REQUEST_OPENIMAGEPICKER);
        }
    }

    public static void openCamera(CYChat_ChatBase target) {
        if (hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
            target.openCamera();
        } else if (shouldShowRationale(target, PERMISSION_OPENCAMERA)) {
            target.requestCameraStoragePermission(PermissionChecks.request(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA, target::showCameraStorageSettings2));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
        }
    }

    public static void startVoiceRecord(CYChat_ChatBase target) {
        if (hasSelfPermissions(target, PERMISSION_STARTVOICERECORD)) {
            target.switchToVoiceInput();
        } else if (shouldShowRationale(target, PERMISSION_STARTVOICERECORD)) {
            // Voice gives showMicPermissionRationale the request and passes
            // showMicPermissionRationale2 as its callback.
            target.showMicPermissionRationale(PermissionChecks.request(target, PERMISSION_STARTVOICERECORD, REQUEST_STARTVOICERECORD, target::showMicPermissionRationale2));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTVOICERECORD, REQUEST_STARTVOICERECORD);
        }
    }

    /**
     * A denied request splits on shouldShowRationale. False leads to the page's settings prompt;
     * true leads to the same handler that was given to the rationale request. Unknown codes are
     * ignored, so the caller can pass every result through.
     */
    public static void handlePermissionResult(CYChat_ChatBase target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPENIMAGEPICKER:
                if (verifyPermissions(grantResults)) {
                    target.openImagePicker();
                } else if (!shouldShowRationale(target, PERMISSION_OPENIMAGEPICKER)) {
                    target.showStoragePermissionSettings();
                } else {
                    target.openStorageSettings();
                }
                break;
            case REQUEST_OPENCAMERA:
                if (verifyPermissions(grantResults)) {
                    target.openCamera();
                } else if (!shouldShowRationale(target, PERMISSION_OPENCAMERA)) {
                    target.showCameraStorageSettings();
                } else {
                    target.showCameraStorageSettings2();
                }
                break;
            case REQUEST_STARTVOICERECORD:
                if (verifyPermissions(grantResults)) {
                    target.switchToVoiceInput();
                } else if (!shouldShowRationale(target, PERMISSION_STARTVOICERECORD)) {
                    target.showMicPermissionSettings();
                } else {
                    target.showMicPermissionRationale2();
                }
                break;
            default:
                break;
        }
    }
}
