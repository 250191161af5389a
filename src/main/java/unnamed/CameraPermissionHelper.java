/*
 * Runs the camera-permission flow for two face-verification screens, each with its own request
 * code: 1 for AliPerFaceActivity and 14 for FillOutIdCardActivity. Each request method checks in a
 * fixed order. If permission is already held it starts verification at once; if a rationale is due
 * it hands the activity a callback object for its prompt; otherwise it asks the system directly.
 * The matching result handler restarts verification on a grant, sends the user to settings when a
 * denial comes without a due rationale, and shows the rationale again otherwise.
 */
package unnamed;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.ixraro.face.AliPerFaceActivity;
import com.ixraro.face.FillOutIdCardActivity;

import java.lang.ref.WeakReference;

public final class CameraPermissionHelper {

    /**
     * The same array is used for the check, the rationale test and the request. Keep them in step
     * when adding permissions.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Returns the shared array itself, so any change a caller makes to it also changes
     * PERMISSIONS.
     */
    public static String[] getPermissions() {
        return PERMISSIONS;
    }

    /**
     * Passed to AliPerFaceActivity's rationale prompt. proceed asks again under code 1, and cancel
     * routes to openCameraSettingsAgain.
     */
    public static final class CameraRationaleRequest implements PermissionPrompt {

        /**
         * Held weakly, so a prompt that is still pending does not keep a finished activity alive.
         * Both actions do nothing once it is gone.
         */
        public final WeakReference<AliPerFaceActivity> activityRef;

        public CameraRationaleRequest(AliPerFaceActivity aliPerFaceActivity) {
            activityRef = new WeakReference<>(aliPerFaceActivity);
        }

        @Override
        public void cancel() {
            final AliPerFaceActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.openCameraSettingsAgain();
        }

        @Override
        public void proceed() {
            final AliPerFaceActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Code 1 must match the check in handlePermissionResult, or that handler ignores the
            // result.
            ActivityCompat.requestPermissions(
                    activity,
                    getPermissions(),
                    1);
        }
    }

    /**
     * If permission is already granted, verification starts without any system dialog.
     */
    public static void requestCameraPermission(AliPerFaceActivity aliPerFaceActivity) {
        if (PermissionUtils2.hasPermissions(aliPerFaceActivity, PERMISSIONS)) {
            aliPerFaceActivity.startVerify();
            return;
        }

        if(PermissionUtils2.shouldShowRationale(aliPerFaceActivity, PERMISSIONS)) {
            aliPerFaceActivity.showCameraPermissionRationale(new CameraRationaleRequest(aliPerFaceActivity));
        } else {
            ActivityCompat.requestPermissions(aliPerFaceActivity, PERMISSIONS, 1);
        }
    }

    public static void handlePermissionResult(AliPerFaceActivity aliPerFaceActivity, int requestCode, int[] grantResults) {
        // Results for other codes, such as 14 from the FillOutIdCard flow, are ignored here.
        if (requestCode != 1) return;

        if (PermissionUtils2.allGranted(grantResults)) {
            aliPerFaceActivity.startVerify();
        } else if (!PermissionUtils2.shouldShowRationale(aliPerFaceActivity, PERMISSIONS)) {
            aliPerFaceActivity.openCameraSettings();
        } else {
            aliPerFaceActivity.openCameraSettingsAgain();
        }
    }

    /**
     * Alias for requestCameraPermission.
     */
    public static void requestCamera(AliPerFaceActivity activity) {
        requestCameraPermission(activity);
    }

    /**
     * Alias for handlePermissionResult. The overload with FillOutIdCardActivity handles code 14
     * instead.
     */
    public static void onRequestPermissionsResult(AliPerFaceActivity activity, int requestCode, int[] grantResults) {
        handlePermissionResult(activity, requestCode, grantResults);
    }

    /**
     * Follows the same three-step order as requestCameraPermission, but for FillOutIdCardActivity
     * and code 14.
     */
    public static void startFaceVerifyWithPermissionCheck(FillOutIdCardActivity callingActivity) {
        if (PermissionUtils2.hasSelfPermissions(callingActivity, PERMISSIONS)) {
            callingActivity.startFaceVerify();
            return;
        }
        if (PermissionUtils2.shouldShowRationale(callingActivity, PERMISSIONS)) {
            callingActivity.showPermissionMessage(new RetryPermissionCallback(callingActivity));
            return;
        }
        // Request code 14 must match the check in onRequestPermissionsResult and in
        // RetryPermissionCallback.proceed.
        ActivityCompat.requestPermissions(callingActivity, PERMISSIONS, 14);

    }

    /**
     * Mirrors handlePermissionResult. On a denial where a rationale is still due, it shows the
     * rationale instead of a settings retry.
     */
    public static void onRequestPermissionsResult(FillOutIdCardActivity activity, int requestCode, int[] results) {
        if (requestCode == 14) {
            if (PermissionUtils2.verifyPermissions(results)) {
                activity.startFaceVerify();
            } else if (!PermissionUtils2.shouldShowRationale(activity, PERMISSIONS)) {
                activity.openCameraPermissionSettings();
            } else {
                activity.showCameraPermissionRationale();
            }
        }
    }

    /**
     * Handed to FillOutIdCardActivity.showPermissionMessage. proceed asks again under code 14, and
     * cancel shows the rationale.
     */
    public static final class RetryPermissionCallback implements PermissionRequest {

        /**
         * The weak reference keeps a pending callback from holding the activity alive. proceed and
         * cancel do nothing once it has been collected.
         */
        public final WeakReference<FillOutIdCardActivity> activityRef;

        public RetryPermissionCallback(FillOutIdCardActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            FillOutIdCardActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, getPermissions(), 14);
            }
        }

        @Override
        public void cancel() {
            FillOutIdCardActivity activity = activityRef.get();
            if (activity != null) {
                activity.showCameraPermissionRationale();
            }
        }
    }
}
