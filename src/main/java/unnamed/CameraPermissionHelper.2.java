package unnamed;

import androidx.core.app.ActivityCompat;

import com.ixraro.face.FillOutIdCardActivity;

import java.lang.ref.WeakReference;

public final class CameraPermissionHelper {

    /**
     * The same array is used for the check, the rationale test and the request. Keep them in step
     * when adding permissions.
     */
    public static final String[] permissions = new String[]{"android.permission.CAMERA"};

    public static String[] getPermissions() {
        return permissions;
    }

    public static void requestCameraPermission(FillOutIdCardActivity callingActivity) {
        if (PermissionUtils2.hasSelfPermissions(callingActivity, permissions)) {
            callingActivity.startFaceVerify();
            return;
        }
        if (PermissionUtils2.shouldShowRequestPermissionRationale(callingActivity, permissions)) {
            callingActivity.showPermissionMessage(new RetryPermissionCallback(callingActivity));
            return;
        }
        // Request code 14 must match the check in onRequestPermissionsResult and in
        // RetryPermissionCallback.proceed.
        ActivityCompat.requestPermissions(callingActivity, permissions, 14);

    }

    public static void onRequestPermissionsResult(FillOutIdCardActivity activity, int requestCode, int[] results) {
        if (requestCode == 14) {
            if (PermissionUtils2.verifyPermissions(results)) {
                activity.startFaceVerify();
            } else if (!PermissionUtils2.shouldShowRequestPermissionRationale(activity, permissions)) {
                activity.openCameraPermissionSettings();
            } else {
                activity.showCameraPermissionRationale();
            }
        }
    }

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
