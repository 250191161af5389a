/*
 * Checks camera and microphone access before going live, for two screens: the personal center
 * activity and the more-live-rooms dialog. Both take the same three-way branch. If access is
 * already granted, accounts load at once; if it was refused before, the screen's rationale is
 * shown; otherwise the system prompt is raised with REQUEST_LIVE. The screen must forward its
 * permission callback to the matching onRequestPermissionsResult overload. That method ignores any
 * other request code, and on denial chooses the notice by whether a rationale would still be
 * offered.
 */
package unnamed;

import androidx.core.app.ActivityCompat;

import com.ixraro.view.dialog.MoreLiveRoomDialog;
import com.ixraro.zzb.livehall.personalcenter.PersonalCenterActivity;

/**
 * Camera and microphone permissions for starting a live: granted loads the accounts that may go
 * live, a refused-before permission shows the screen's rationale, a denial its refusal notice.
 */
public final class LivePermissionDispatcher {

    /**
     * Request code shared by both screens; results carrying any other code are left to the caller.
     */
    public static final int REQUEST_LIVE = 12;
    public static final String[] PERMISSION_LIVE = {"android.permission.CAMERA",
            "android.permission.RECORD_AUDIO"};

    private LivePermissionDispatcher() {
    }

    public static void requestLivePermissions(PersonalCenterActivity target) {
        if (PermissionChecks.hasSelfPermissions(target, PERMISSION_LIVE)) {
            target.loadRoleAccounts();
        } else if (PermissionChecks.shouldShowRationale(target, PERMISSION_LIVE)) {
            target.showPermissionRationale(new PermissionDeniedException(PermissionChecks.request(target,
                    PERMISSION_LIVE, REQUEST_LIVE, target::showCameraAudioRefused)));
        } else {
            // The activity asks through ActivityCompat, while the dialog variant asks through its
            // own requestPermissions.
            ActivityCompat.requestPermissions(target, PERMISSION_LIVE, REQUEST_LIVE);
        }
    }

    public static void onRequestPermissionsResult(PersonalCenterActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_LIVE) {
            return;
        }
        if (PermissionChecks.verifyPermissions(grantResults)) {
            target.loadRoleAccounts();
        } else if (!PermissionChecks.shouldShowRationale(target, PERMISSION_LIVE)) {
            target.showPermissionDeniedTip();
        } else {
            target.showCameraAudioRefused();
        }
    }

    public static void openLiveWithPermissionCheck(MoreLiveRoomDialog target) {
        // The granted state is checked on the hosting activity, while the dialog itself is passed
        // to the rationale and request calls.
        if (PermissionChecks.hasSelfPermissions(target.getActivity(), PERMISSION_LIVE)) {
            target.reloadAccounts();
        } else if (PermissionChecks.shouldShowRationale(target, PERMISSION_LIVE)) {
            target.showPermissionRationale(new PermissionDeniedException(PermissionChecks.request(target,
                    PERMISSION_LIVE, REQUEST_LIVE, target::showCameraAudioRefused)));
        } else {
            target.requestPermissions(PERMISSION_LIVE, REQUEST_LIVE);
        }
    }

    public static void onRequestPermissionsResult(MoreLiveRoomDialog target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_LIVE) {
            return;
        }
        if (PermissionChecks.verifyPermissions(grantResults)) {
            target.reloadAccounts();
        } else if (!PermissionChecks.shouldShowRationale(target, PERMISSION_LIVE)) {
            target.showCameraAudioRefusedNotice();
        } else {
            target.showCameraAudioRefused();
        }
    }
}
