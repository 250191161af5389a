/*
 * Turns a lifecycle owner into a compose() transformer that completes the chain at the owner's
 * ON_DESTROY, using takeUntil on a LifecycleSignals end signal. The two overloads differ only in
 * taking support-library or AndroidX types.
 */
package unnamed;

import io.reactivex.ObservableTransformer;

/**
 * Ends an Rx chain when its page is destroyed: use with compose(...).
 */
public final class LifecycleBinder {

    private LifecycleBinder() {
    }

    public static <T> ObservableTransformer<T, T> bind(android.arch.lifecycle.LifecycleOwner owner) {
        return LifecycleObservable.until(
                LifecycleSignals.untilEvent(owner, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY));
    }

    public static <T> ObservableTransformer<T, T> bind(androidx.lifecycle.LifecycleOwner owner) {
        return LifecycleObservable.until(
                LifecycleSignals.untilEvent(owner, androidx.lifecycle.Lifecycle.Event.ON_DESTROY));
    }
}
