/*
 * Checks the location permissions for the web screen CyjWebActivity. If they are granted it starts
 * location updates; otherwise it asks the system under code 3 without showing any rationale first.
 * The screen must pass the answer to onRequestPermissionsResult. After a refusal, a false
 * rationale flag selects the never-ask handler and a true one the denied handler.
 */
package unnamed;

import androidx.core.app.ActivityCompat;

import com.ixraro.zzb.wxapi.CyjWebActivity;

/**
 * Location permission of the web page screen (a page asks for the position): granted starts the
 * location updates, denials go to the screen's settings dialogs.
 */
public final class PermissionResultHandler {
    public static final int REQUEST_LOCATION = 3;
    public static final String[] PERMISSION_LOCATION = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};

    private PermissionResultHandler() {
    }

    public static void startLocationUpdatesWithPermissionCheck(CyjWebActivity target) {
        if (PermissionChecks.hasSelfPermissions(target, PERMISSION_LOCATION)) {
            target.startLocationUpdates();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
        }
    }

    public static void onRequestPermissionsResult(CyjWebActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION) {
            return;
        }
        if (PermissionChecks.verifyPermissions(grantResults)) {
            target.startLocationUpdates();
        } else if (!PermissionChecks.shouldShowRationale(target, PERMISSION_LOCATION)) {
            target.onLocationPermissionNeverAsk();
        } else {
            target.onLocationPermissionDenied();
        }
    }
}
