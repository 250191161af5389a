package unnamed;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Binds a chain to a lifecycle: {@code chain.a(py0.a(owner))} ends the subscription when the
 * owner is destroyed; {@code py0.b(owner)} also delivers the items on the main thread. Subscribe
 * through the returned {@link ny0}.
 */
public final class py0 {
    private py0() {
    }

    /** The binding: applied to a chain it gives the bound {@link ny0}. */
    public static final class Scope<T> implements ObservableConverter<T, ny0<T>> {
        public final io.reactivex.functions.Function<io.reactivex.Observable<T>, io.reactivex.Observable<T>> bind;

        public Scope(io.reactivex.functions.Function<io.reactivex.Observable<T>, io.reactivex.Observable<T>> bind) {
            this.bind = bind;
        }

        @Override
        public ny0<T> apply(io.reactivex.Observable<T> upstream) {
            try {
                return new ny0<>(bind.apply(upstream));
            } catch (Exception e) {
                return new ny0<>(io.reactivex.Observable.<T>error(e));
            }
        }
    }

    public static <T> Scope<T> a(LifecycleOwner owner) {
        return new Scope<>(upstream -> upstream.takeUntil(LifecycleSignals.untilEvent(owner, Lifecycle.Event.ON_DESTROY)));
    }

    public static <T> Scope<T> b(LifecycleOwner owner) {
        return new Scope<>(upstream -> upstream.observeOn(AndroidSchedulers.mainThread())
                .takeUntil(LifecycleSignals.untilEvent(owner, Lifecycle.Event.ON_DESTROY)));
    }

    public static <T> Scope<T> a(View view) {
        return new Scope<>(upstream -> upstream.takeUntil(LifecycleSignals.untilDetach(view)));
    }

    public static <T> Scope<T> b(View view) {
        return new Scope<>(upstream -> upstream.observeOn(AndroidSchedulers.mainThread())
                .takeUntil(LifecycleSignals.untilDetach(view)));
    }
}
