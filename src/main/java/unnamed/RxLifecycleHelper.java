package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

/**
 * Binds a stream to a page's lifecycle: use with Observable.as(...), then subscribe on the
 * returned BoundObservable. The subscription is disposed when the page is destroyed.
 */
public final class RxLifecycleHelper {

    private RxLifecycleHelper() {
    }

    public static <T> ObservableConverter<T, BoundObservable<T>> bindLifecycle(LifecycleOwner owner) {
        return upstream -> new BoundObservable<>(upstream,
                LifecycleSignals.untilEvent(owner, Lifecycle.Event.ON_DESTROY));
    }
}
