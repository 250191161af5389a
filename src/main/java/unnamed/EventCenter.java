package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Posts named actions with a value to the callbacks registered for that action, on the main
 * thread. The live room registers its callbacks on open and drops them all on close.
 */
public class EventCenter {

    public static final EventCenter INSTANCE = new EventCenter();

    public final List<EventCallback<?>> callbacks = new CopyOnWriteArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void register(EventCallback<?> callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(EventCallback<?> callback) {
        callbacks.remove(callback);
    }

    public void unregisterAll() {
        callbacks.clear();
    }

    public void post(final String action, final Object value) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> post(action, value));
            return;
        }
        List<EventCallback<?>> targets = new ArrayList<>();
        for (EventCallback<?> callback : callbacks) {
            if (callback.action != null && callback.action.equals(action)) {
                targets.add(callback);
            }
        }
        for (EventCallback<?> callback : targets) {
            callback.dispatch(value);
        }
    }
}
