package unnamed;

import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Screen projection (to a TV) through the Lebo SDK. The SDK is not part of this build, so no
 * device is ever found: init reports failure and the device list stays empty; the state kept here
 * (connected device, what is playing) follows the calls.
 */
public class ProjectionHelper {

    public interface ProjectionCallback {
        void onInitResult(boolean success);

        void onConnect(LelinkServiceInfo info, int mode);

        void onDisconnect(LelinkServiceInfo info, int what, int extra);

        void onBrowse(boolean fromInit, List<LelinkServiceInfo> infoList);

        void onError(int what, int extra);
    }

    public static final List<ProjectionCallback> callbacks = new CopyOnWriteArrayList<>();
    public static final List<LelinkServiceInfo> connected = new ArrayList<>();
    public static LelinkPlayerInfo playing;

    public static void addListener(ProjectionCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
            callback.onInitResult(false);
        }
    }

    public static void removeListener(ProjectionCallback callback) {
        callbacks.remove(callback);
    }

    public static void connect(LelinkServiceInfo info) {
        if (info == null) {
            return;
        }
        // Without the SDK the device cannot be reached.
        for (ProjectionCallback callback : callbacks) {
            callback.onDisconnect(info, -1, 0);
        }
    }

    public static boolean isConnected() {
        return !connected.isEmpty();
    }

    public static List<LelinkServiceInfo> getConnectedDevices() {
        return new ArrayList<>(connected);
    }

    public static void play(LelinkPlayerInfo info) {
        if (!isConnected()) {
            for (ProjectionCallback callback : callbacks) {
                callback.onError(-1, 0);
            }
            return;
        }
        playing = info;
    }

    public static void stop() {
        playing = null;
    }

    public static void release() {
        stop();
        connected.clear();
    }
}
