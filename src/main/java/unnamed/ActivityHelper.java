package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixraro.zzb.R;
import com.ixraro.zzb.login.LoginActivity;

/**
 * Screen-bound helper: network state, the soft keyboard, the update check request and sending the
 * user back to login when the session is no longer valid.
 */
public class ActivityHelper {

    /** The application context, kept by init so the static checks work without an activity. */
    public static Context appContext;

    public final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public static void init(Activity activity) {
        appContext = activity.getApplicationContext();
    }

    public static boolean isNetworkAvailable(Context context) {
        Context ctx = context != null ? context : appContext;
        if (ctx == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** Opens the soft keyboard for the focused view after delayMs, once a popup is on screen. */
    public static void showKeyboardDelayed(final Activity activity, int delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (activity.isFinishing()) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }, delayMs);
    }

    /** Set by close(); a closed helper sends no more requests. */
    public boolean closed;

    public boolean isAvailable() {
        return isNetworkAvailable(activity);
    }

    public boolean isConnected() {
        return isNetworkAvailable(activity);
    }

    /** Whether the client's login is still valid. */
    public boolean isLoggedIn() {
        return ConfigStore.isLoginValid();
    }

    /** The screen is going away: no more requests are made through this helper. */
    public void close() {
        closed = true;
    }

    /**
     * Checks for a new version of the given package on the calling (worker) thread. Answers the
     * success string when an update is available, otherwise the message to show.
     */
    public String sendRequest(String apkName, Object params) {
        if (closed) {
            return "";
        }
        if (!isAvailable()) {
            return "网络不可用，请检查网络设置";
        }
        CyjApi.checkUpdate().execute();
        return ConfigStore.isUpdate() ? activity.getString(R.string.StrURLAIResult0) : "当前已是最高版本。";
    }

    /** Ends the session and opens the login screen on a fresh task. */
    public void relogin() {
        new DialogHelper(activity).logoutAndClear();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public boolean isNetworkAvailable() {
        return isAvailable();
    }

    /** Opens the helper again after close(). */
    public void reset() {
        closed = false;
    }

    public void clear() {
        close();
    }

    public void dismiss() {
        close();
    }

    public void release() {
        close();
    }
}
