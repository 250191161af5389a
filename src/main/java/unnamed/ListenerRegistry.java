/*
 * Lazily created process-wide singleton that keeps a set of listener objects, where adding one
 * already present has no effect.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ListenerRegistry {
    public static volatile ListenerRegistry instance;
    public Set<Object> listeners = new CopyOnWriteArraySet<Object>();

    public static ListenerRegistry getInstance() {
        // Double-checked locking on the volatile field, so at most one instance is ever created.
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }

    public synchronized void unregister(Object listener) {
        listeners.remove(listener);
    }

    public synchronized void register(Object listener) {
        listeners.add(listener);
    }
}
