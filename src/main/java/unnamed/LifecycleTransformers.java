package unnamed;

import android.view.View;

import io.reactivex.ObservableConverter;
import io.reactivex.ObservableTransformer;

/**
 * Ready-made lifecycle bindings for Rx chains of Activities, Fragments and Views. The converters
 * (use with as(...)) give a BoundObservable whose subscriptions are disposed at the end point;
 * bind(owner) ends the chain itself (use with compose(...)).
 */
public final class LifecycleTransformers {

    private LifecycleTransformers() {
    }

    /** Disposes at the event matching the owner's state at subscribe time. */
    public static <T> ObservableConverter<T, BoundObservable<T>> autoDispose(android.arch.lifecycle.LifecycleOwner owner) {
        return BoundObservable.until(LifecycleSignals.untilCorresponding(owner));
    }

    public static <T> ObservableConverter<T, BoundObservable<T>> autoDispose(androidx.lifecycle.LifecycleOwner owner) {
        return BoundObservable.until(LifecycleSignals.untilCorresponding(owner));
    }

    /** Disposes when the owner is destroyed. */
    public static <T> ObservableConverter<T, BoundObservable<T>> autoDisposeOnDestroy(android.arch.lifecycle.LifecycleOwner owner) {
        return BoundObservable.until(
                LifecycleSignals.untilEvent(owner, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY));
    }

    public static <T> ObservableConverter<T, BoundObservable<T>> autoDisposeOnDestroy(androidx.lifecycle.LifecycleOwner owner) {
        return BoundObservable.until(
                LifecycleSignals.untilEvent(owner, androidx.lifecycle.Lifecycle.Event.ON_DESTROY));
    }

    /** Ends the chain when the owner is destroyed. */
    public static <T> ObservableTransformer<T, T> bind(android.arch.lifecycle.LifecycleOwner owner) {
        return LifecycleBinder.bind(owner);
    }

    public static <T> ObservableTransformer<T, T> bind(androidx.lifecycle.LifecycleOwner owner) {
        return LifecycleBinder.bind(owner);
    }

    /** Disposes when the view leaves its window. */
    public static <T> ObservableConverter<T, BoundObservable<T>> bind(View view) {
        return BoundObservable.until(LifecycleSignals.untilDetach(view));
    }

    /** Disposes when the view leaves its window, which is where a view's life ends. */
    public static <T> ObservableConverter<T, BoundObservable<T>> untilDestroy(View view) {
        return BoundObservable.until(LifecycleSignals.untilDetach(view));
    }
}
