package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * Shows a plain "loading" dialog over an activity.
 */
public final class LoadingDialogHelper {
    private LoadingDialogHelper() {
    }

    /** Shows and returns the dialog (not shown when the activity is finishing). */
    public static Dialog showLoadingDialog(Activity activity, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
