package unnamed;

import androidx.core.app.ActivityCompat;

import com.ixraro.zzb.CYSecurity_PersonCard;

/**
 * Storage permission for saving the person card to the album: granted saves, a refused-before
 * permission goes to the screen's rationale with a request to proceed or cancel, denials to its
 * denied / never-ask-again dialogs.
 */
public final class PersonCardPermissionsDispatcher {
    public static final int REQUEST_SAVE_CARD = 0;
    public static final String[] PERMISSION_SAVE_CARD = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private PersonCardPermissionsDispatcher() {
    }

    public static void saveCardWithPermissionCheck(CYSecurity_PersonCard target) {
        if (PermissionChecks.hasSelfPermissions(target, PERMISSION_SAVE_CARD)) {
            target.saveCardToAlbum();
        } else if (PermissionChecks.shouldShowRationale(target, PERMISSION_SAVE_CARD)) {
            target.requestStoragePermission2(PermissionChecks.request(target, PERMISSION_SAVE_CARD,
                    REQUEST_SAVE_CARD, target::showStoragePermissionDenied));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SAVE_CARD, REQUEST_SAVE_CARD);
        }
    }

    public static void onRequestPermissionsResult(CYSecurity_PersonCard target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_SAVE_CARD) {
            return;
        }
        if (PermissionChecks.verifyPermissions(grantResults)) {
            target.saveCardToAlbum();
        } else if (!PermissionChecks.shouldShowRationale(target, PERMISSION_SAVE_CARD)) {
            target.showStoragePermissionDeniedAgain();
        } else {
            target.showStoragePermissionDenied();
        }
    }
}
