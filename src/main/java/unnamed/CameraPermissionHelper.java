package unnamed;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.ixraro.face.AliPerFaceActivity;

import java.lang.ref.WeakReference;

public final class CameraPermissionHelper {

    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA};

    public static String[] getPermissions() {
        return PERMISSIONS;
    }

    public static final class CameraRationaleRequest implements PermissionPrompt {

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
            ActivityCompat.requestPermissions(
                    activity,
                    getPermissions(),
                    1);
        }
    }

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
        if (requestCode != 1) return;

        if (PermissionUtils2.allGranted(grantResults)) {
            aliPerFaceActivity.startVerify();
        } else if (!PermissionUtils2.shouldShowRationale(aliPerFaceActivity, PERMISSIONS)) {
            aliPerFaceActivity.openCameraSettings();
        } else {
            aliPerFaceActivity.openCameraSettingsAgain();
        }
    }
}
