/*
 * A process-wide singleton list of live presenters. Its methods synchronize on the instance, so
 * register, unregister and lookup calls do not interleave.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The presenters of pages that are alive (registered on creation, unregistered on destroy). */
public class PresenterRegistry {

    private static final PresenterRegistry INSTANCE = new PresenterRegistry();

    public final List<BaseCallbackHolder<?>> presenters = new ArrayList<>();

    public static PresenterRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(BaseCallbackHolder<?> presenter) {
        // Null and repeated presenters are ignored, so each presenter is listed at most once and a
        // single unregister removes it.
        if (presenter != null && !presenters.contains(presenter)) {
            presenters.add(presenter);
        }
    }

    public synchronized void unregister(BaseCallbackHolder<?> presenter) {
        presenters.remove(presenter);
    }

    public synchronized boolean isRegistered(BaseCallbackHolder<?> presenter) {
        return presenters.contains(presenter);
    }
}
