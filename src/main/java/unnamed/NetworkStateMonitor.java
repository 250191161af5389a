/*
 * One process-wide instance holds one listener and at most one connectivity receiver on the app
 * context. setListener registers the receiver lazily with the first non-null listener; release
 * unregisters it and clears all state, so a later setListener registers again. The receiver reads
 * the listener field on each broadcast, so a new listener takes over without registering again.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the network while a live room is open and tells the room's listener (when it implements
 * Listener) whether it is connected and whether on WiFi.
 */
public class NetworkStateMonitor {

    public interface Listener {
        void onNetworkChanged(boolean connected, boolean wifi);
    }

    public static final NetworkStateMonitor INSTANCE = new NetworkStateMonitor();

    /**
     * Held as Object; events reach it only if it implements Listener, and any other object gets
     * nothing.
     */
    public Object listener;
    public Context context;
    public BroadcastReceiver receiver;

    public static NetworkStateMonitor getInstance() {
        return INSTANCE;
    }

    public void setListener(Object listener) {
        this.listener = listener;
        // The receiver check prevents a double registration. Setting a null listener keeps the
        // receiver registered, and its events are then dropped.
        if (listener != null && receiver == null) {
            register();
        }
    }

    public void register() {
        context = AppContext.getInstance().getContext();
        // Without an app context nothing is registered and receiver stays null, so the next
        // non-null setListener tries again.
        if (context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                boolean connected = info != null && info.isConnected();
                // wifi implies connected: mobile data gives (true, false) and no network gives
                // (false, false).
                boolean wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
                if (listener instanceof Listener) {
                    ((Listener) listener).onNetworkChanged(connected, wifi);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void release() {
        listener = null;
        if (context != null && receiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
                // registered; the state below is cleared either way.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        receiver = null;
        context = null;
    }
}
