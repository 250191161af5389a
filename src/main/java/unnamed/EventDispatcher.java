package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Named events between screens (web page bridge, live room, gift panels): handlers register under
 * a name and get what is posted under it, on the main thread. Event objects without a name go to
 * the EventBus.
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final Map<String, List<EventHandler>> handlers = new ConcurrentHashMap<String, List<EventHandler>>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public static EventDispatcher getDefault() {
        return INSTANCE;
    }

    public void register(EventHandler handler) {
        List<EventHandler> list = handlers.get(handler.name);
        if (list == null) {
            list = new CopyOnWriteArrayList<EventHandler>();
            handlers.put(handler.name, list);
        }
        list.add(handler);
    }

    /** Removes every handler of the name. */
    public void unregister(String name) {
        handlers.remove(name);
    }

    public void unregister(EventHandler handler) {
        List<EventHandler> list = handlers.get(handler.name);
        if (list != null) {
            list.remove(handler);
        }
    }

    /** Posts the named event without data. */
    public void post(String name) {
        post(name, null);
    }

    /** Posts the named event with data to its handlers, on the main thread. */
    public void post(final String name, final Object data) {
        List<EventHandler> list = handlers.get(name);
        if (list == null || list.isEmpty()) {
            return;
        }
        final List<EventHandler> targets = new ArrayList<EventHandler>(list);
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (EventHandler h : targets) {
                    h.deliver(data);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            main.post(deliver);
        }
    }

    /** Posts an event object to the EventBus subscribers. */
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public void send(Object event) {
        post(event);
    }

    /** Posts the named action with its arguments (delivered as an Object[]). */
    public void dispatch(String action, Object... args) {
        post(action, (Object) args);
    }
}
