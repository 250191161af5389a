package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

/**
 * Checks that gate account features (static), and, as an instance, a DialogHelper with the tip
 * and network-state calls the account screens use.
 */
public class PermissionChecker extends DialogHelper {
    private final NetState netState = new NetState();

    public PermissionChecker() {
        super();
    }

    public PermissionChecker(Activity activity) {
        super(activity);
    }

    /**
     * True when the network is up and at least one account is bound; otherwise a prompt is shown
     * over the view with id anchorId and false is returned.
     */
    public static boolean checkAccountBound(Activity activity, int anchorId) {
        return DialogHelper.checkNetworkAndAccount(activity, anchorId);
    }

    public static boolean check(Activity activity, int anchorId) {
        return checkAccountBound(activity, anchorId);
    }

    public static boolean hasPermission(Activity activity, int anchorId) {
        return checkAccountBound(activity, anchorId);
    }

    /** Server-corrected time in milliseconds. */
    public static long getCurrentTime() {
        return DialogHelper.getServerTime();
    }

    /** A shown choice dialog; showCancel adds the cancel button. */
    public static AlertDialog showTipDialog(Context context, String content, boolean showCancel, String okText,
                                            View.OnClickListener okListener, View.OnClickListener cancelListener) {
        return DialogHelper.createChoiceDialog(context, content, showCancel, okText, okListener, cancelListener);
    }

    /** Shows a message dialog; reloginFlag sends the user back to login on confirm. */
    public void showTip(String msg, boolean showCancel, boolean reloginFlag, RequestTask task) {
        showMessage(msg, showCancel, reloginFlag, task);
    }

    /** Back to the idle state: closes the loading and alert dialogs and clears the error mark. */
    public void restore() {
        dismissLoading();
        dismissAlert();
        netState.reset();
    }

    public NetState getNetState() {
        return netState;
    }

    /** Network state as last seen by this screen. */
    public class NetState {
        private boolean failed;

        public boolean isConnected() {
            if (activity == null) {
                return !failed;
            }
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            failed = info == null || !info.isConnected();
            return !failed;
        }

        /** Forgets an earlier network failure. */
        public void reset() {
            failed = false;
        }
    }
}
