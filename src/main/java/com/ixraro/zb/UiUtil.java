package com.ixraro.zb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.login.LoginActivity;

import unnamed.ActivityStack;
import unnamed.AppContext;
import unnamed.ConfigStore;
import unnamed.CyjApi;
import unnamed.DialogHelper;
import unnamed.NetworkUtil;
import unnamed.RequestTask;

/**
 * UI helpers of the account screens, working on the screen in front: its message dialogs
 * (through the screen's DialogHelper), the end of a lost session, the bind limit, the network
 * state, and a few layout helpers.
 */
public class UiUtil {
    private static final UiUtil INSTANCE = new UiUtil();
    private static final Session SESSION = new Session();

    /** The verification session of a binding screen: network check and pending step state. */
    public static class Session {
        /** A verification step has been sent and not answered or reset yet. */
        public volatile boolean pending;

        public boolean isAvailable() {
            return NetworkUtil.isNetworkAvailable(AppContext.getInstance().getContext());
        }

        public void reset() {
            pending = false;
        }

        public void release() {
            pending = false;
        }
    }

    /** The dialogs of the screen in front. */
    public static class Current {
        public final DialogHelper helper;

        public Current(DialogHelper helper) {
            this.helper = helper;
        }

        public void close() {
            helper.dismissLoading();
        }
    }

    public static UiUtil getInstance() {
        return INSTANCE;
    }

    public static Session getSession() {
        return SESSION;
    }

    private static Activity frontActivity() {
        return ActivityStack.getInstance().getCurrent();
    }

    /** The dialog helper of the screen in front; null when no screen is open. */
    public static DialogHelper helper() {
        Activity a = frontActivity();
        if (a instanceof BaseActivity && ((BaseActivity) a).loadingHelper != null) {
            return ((BaseActivity) a).loadingHelper;
        }
        return a == null ? null : new DialogHelper(a);
    }

    public static Current getCurrent() {
        DialogHelper h = helper();
        return h == null ? null : new Current(h);
    }

    /** Shows msg in a dialog on the screen in front (a toast when no screen is open). */
    public static void showDialog(String msg, Boolean showCancel, Boolean relogin, RequestTask task) {
        DialogHelper h = helper();
        if (h != null) {
            h.showMessage(msg, showCancel, relogin, task);
        } else {
            Toast.makeText(AppContext.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showAlert(String msg, Boolean showCancel, Boolean relogin, RequestTask task) {
        showDialog(msg, showCancel, relogin, task);
    }

    public static float getTextSize() {
        return DialogHelper.getContentTextSize();
    }

    /** Closes the loading dialog of the screen in front. */
    public static void clear() {
        DialogHelper h = helper();
        if (h != null) {
            h.dismissLoading();
        }
    }

    /** Releases the dialogs of the screen in front. */
    public static void release() {
        DialogHelper h = helper();
        if (h != null) {
            h.dismissLoading();
        }
    }

    // ---- lost session ----

    /** Signs the user out and clears the local data (call off the main thread). */
    public static void clearSessionData() {
        DialogHelper h = helper();
        if (h != null) {
            h.logoutAndClear();
        }
    }

    public static void clearUserInfo() {
        clearSessionData();
    }

    public static void clearLoginState() {
        clearSessionData();
    }

    public static void onSessionExpiredBackground() {
        clearSessionData();
    }

    /** Tells the user the session is gone and offers to sign in again. */
    public static void onSessionInvalid() {
        DialogHelper h = helper();
        if (h != null) {
            h.showRestartDialog();
        }
    }

    public static void onSessionExpired() {
        onSessionInvalid();
    }

    public static void handleSessionExpired() {
        onSessionInvalid();
    }

    // ---- bind limit ----

    /** Fetches the number of accounts that may be bound (call off the main thread). */
    public static void loadBindLimit() {
        CyjApi.verifyBindLimit(null).blockingSubscribe(bean -> {
            if (bean.strewObj instanceof Integer) {
                ConfigStore.setBindCount((Integer) bean.strewObj);
            }
        }, e -> { });
    }

    public static void showBindLimitDialog() {
        showDialog("您绑定的账号已达上限（" + ConfigStore.getBindLimit() + "个），请解绑后再绑定新账号。",
                false, false, null);
    }

    // ---- instance: the network / login state ----

    public boolean isLoggedIn() {
        return !unnamed.GlobalState.isLoggedOut && unnamed.GlobalState.currentUser != null
                && !"0".equals(unnamed.GlobalState.currentUser.getCyjId());
    }

    public boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // ---- layout ----

    /** The login page opened for an operation (3 register, 1 log in, ...). */
    public static Intent createPageIntent(Context context, int operation) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("OPERATION", operation);
        return intent;
    }

    public static Dialog createLoadingDialog(Context context, String msg) {
        return new DialogHelper().createLoadingDialog(context, msg);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Makes the list as tall as its rows plus extra pixels (for a list inside a ScrollView). */
    public static void setListViewHeight(ListView listView, int extra) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1) + extra;
        listView.setLayoutParams(params);
    }

    /** Lets the page with the root rootId resize above the soft keyboard, keeping its header. */
    public static void switchHeadLayout(Activity activity, int rootId) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View root = activity.findViewById(rootId);
        if (root != null) {
            root.requestLayout();
        }
    }
}
