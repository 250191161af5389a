/*
 * Routes runtime-permission checks for five screens through PermissionChecks, each screen with its
 * own request code and permission list. Every check method runs the action when granted. Otherwise
 * it either hands the screen a PermissionRequest for its rationale dialog, bare or wrapped in
 * PermissionDeniedException, or asks the system. The screen must forward the system's answer to
 * the matching onRequestPermissionsResult or onRequestResult overload, which ignores any other
 * code. The calendar flow keeps its entry and type in static fields between the check and the
 * result, so those two calls must pair up in that order.
 */
package unnamed;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.ixraro.zzb.Fragment_Aq;
import com.ixraro.zzb.Fragment_Info_new;
import com.ixraro.zzb.StoragePermissionFragment;
import com.ixraro.zzb.livehall.home.ActivityBookingActivity;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;
import com.ixraro.zzb.livehall.home.bean.ActivityBookingBean;

/**
 * Runtime permission checks of several screens: scanning (camera), taking a photo in the
 * information page (camera), starting a live show (camera and microphone), adding an activity to
 * the calendar, and the storage request fragment. Granted runs the action; a permission refused
 * before goes to the screen's rationale with a request to proceed or cancel; a refusal goes to
 * the screen's denied or never-ask-again dialog.
 */
public final class PermissionHelper {

    /** Marker of screens whose permission results are dispatched here. */
    public interface Callback {
    }

    /**
     * Codes 10 to 14 let each result method reject answers meant for another flow. Scan and photo
     * share the CAMERA permission but not the code.
     */
    public static final int REQUEST_OPEN_SCAN = 10;
    public static final int REQUEST_OPEN_CAMERA = 11;
    public static final int REQUEST_START_LIVE = 12;
    public static final int REQUEST_ADD_CALENDAR = 13;
    public static final int REQUEST_STORAGE = 14;

    /**
     * The scan and photo lists hold the same single permission.
     */
    public static final String[] PERMISSION_OPEN_SCAN = {"android.permission.CAMERA"};
    public static final String[] PERMISSION_OPEN_CAMERA = {"android.permission.CAMERA"};
    public static final String[] PERMISSION_START_LIVE = {"android.permission.CAMERA",
            "android.permission.RECORD_AUDIO"};
    public static final String[] PERMISSION_ADD_CALENDAR = {"android.permission.READ_CALENDAR",
            "android.permission.WRITE_CALENDAR"};
    public static final String[] PERMISSION_STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /** The calendar entry waiting for the permission. */
    private static ActivityBookingBean.SubActivityBean pendingBean;
    /**
     * Paired with pendingBean: the calendar check sets it when a request is needed, and the
     * calendar result reads it.
     */
    private static int pendingType;

    private PermissionHelper() {
    }

    /**
     * Checks against the fragment's context; the activity-based calendar flow passes the activity
     * itself instead.
     */
    private static boolean granted(Fragment target, String[] permissions) {
        return PermissionChecks.hasSelfPermissions(target.getContext(), permissions);
    }

    // ---- scan (Fragment_Aq) ----

    public static void openScanWithPermissionCheck(Fragment_Aq target) {
        if (granted(target, PERMISSION_OPEN_SCAN)) {
            target.openScan();
        } else if (PermissionChecks.shouldShowRationale(target, PERMISSION_OPEN_SCAN)) {
            // Cancelling the rationale reports the camera as refused, the same handler that a
            // later ordinary refusal reaches.
            target.onPermissionRequest(PermissionChecks.request(target, PERMISSION_OPEN_SCAN,
                    REQUEST_OPEN_SCAN, target::onCameraRefused));
        } else {
            target.requestPermissions(PERMISSION_OPEN_SCAN, REQUEST_OPEN_SCAN);
        }
    }

    public static void onRequestPermissionsResult(Fragment_Aq target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_OPEN_SCAN) {
            return;
        }
        if (PermissionChecks.verifyPermissions(grantResults)) {
            target.openScan();
        } else if (!PermissionChecks.shouldShowRationale(target, PERMISSION_OPEN_SCAN)) {
            target.onCameraRefusedAgain();
        } else {
            target.onCameraRefused();
        }
    }

    // ---- camera (Fragment_Info_new) ----

    public static void openCameraWithPermissionCheck(Fragment_Info_new target) {
        if (granted(target, PERMISSION_OPEN_CAMERA)) {
            target.openCamera();
        } else if (PermissionChecks.shouldShowRationale(target, PERMISSION_OPEN_CAMERA)) {
            target.showPermissionRationale(PermissionChecks.request(target, PERMISSION_OPEN_CAMERA,
                    REQUEST_OPEN_CAMERA, target::showCameraPermissionSettings));
        } else {
            target.requestPermissions(PERMISSION_OPEN_CAMERA, REQUEST_OPEN_CAMERA);
        }
    }

    /**
     * Unlike the scan flow, any refusal here, blocked or not, goes straight to the camera settings
     * prompt.
     */
    public static void onRequestPermissionsResult(Fragment_Info_new target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_OPEN_CAMERA) {
            return;
        }
        if (PermissionChecks.verifyPermissions(grantResults)) {
            target.openCamera();
        } else {
            target.showCameraPermissionSettings();
        }
    }

    // ---- live show (FragmentCxgHome) ----

    public static void startLiveWithPermissionCheck(FragmentCxgHome target) {
        if (granted(target, PERMISSION_START_LIVE)) {
            target.queryAccountsForLive();
        } else if (PermissionChecks.shouldShowRationale(target, PERMISSION_START_LIVE)) {
            // Here the request travels inside a PermissionDeniedException to the screen's
            // permission dialog. Cancelling reports camera and audio as denied.
            target.showPermissionDialog(new PermissionDeniedException(PermissionChecks.request(target,
                    PERMISSION_START_LIVE, REQUEST_START_LIVE, target::onCameraAudioDenied)));
        } else {
            target.requestPermissions(PERMISSION_START_LIVE, REQUEST_START_LIVE);
        }
    }

    public static void onRequestPermissionsResult(FragmentCxgHome target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_START_LIVE) {
            return;
        }
        if (PermissionChecks.verifyPermissions(grantResults)) {
            target.queryAccountsForLive();
        } else if (!PermissionChecks.shouldShowRationale(target, PERMISSION_START_LIVE)) {
            target.onCameraAudioRefused();
        } else {
            target.onCameraAudioDenied();
        }
    }

    // ---- calendar (ActivityBookingActivity) ----

    public static void addActivityToCalendarWithPermissionCheck(ActivityBookingActivity target,
                                                                ActivityBookingBean.SubActivityBean bean, int type) {
        // When already granted, the entry is added at once and the pending fields are left
        // untouched.
        if (PermissionChecks.hasSelfPermissions(target, PERMISSION_ADD_CALENDAR)) {
            target.addActivityToCalendar(bean, type);
            return;
        }
        // Saved before asking, because the result callback carries only the code and grant values,
        // not the entry.
        pendingBean = bean;
        pendingType = type;
        if (PermissionChecks.shouldShowRationale(target, PERMISSION_ADD_CALENDAR)) {
            target.showPermissionDenied(new PermissionDeniedException(PermissionChecks.request(target,
                    PERMISSION_ADD_CALENDAR, REQUEST_ADD_CALENDAR, target::showCalendarPermissionDenied)));
        } else {
            // This activity flow asks through ActivityCompat, while the fragment flows call the
            // fragment's own requestPermissions.
            ActivityCompat.requestPermissions(target, PERMISSION_ADD_CALENDAR, REQUEST_ADD_CALENDAR);
        }
    }

    public static void onRequestPermissionsResult(ActivityBookingActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_ADD_CALENDAR) {
            return;
        }
        // Cleared before acting, so a second result with no new check in between finds null and
        // adds nothing.
        ActivityBookingBean.SubActivityBean bean = pendingBean;
        pendingBean = null;
        if (PermissionChecks.verifyPermissions(grantResults)) {
            // Null when no check has stored an entry since the last result.
            if (bean != null) {
                target.addActivityToCalendar(bean, pendingType);
            }
        } else if (!PermissionChecks.shouldShowRationale(target, PERMISSION_ADD_CALENDAR)) {
            target.showCalendarPermissionRejected();
        } else {
            target.showCalendarPermissionDenied();
        }
    }

    // ---- storage (StoragePermissionFragment) ----

    public static void requestPermissions(StoragePermissionFragment target) {
        if (granted(target, PERMISSION_STORAGE)) {
            // With storage already granted there is nothing left to do but close the fragment;
            // cancelling the rationale closes it too.
            target.dismissSelf();
        } else if (PermissionChecks.shouldShowRationale(target, PERMISSION_STORAGE)) {
            target.showStorageRationale(PermissionChecks.request(target, PERMISSION_STORAGE,
                    REQUEST_STORAGE, target::dismissSelf));
        } else {
            target.requestPermissions(PERMISSION_STORAGE, REQUEST_STORAGE);
        }
    }

    public static void onRequestResult(StoragePermissionFragment target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // Only a refusal shows a prompt: blocked prompts get the settings prompt, otherwise the
        // settings dialog.
        if (!PermissionChecks.verifyPermissions(grantResults)) {
            if (!PermissionChecks.shouldShowRationale(target, PERMISSION_STORAGE)) {
                target.showStorageSettingsPrompt();
            } else {
                target.showStorageSettingsDialog();
            }
        }
        // Runs on every answer with this code, granted or not, so the fragment closes after each
        // request.
        target.dismissSelf();
    }
}
