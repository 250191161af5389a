package unnamed;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Binds an Rx chain to the life of its owner (an Activity, a Fragment or a View). When the owner
 * reaches the end point, the running subscription is disposed.
 * <p>
 * Given to rq1.a(...) it yields an hg1 whose subscribe methods dispose at the end point. Used with
 * compose it ends the stream at the end point.
 */
public final class jg1<T> implements ObservableTransformer<T, T> {

    /** Emits once when the owner reaches the end point. */
    public final Observable<Object> end;

    public jg1(Observable<Object> end) {
        this.end = end;
    }

    /**
     * Ends at the event matching the owner's state at subscribe time: created ends at destroy,
     * started at stop, resumed at pause.
     */
    public static <T> jg1<T> a(android.arch.lifecycle.LifecycleOwner owner) {
        return new jg1<>(LifecycleSignals.untilCorresponding(owner));
    }

    public static <T> jg1<T> a(androidx.lifecycle.LifecycleOwner owner) {
        return new jg1<>(LifecycleSignals.untilCorresponding(owner));
    }

    /** Ends when the owner is destroyed. */
    public static <T> jg1<T> b(android.arch.lifecycle.LifecycleOwner owner) {
        return new jg1<>(LifecycleSignals.untilEvent(owner, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY));
    }

    public static <T> jg1<T> b(androidx.lifecycle.LifecycleOwner owner) {
        return new jg1<>(LifecycleSignals.untilEvent(owner, androidx.lifecycle.Lifecycle.Event.ON_DESTROY));
    }

    /** Ends when the view is detached from its window. */
    public static <T> jg1<T> b(View view) {
        return new jg1<>(LifecycleSignals.untilDetach(view));
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return new LifecycleObservable<>(upstream.takeUntil(end));
    }

    public hg1<T> bind(Observable<T> upstream) {
        return new hg1<>(upstream, end);
    }
}
