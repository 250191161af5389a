/*
 * Shows two non-cancelable permission dialogs on an activity. The rationale dialog's buttons call
 * proceed or cancel on the given request. The settings dialog opens this app's details page in
 * system settings, and can finish the activity on cancel. Both do nothing when the activity is
 * null or finishing, and each longer-named method only forwards to its counterpart.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 论坛的权限提示：说明为什么需要权限（继续或取消申请），以及被拒后引导到应用设置页
 */
public class PermissionDialogs {

    public static void showRationale(Activity activity, final PermissionRequest request, String message) {
        // In this case no dialog appears and the request receives neither proceed nor cancel.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // setCancelable(false) stops the back key from closing the dialog, so the user has to pick
        // a button.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    public static void showPermissionRationale(Activity activity, PermissionRequest request, String message) {
        showRationale(activity, request, message);
    }

    /**
     * finishOnCancel 为 true 时取消会关闭所在页面
     */
    public static void showSettingsDialog(final Activity activity, String message, final boolean finishOnCancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI selects this app's own details page, where its
                        // permissions can be changed.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // The activity stays open, and the dialog closes on its own when the
                        // button is clicked.
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With finishOnCancel false, cancel only closes the dialog.
                        if (finishOnCancel) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    public static void showPermissionSettings(Activity activity, String message, boolean finishOnCancel) {
        showSettingsDialog(activity, message, finishOnCancel);
    }
}
