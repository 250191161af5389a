package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

/**
 * The checks shared by the permission dispatchers: granted, rationale to show, results granted.
 */
public final class PermissionChecks extends PermissionUtils2 {
    private PermissionChecks() {
    }

    public static boolean shouldShowRationale(Fragment fragment, String... permissions) {
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /** A request that asks the activity for the permissions again, or reports the cancel. */
    public static PermissionRequest request(final Activity activity, final String[] permissions,
                                            final int requestCode, final Runnable onCancel) {
        return new PermissionRequest() {
            @Override
            public void proceed() {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }

            @Override
            public void cancel() {
                if (onCancel != null) {
                    onCancel.run();
                }
            }
        };
    }

    /** A request that asks the fragment for the permissions again, or reports the cancel. */
    public static PermissionRequest request(final Fragment fragment, final String[] permissions,
                                            final int requestCode, final Runnable onCancel) {
        return new PermissionRequest() {
            @Override
            public void proceed() {
                fragment.requestPermissions(permissions, requestCode);
            }

            @Override
            public void cancel() {
                if (onCancel != null) {
                    onCancel.run();
                }
            }
        };
    }
}
