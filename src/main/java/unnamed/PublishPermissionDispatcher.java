/*
 * Gates showPublishChooser behind read and write storage permissions. When both are granted, the
 * chooser opens at once. When the system asks for a rationale, the fragment's rationale screen
 * gets a prepared request that has the refusal dialog as its callback; otherwise the permissions
 * are requested directly. The result handler then opens the chooser or picks one of two refusal
 * dialogs.
 */
package unnamed;

import com.ixraro.zzb.livehall.home.dynamic.CxgHomeSubDynamicFragment;

/**
 * Storage permission for publishing a dynamic from the hall: granted opens the publish chooser, a
 * refused-before permission shows the page's rationale, denials its refusal dialogs.
 */
public final class PublishPermissionDispatcher {

    public static final int REQUEST_PUBLISH = 11;
    public static final String[] PERMISSION_PUBLISH = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private PublishPermissionDispatcher() {
    }

    public static void showPublishChooserWithPermissionCheck(final CxgHomeSubDynamicFragment target) {
        if (PermissionChecks.hasSelfPermissions(target.getActivity(), PERMISSION_PUBLISH)) {
            target.showPublishChooser();
        } else if (PermissionChecks.shouldShowRationale(target, PERMISSION_PUBLISH)) {
            target.showPermissionRationale(new PermissionDeniedException(PermissionChecks.request(target,
                    PERMISSION_PUBLISH, REQUEST_PUBLISH, target::showDynamicPermissionRefused)));
        } else {
            target.requestPermissions(PERMISSION_PUBLISH, REQUEST_PUBLISH);
        }
    }

    public static void onRequestPermissionsResult(CxgHomeSubDynamicFragment target, int requestCode, int[] grantResults) {
        // Results for other request codes belong to other handlers and are ignored.
        if (requestCode != REQUEST_PUBLISH) {
            return;
        }
        if (PermissionChecks.verifyPermissions(grantResults)) {
            target.showPublishChooser();
        } else if (!PermissionChecks.shouldShowRationale(target, PERMISSION_PUBLISH)) {
            target.showDynamicPermissionRefusedAgain();
        } else {
            target.showDynamicPermissionRefused();
        }
    }
}
