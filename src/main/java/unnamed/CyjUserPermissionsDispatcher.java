/*
 * Gates an action on the CYSecurity_CyjUser screen behind READ_PHONE_STATE.
 * handleActionWithPermissionCheck runs the action at once when the permission is held. Otherwise
 * it parks the action in the static pending slot and asks the system, either directly or through
 * the screen's rationale. The screen must pass its result to onRequestPermissionsResult, which
 * runs the parked action on a grant and then empties the slot.
 */
package unnamed;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.ixraro.zzb.CYSecurity_CyjUser;

import java.lang.ref.WeakReference;

/**
 * READ_PHONE_STATE for CYSecurity_CyjUser (request code 17): the chosen action runs through
 * handleAction once the permission is there. A refusal seen before shows the screen's rationale
 * first; a final refusal shows its settings note.
 */
public final class CyjUserPermissionsDispatcher {

    public static final int REQUEST_CODE = 17;
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    /** Single pending action; a second request before the answer replaces it. */
    public static PendingAction pending;

    private CyjUserPermissionsDispatcher() {
    }

    public static void handleActionWithPermissionCheck(CYSecurity_CyjUser target, String params, int actionId) {
        if (PermissionUtils2.hasSelfPermissions(target, PERMISSIONS)) {
            target.handleAction(params, actionId);
            return;
        }
        // Stored before the rationale or request, so the rationale's proceed or cancel and the
        // later result callback all reach this same action.
        pending = new PendingAction(target, params, actionId);
        if (PermissionUtils2.shouldShowRationale(target, PERMISSIONS)) {
            target.showPermissionRationale(new PermissionDeniedException(pending));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }
    }

    public static void onRequestPermissionsResult(CYSecurity_CyjUser target, int requestCode, int[] grantResults) {
        // Results for other request codes are ignored without touching pending, so a parked action
        // survives them.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (PermissionUtils2.verifyPermissions(grantResults)) {
            if (pending != null) {
                pending.grant();
            }
        } else {
            target.onPhonePermissionRefused();
        }
        // Cleared on both grant and refusal, so a later result cannot rerun an old action.
        pending = null;
    }

    public static final class PendingAction implements PermissionRequest {
        public final WeakReference<CYSecurity_CyjUser> targetRef;
        public final String params;
        public final int actionId;

        public PendingAction(CYSecurity_CyjUser target, String params, int actionId) {
            // Held weakly so the static pending field does not keep a closed screen alive. A lost
            // screen turns grant, proceed and cancel into no-ops.
            this.targetRef = new WeakReference<>(target);
            this.params = params;
            this.actionId = actionId;
        }

        public void grant() {
            CYSecurity_CyjUser target = targetRef.get();
            if (target != null) {
                target.handleAction(params, actionId);
            }
        }

        @Override
        public void proceed() {
            CYSecurity_CyjUser target = targetRef.get();
            if (target != null) {
                // Uses the same request code, so the answer comes back through
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
            }
        }

        @Override
        public void cancel() {
            CYSecurity_CyjUser target = targetRef.get();
            if (target != null) {
                target.showPhonePermissionRefused();
            }
        }
    }
}
