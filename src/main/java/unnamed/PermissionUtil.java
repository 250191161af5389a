package unnamed;

import android.content.Context;

/**
 * Permission dialogs of the live-hall screens: a rationale dialog that proceeds with or cancels a
 * pending request, and a refusal dialog that offers the app's settings page.
 */
public class PermissionUtil {

    /** Explains why the permission is needed; OK proceeds with the request, cancel drops it. */
    public static void showRationaleDialog(Context context, PermissionRequest request, String message) {
        DialogUtils.showProceedDialog(context, request, message);
    }

    public static void showPermissionRationale(Context context, PermissionRequest request, String message) {
        showRationaleDialog(context, request, message);
    }

    public static void showDeniedMessage(Context context, PermissionRequest request, String message) {
        showRationaleDialog(context, request, message);
    }

    public static void showRationale(Context context, PermissionRequest request, String message) {
        showRationaleDialog(context, request, message);
    }

    public static void showRationale(Context context, final PermissionPrompt prompt, String message) {
        showRationaleDialog(context, new PermissionRequest() {
            @Override
            public void proceed() {
                prompt.proceed();
            }

            @Override
            public void cancel() {
                prompt.cancel();
            }
        }, message);
    }

    /** Tells that the permission was refused and offers the settings page. */
    public static void showSettingDialog(Context context, String message, boolean finishOnCancel) {
        DialogUtils.showPermissionDialog(context, message, finishOnCancel);
    }

    public static void showPermissionRefused(Context context, String message, boolean finishOnCancel) {
        showSettingDialog(context, message, finishOnCancel);
    }

    public static void showRefusedDialog(Context context, String message, boolean finishOnCancel) {
        showSettingDialog(context, message, finishOnCancel);
    }

    public static void showDeniedDialog(Context context, String message, boolean finishOnCancel) {
        showSettingDialog(context, message, finishOnCancel);
    }

    public static void showMessage(Context context, String message, boolean finishOnCancel) {
        showSettingDialog(context, message, finishOnCancel);
    }

    public static void showTip(Context context, String message, boolean finishOnCancel) {
        showSettingDialog(context, message, finishOnCancel);
    }
}
