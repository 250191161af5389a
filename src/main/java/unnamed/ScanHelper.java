/*
 * Routes a scan tap on the home page through the camera permission. startScan opens the scanner
 * when the permission is held, hands the page a dialog when a rationale is due, or asks the system
 * with code 7. onPermissionResult finishes the same flow. The ScanRequest given to the dialog lets
 * the page ask again or report the refusal later.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.ixraro.zzb.appplate.AppHomePage;

import java.lang.ref.WeakReference;

/**
 * Opens the QR scanner from AppHomePage once the camera permission is granted; a rationale goes to
 * the page's permission dialog (proceed asks again, cancel reports the refusal), a refusal to the
 * page's camera-refused message.
 */
public final class ScanHelper {

    public static final int REQUEST_SCAN = 7;
    public static final String CAMERA = "android.permission.CAMERA";

    private ScanHelper() {
    }

    public static void startScan(AppHomePage page) {
        Activity activity = page.getActivity();
        // Without an attached activity nothing happens: no check and no request.
        if (activity == null) return;
        if (ContextCompat.checkSelfPermission(activity, CAMERA) == PackageManager.PERMISSION_GRANTED) {
            ActivityLauncher.openScan(activity);
        } else if (page.shouldShowRequestPermissionRationale(CAMERA)) {
            page.showPermissionDialog(new PermissionDeniedException(new ScanRequest(page)));
        } else {
            page.requestPermissions(new String[]{CAMERA}, REQUEST_SCAN);
        }
    }

    public static void onPermissionResult(AppHomePage page, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_SCAN) return;
        // Only the first result is read; a null or empty array counts as a refusal.
        if (grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Activity activity = page.getActivity();
            // The page may have detached while the system dialog was up, so the scanner opens only
            // if an activity is still there.
            if (activity != null) {
                ActivityLauncher.openScan(activity);
            }
        } else if (!page.shouldShowRequestPermissionRationale(CAMERA)) {
            // Refused with "don't ask again".
            page.onCameraDenied();
        } else {
            page.onCameraRefused();
        }
    }

    static final class ScanRequest implements PermissionRequest {
        /**
         * Held weakly, so a pending dialog request does not keep the page alive; once the page is
         * gone, proceed and cancel do nothing.
         */
        final WeakReference<AppHomePage> pageRef;

        ScanRequest(AppHomePage page) {
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void proceed() {
            AppHomePage page = pageRef.get();
            if (page != null) {
                page.requestPermissions(new String[]{CAMERA}, REQUEST_SCAN);
            }
        }

        @Override
        public void cancel() {
            AppHomePage page = pageRef.get();
            if (page != null) {
                page.onCameraRefused();
            }
        }
    }
}
