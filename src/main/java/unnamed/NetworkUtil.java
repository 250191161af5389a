package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ixraro.zzb.service.DownLoadService;

/**
 * Network state checks, and the small actions of the "no network" / "update needed" tips.
 */
public final class NetworkUtil {

    public static final String LOCK_PREFS = "account_lock";

    /** Popup / request code of the "network unavailable" tip. */
    public static final int CODE_NETWORK = 2;

    public static Context toContext(Object host) {
        if (host instanceof Context) return (Context) host;
        if (host instanceof Fragment) return ((Fragment) host).getActivity();
        if (host instanceof android.app.Fragment) return ((android.app.Fragment) host).getActivity();
        return PrefsUtil.app;
    }

    public static NetworkInfo activeNetwork(Object host) {
        Context context = toContext(host);
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when a network is up and connected. */
    public static boolean isNetworkAvailable(Object host) {
        NetworkInfo info = activeNetwork(host);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(PrefsUtil.app);
    }

    public static boolean isConnected(Object host) {
        return isNetworkAvailable(host);
    }

    public static boolean isAvailable(Object host) {
        NetworkInfo info = activeNetwork(host);
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Object host) {
        return isNetworkAvailable(host);
    }

    /** Whether there is a usable network of any type. */
    public static boolean getNetworkType(Object host) {
        NetworkInfo info = activeNetwork(host);
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI
                || info.getType() == ConnectivityManager.TYPE_MOBILE
                || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isWifi(Object host) {
        NetworkInfo info = activeNetwork(host);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static Activity toActivity(Object host) {
        Context context = toContext(host);
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void openNetworkSettings(Object host) {
        Context context = toContext(host);
        if (context == null) return;
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Tip dialog of the chat screens: a type above -1 means the action is blocked by the network
     * state; the dialog offers the network settings.
     */
    public static void showDialog(Object host, int dialogType) {
        Activity activity = toActivity(host);
        if (activity == null || activity.isFinishing() || dialogType < 0) return;
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("网络不可用，请检查网络设置")
                .setPositiveButton("设置", (d, w) -> openNetworkSettings(activity))
                .setNegativeButton("取消", null)
                .show();
    }

    public static void showNetworkDialog(Object host, int dialogType) {
        showDialog(host, dialogType);
    }

    /** Confirm of a popup that the screen does not handle itself: the network tip opens the settings. */
    public static void onPopupConfirm(Object host, int popupType) {
        if (popupType == CODE_NETWORK) {
            openNetworkSettings(host);
        }
    }

    /**
     * Confirm of the fragment tips: the network tip opens the network settings, the others
     * (version too old) start downloading the new version.
     */
    public static void openLink(Object host, int requestCode) {
        Context context = toContext(host);
        if (context == null) return;
        if (requestCode == CODE_NETWORK) {
            openNetworkSettings(context);
        } else {
            context.startService(new Intent(context, DownLoadService.class));
        }
    }

    /** Opens a forum page with the user's forum id and token. */
    public static void openLink(Object host, String url, String uid, String token, String title) {
        Context context = toContext(host);
        if (context == null || TextUtils.isEmpty(url)) return;
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(uid)) uri.appendQueryParameter("uid", uid);
        if (!TextUtils.isEmpty(token)) uri.appendQueryParameter("token", token);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Marks the user's account as locked in the app (no related game user found). */
    public static void lockAccount(String userId) {
        PrefsUtil.putBoolean2(LOCK_PREFS, String.valueOf(userId), true);
    }

    public static void releaseAccount(String userId) {
        PrefsUtil.remove(LOCK_PREFS, String.valueOf(userId));
    }

    public static boolean isAccountLocked(String userId) {
        return PrefsUtil.getBoolean3(LOCK_PREFS, String.valueOf(userId), false);
    }

    /** Whether a game role is logged in to the game assistant. */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(GameSettings.getLoginRole());
    }

    /** Logs the given game role out of the game assistant. */
    public static void logout(String role) {
        if (TextUtils.equals(role, GameSettings.getLoginRole())) {
            PrefsUtil.remove(GameSettings.DEFAULT, GameSettings.GAME_LOGIN_ROLE);
        }
    }

    /**
     * Security entry of an activated account (status > -1): opens the account list with the
     * status.
     */
    public static void handleClick(Activity activity, int securityStatus) {
        if (activity == null) return;
        Intent intent = new Intent(activity, com.ixraro.zzb.CYSecurity_AccountList.class);
        intent.putExtra("securityStatus", securityStatus);
        activity.startActivity(intent);
    }
}
