/*
 * Turns system connectivity-change broadcasts into an in-app local broadcast saying whether an
 * active, available network exists, and mirrors that result into GlobalState.notifyEnabled. The
 * static lastChangeTime is shared by every receiver instance and suppresses events that arrive
 * within 3000 ms of the previous one, so a burst of changes yields at most one rebroadcast.
 */
package com.ixraro.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import unnamed.GlobalState;
import unnamed.Logger;

/**
 * Rebroadcasts connectivity changes inside the app on "com.ixraro.asmack.broadcast.netWorkLink",
 * with extra "networkTyp" set to "networkLink" or "noNetwork".
 */
public class NetworkLinkReceiver extends BroadcastReceiver {
    /**
     * 上一次网络改变时间
     */
    public static long lastChangeTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Acts only for CONNECTIVITY_CHANGE (registered at run time by the application). Any other
        // intent leaves lastChangeTime untouched.
        if (intent != null && TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
            // One timestamp serves both the debounce test and the update at the end of the block.
            long currentTimeMillis = System.currentTimeMillis();
            // Debounce: the gap is measured from the last received event, not from the last
            // broadcast. A null context skips the broadcast but still advances the timestamp.
            if (currentTimeMillis - lastChangeTime > 3000 && context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                Logger.log("com.ixraro.asmack", "网络变化Receiver intent = " + intent.toString() + "  net info = " + (null != activeNetworkInfo ? activeNetworkInfo.toString() : "null"));
                // A null active network and a present-but-unavailable one both take the else
                // branch and send "noNetwork".
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    GlobalState.notifyEnabled = true;
                    Intent in = new Intent("com.ixraro.asmack.broadcast.netWorkLink");
                    in.putExtra("networkTyp", "networkLink");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(in);
                } else {
                    GlobalState.notifyEnabled = false;
                    Intent in = new Intent("com.ixraro.asmack.broadcast.netWorkLink");
                    in.putExtra("networkTyp", "noNetwork");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(in);
                }
            }
            // Runs even for suppressed events, so a steady stream with gaps under 3 s stays
            // silent. Events at 0, 2000 and 4500 ms give one broadcast, because 4500 − 2000 =
            // 2500.
            lastChangeTime = currentTimeMillis;
        }
    }
}
