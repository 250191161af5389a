/*
 * Runs the same camera flow for AppHomePageFragment. launchScan opens the scanner, gives the
 * fragment's dialog a ScanRequest, or requests the permission with code 7. onPermissionResult
 * opens the scanner on a grant, or shows one of the fragment's two dialogs on a refusal.
 * ScanRequest lets the dialog ask again, or falls back to the plain permission dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.ixraro.zzb.appplate.AppHomePageFragment;

import java.lang.ref.WeakReference;

/**
 * Opens the QR scanner from the home page once the camera permission is granted: a rationale goes
 * to the page's dialog with a request it can proceed or cancel, a denial to its settings dialogs.
 */
public final class ScanLauncher {

    public static final int REQUEST_SCAN = 7;
    /**
     * A one-element array: each check reads index 0, and the whole array goes to
     * requestPermissions.
     */
    public static final String[] PERMISSION_SCAN = {"android.permission.CAMERA"};

    private ScanLauncher() {
    }

    public static void launchScan(AppHomePageFragment target) {
        Activity activity = target.getActivity();
        // A fragment that is not attached to an activity gets neither a check nor a request.
        if (activity == null) return;
        if (ContextCompat.checkSelfPermission(activity, PERMISSION_SCAN[0]) == PackageManager.PERMISSION_GRANTED) {
            ActivityLauncher.openScan(activity);
        } else if (target.shouldShowRequestPermissionRationale(PERMISSION_SCAN[0])) {
            target.showPermissionDialog(new ScanRequest(target));
        } else {
            target.requestPermissions(PERMISSION_SCAN, REQUEST_SCAN);
        }
    }

    public static void onPermissionResult(AppHomePageFragment target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_SCAN) return;
        // A grant is judged by the first entry only; a null or empty array takes the refusal
        // branches.
        if (grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Activity activity = target.getActivity();
            if (activity != null) {
                ActivityLauncher.openScan(activity);
            }
        } else if (!target.shouldShowRequestPermissionRationale(PERMISSION_SCAN[0])) {
            // 拒绝且不再询问：引导去设置
            target.showPermissionDialogAgain();
        } else {
            // Refused while a rationale is still due: the no-argument dialog, which cancel also
            // shows.
            target.showPermissionDialog();
        }
    }

    static final class ScanRequest implements PermissionRequest {
        /**
         * Weak, so a dialog left open does not keep the fragment alive; after it is gone, proceed
         * and cancel return at once.
         */
        final WeakReference<AppHomePageFragment> targetRef;

        ScanRequest(AppHomePageFragment target) {
            targetRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AppHomePageFragment target = targetRef.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SCAN, REQUEST_SCAN);
        }

        @Override
        public void cancel() {
            AppHomePageFragment target = targetRef.get();
            if (target == null) return;
            target.showPermissionDialog();
        }
    }
}
