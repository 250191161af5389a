package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;
import com.ixraro.zzb.cxgbean.EnterRoomInfoBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Login state of the live hall (the show-room login, separate from the app account).
 * A successful login is posted on the EventBus as the logged-in CxgUserAdapterBean.
 */
public class LoginChecker {
    /** Whether the live-hall login is currently valid. */
    public static volatile boolean loginValid;
    /** The account that logged in last; null after a reset. */
    public static CxgUserAdapterBean currentUser;
    /** Set at login when the server asks for real-name verification. */
    public static boolean needRealAuth;

    public static boolean isLoggedIn() {
        return loginValid;
    }

    public static boolean needLogin() {
        return !loginValid;
    }

    /** Shows the login dialog when not logged in; true when already logged in. */
    public static boolean checkLogin(Activity activity, FragmentManager fm) {
        if (loginValid) {
            return true;
        }
        if (activity != null && !activity.isFinishing()) {
            ConfirmDialogs.showLogin(fm);
        }
        return false;
    }

    public static boolean requestLogin(Activity activity, FragmentManager fm) {
        return checkLogin(activity, fm);
    }

    public static boolean login(Activity activity, FragmentManager fm) {
        return checkLogin(activity, fm);
    }

    public static void onLoginSuccess(CxgUserAdapterBean user) {
        currentUser = user;
        loginValid = true;
        if (user != null) {
            EventBus.getDefault().post(user);
        }
    }

    public static void notifyLoginFailed() {
        loginValid = false;
    }

    public static void setNeedRealAuth(boolean need) {
        needRealAuth = need;
    }

    /** Drops the login, e.g. when the server reports the session as expired. */
    public static void reset() {
        loginValid = false;
        currentUser = null;
        needRealAuth = false;
    }

    public static void resetLogin() {
        reset();
    }

    public static void clearLogin() {
        reset();
    }

    /** A room that shows another anchor's live through sharing ("1" in isShareRoom). */
    public static boolean isShareRoom(EnterRoomInfoBean bean) {
        return bean != null && bean.getRoomInfo() != null && "1".equals(bean.getRoomInfo().getIsShareRoom());
    }
}
