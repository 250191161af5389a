package com.ixraro.zzb.livehall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 * Watches the network for the anchor's push page: when the connection goes the page is told it
 * cannot resume; when it comes back during a live the page is told to check the room and resume (through
 * {@link PublishCallback}, which the page implements). Callbacks run on the handler's thread.
 */
public class NetworkMonitor extends BroadcastReceiver {

    public final Context context;
    public final Handler handler;
    public boolean registered;
    public boolean lost;

    public NetworkMonitor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void register() {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        final boolean connected = info != null && info.isConnected();
        if (!(context instanceof PublishCallback)) {
            return;
        }
        final PublishCallback callback = (PublishCallback) context;
        handler.post(() -> {
            if (!connected) {
                lost = true;
                callback.setResumable(false);
            } else if (lost) {
                lost = false;
                callback.setResumable(true);
                if (callback.isLiveOn()) {
                    callback.onPublishError("网络已恢复");
                }
            }
        });
    }
}
