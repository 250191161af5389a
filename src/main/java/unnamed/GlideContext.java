/*
 * Process-wide holder created lazily by get from the application context. It keeps a registry of
 * the app's RequestManager objects, added and removed through registerRequestManager and
 * unregisterRequestManager. removeFromManagers asks those managers in turn to release a target.
 * with does not use the instance at all and returns Glide's own request manager.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;
import com.bumptech.glide.manager.DefaultConnectivityMonitorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry of the app's image loading, on top of Glide: with(context) gives Glide's request manager
 * for the context; the instance keeps the app's own request managers and their defaults.
 */
public class GlideContext {

    public static GlideContext instance;

    public final Context context;
    public final List<RequestManager> managers = new ArrayList<>();
    public final List<ImageLoadListener<Object>> defaultRequestListeners = new ArrayList<>();
    public final BaseRequestOptions defaultRequestOptions = new BaseRequestOptions();
    public final ConnectivityMonitorFactory connectivityMonitorFactory = new DefaultConnectivityMonitorFactory();

    public GlideContext(@NonNull Context context) {
        // Keeping only the application context stops the singleton from holding on to the activity
        // passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot create two instances; once one exists, the context
     * argument of later calls is ignored.
     */
    public static synchronized GlideContext get(@NonNull Context context) {
        if (instance == null) {
            instance = new GlideContext(context);
        }
        return instance;
    }

    @NonNull
    public static com.bumptech.glide.RequestManager with(@NonNull Context context) {
        return Glide.with(context);
    }

    public ConnectivityMonitorFactory getConnectivityMonitorFactory() {
        return connectivityMonitorFactory;
    }

    /** The shared request defaults (this context holds them). */
    public GlideContext getRequestContext() {
        return this;
    }

    public List<ImageLoadListener<Object>> getDefaultRequestListeners() {
        // Callers get a read-only view, and any attempt to change it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(defaultRequestListeners);
    }

    public BaseRequestOptions getDefaultRequestOptions() {
        return defaultRequestOptions;
    }

    @NonNull
    public <T> Implementable<?, T> getTransitionOptions(@NonNull Class<T> transcodeClass) {
        // A new default object is returned on each call, whatever the class.
        return new Implementable.Default<T>();
    }

    public synchronized void registerRequestManager(RequestManager manager) {
        // Registering a manager twice throws instead of doing nothing, so each manager appears
        // once and a single remove deletes it fully.
        if (managers.contains(manager)) {
            throw new IllegalStateException("Cannot register already registered manager");
        }
        managers.add(manager);
    }

    public synchronized void unregisterRequestManager(RequestManager manager) {
        if (!managers.contains(manager)) {
            throw new IllegalStateException("Cannot unregister not yet registered manager");
        }
        managers.remove(manager);
    }

    /** Lets the manager that owns the target's request clear it; false when none does. */
    public synchronized boolean removeFromManagers(@NonNull Target2<?> target) {
        // Managers are asked in registration order, and the first whose untrackOrDelete returns
        // true ends the search.
        for (RequestManager manager : managers) {
            if (manager.untrackOrDelete(target)) {
                return true;
            }
        }
        return false;
    }
}
