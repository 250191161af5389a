package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Binds a chain to a lifecycle: {@code chain.as(UntilDestroy.bind(owner))} ends the chain
 * (takeUntil) when the owner is destroyed; {@code UntilDestroy.bindOnMainThread(owner)} also
 * delivers the items on the main thread. Subscribe through the returned
 * {@link LifecycleBoundChain}.
 */
public final class UntilDestroy {
    private UntilDestroy() {
    }

    /** The binding: applied to a chain it gives the bound {@link LifecycleBoundChain}. */
    public static final class Scope<T> implements ObservableConverter<T, LifecycleBoundChain<T>> {
        public final io.reactivex.functions.Function<io.reactivex.Observable<T>, io.reactivex.Observable<T>> bind;

        public Scope(io.reactivex.functions.Function<io.reactivex.Observable<T>, io.reactivex.Observable<T>> bind) {
            this.bind = bind;
        }

        @Override
        public LifecycleBoundChain<T> apply(io.reactivex.Observable<T> upstream) {
            try {
                return new LifecycleBoundChain<>(bind.apply(upstream));
            } catch (Exception e) {
                return new LifecycleBoundChain<>(io.reactivex.Observable.<T>error(e));
            }
        }
    }

    public static <T> Scope<T> bind(LifecycleOwner owner) {
        return new Scope<>(upstream -> upstream.takeUntil(LifecycleSignals.untilEvent(owner, Lifecycle.Event.ON_DESTROY)));
    }

    public static <T> Scope<T> bindOnMainThread(LifecycleOwner owner) {
        return new Scope<>(upstream -> upstream.observeOn(AndroidSchedulers.mainThread())
                .takeUntil(LifecycleSignals.untilEvent(owner, Lifecycle.Event.ON_DESTROY)));
    }
}
