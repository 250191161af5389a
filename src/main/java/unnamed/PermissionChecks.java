package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * The checks shared by the permission dispatchers: granted, rationale to show, results granted.
 */
public final class PermissionChecks {
    private PermissionChecks() {
    }

    public static boolean hasSelfPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        if (activity == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldShowRationale(Fragment fragment, String... permissions) {
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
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
