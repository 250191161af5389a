/*
 * Returns whether the activity may carry on: false for a null or finishing activity, and false
 * after opening the login page when the user is logged out, expired or missing; a null isLoggedOut
 * counts as not logged out.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.ixraro.zzb.login.LoginActivity;

/**
 * 页面回到前台时检查登录状态：已退出或登录过期时转到登录页
 */
public class SessionHelper {

    public static boolean check(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        boolean loggedOut = Boolean.TRUE.equals(GlobalState.isLoggedOut) || GlobalState.loginExpired
                || GlobalState.currentUser == null;
        if (loggedOut) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            return false;
        }
        return true;
    }
}
