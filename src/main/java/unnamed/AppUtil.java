package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixraro.zzb.login.LoginActivity;

/**
 * Small helpers of the older screens: tips, the soft keyboard of the current page, and the
 * ConfigManager (network state, server URL, form posts) behind getInstance().
 */
public final class AppUtil {

    private AppUtil() {
    }

    public static ConfigManager getInstance() {
        return ConfigManager.getInstance();
    }

    public static String getKeyId() {
        return ConfigManager.getKeyId();
    }

    public static void showTip(String text) {
        ToastUtil.show(text);
    }

    public static void showToast(String text) {
        ToastUtil.show(text);
    }

    /** Opens the keyboard for the focused field of the current page after delayMillis. */
    public static void showSoftInputDelayed(int delayMillis) {
        final Activity activity = ActivityStack.getInstance().getCurrent();
        if (activity == null) {
            return;
        }
        final View root = activity.getWindow().getDecorView();
        root.postDelayed(() -> {
            View focused = activity.getCurrentFocus();
            if (focused != null) {
                KeyboardUtil.showSoftInput(activity, focused);
            }
        }, delayMillis);
    }

    public static void hideSoftInput() {
        Activity activity = ActivityStack.getInstance().getCurrent();
        if (activity != null) {
            InputMethodUtil.hideSystemKeyboard(activity);
        }
    }

    /** A message dialog on the current page (see DialogHelper.showMessage). */
    public static void showDialog(String msg, boolean showCancel, boolean reloginFlag, RequestTask task) {
        Activity activity = ActivityStack.getInstance().getCurrent();
        if (activity != null) {
            new DialogHelper(activity).showMessage(msg, showCancel, reloginFlag, task);
        } else {
            ToastUtil.show(msg);
        }
    }

    public static long getServerTime() {
        return ConfigManager.getServerTime();
    }

    /** Signs the current user out and clears the stored session. */
    public static void clearSession() {
        Activity activity = ActivityStack.getInstance().getCurrent();
        if (activity != null) {
            new DialogHelper(activity).logoutAndClear();
        }
    }

    /** Opens the sign-in screen on a fresh task. */
    public static void backToLogin() {
        Activity activity = ActivityStack.getInstance().getCurrent();
        if (activity != null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}
