package unnamed;

import io.reactivex.ObservableConverter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The binding RxLifecycleBinder hands out. It fits every way the app attaches it to a stream:
 * as(...) / to(...) give a ChainTask that subscribes inside the scope; compose(...) keeps an
 * Observable whose subscription is registered with the scope. With onMain the values are
 * delivered on the main thread.
 */
public final class LifecycleBinding<T> implements LifecycleTransformer<T>, ObservableTransformer<T, T>,
        ObservableConverter<T, ChainTask<T>>, io.reactivex.functions.Function<io.reactivex.Observable<T>, ChainTask<T>> {
    private final DisposableRegistry scope;
    private final boolean onMain;

    public LifecycleBinding(DisposableRegistry scope, boolean onMain) {
        this.scope = scope;
        this.onMain = onMain;
    }

    @Override
    public ChainTask<T> applyToObservable(Observable<T> upstream) {
        return new BoundChain<>(upstream, scope, onMain);
    }

    @Override
    public SingleSource<T> applyToSingle(Single<T> upstream) {
        return new SingleSource<>(upstream, scope, onMain);
    }

    @Override
    public BoundChain<T> apply(io.reactivex.Observable<T> upstream) {
        return new BoundChain<>(Observable.from(upstream), scope, onMain);
    }

    /** A ChainTask that can also be subscribed with a plain Observer (used by compose). */
    public static final class BoundChain<T> extends ChainTask<T> implements ObservableSource<T> {

        public BoundChain(Observable<T> upstream, DisposableRegistry scope, boolean onMain) {
            super(upstream, scope, onMain);
        }

        @Override
        public void subscribe(Observer<? super T> observer) {
            io.reactivex.Observable<T> source = onMain ? upstream.observeOn(AndroidSchedulers.mainThread()) : upstream;
            if (scope != null) {
                source = source.doOnSubscribe(scope::addDisposable);
            }
            source.subscribe(observer);
        }
    }
}
