package unnamed;

import com.ixraro.zzb.livehall.home.CxgHomeSubpage;
import com.ixraro.zzb.livehall.home.bean.ActivityBookingBean;

/**
 * A booking answer changes the phone's calendar, so it is shown once the calendar permissions
 * are there: granted goes to the page's onReserveResult, a refused-before permission shows the
 * page's rationale, denials its refusal toast or (never ask again) dialog.
 */
public final class ActionResultHelper {

    public static final int REQUEST_CALENDAR = 13;
    public static final String[] PERMISSION_CALENDAR = {"android.permission.READ_CALENDAR",
            "android.permission.WRITE_CALENDAR"};

    /** The answer waiting for the permission. */
    public static int pendingType;
    public static String pendingMessage;
    public static ActivityBookingBean.SubActivityBean pendingSource;

    private ActionResultHelper() {
    }

    public static void handleActionResult(CxgHomeSubpage target, int actionType, String message,
                                          ActivityBookingBean.SubActivityBean source) {
        if (PermissionChecks.hasSelfPermissions(target.getContext(), PERMISSION_CALENDAR)) {
            target.onReserveResult(actionType, message, source);
            return;
        }
        pendingType = actionType;
        pendingMessage = message;
        pendingSource = source;
        if (PermissionChecks.shouldShowRationale(target, PERMISSION_CALENDAR)) {
            target.showPermissionDialog(new PermissionDeniedException(PermissionChecks.request(target,
                    PERMISSION_CALENDAR, REQUEST_CALENDAR, target::showCalendarRefuseToast)));
        } else {
            target.requestPermissions(PERMISSION_CALENDAR, REQUEST_CALENDAR);
        }
    }

    public static void handlePermissionResult(CxgHomeSubpage target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CALENDAR) {
            return;
        }
        if (PermissionChecks.verifyPermissions(grantResults)) {
            target.onReserveResult(pendingType, pendingMessage, pendingSource);
        } else if (!PermissionChecks.shouldShowRationale(target, PERMISSION_CALENDAR)) {
            target.showCalendarRefuseDialog();
        } else {
            target.showCalendarRefuseToast();
        }
        pendingSource = null;
        pendingMessage = null;
    }
}
