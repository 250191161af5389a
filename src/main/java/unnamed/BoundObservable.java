package unnamed;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.internal.observers.LambdaObserver;

/**
 * A stream bound to a lifecycle (see RxLifecycleHelper): its subscriptions are disposed when the
 * lifecycle ends.
 */
public class BoundObservable<T> extends hg1<T> {

    public BoundObservable(Observable<T> upstream, Observable<Object> end) {
        super(upstream, end);
    }

    public Disposable subscribe(final ThrowingConsumer<? super T> onNext,
                                final ThrowingConsumer<? super Throwable> onError,
                                Action onComplete,
                                final ThrowingConsumer<? super Disposable> onSubscribe) {
        LambdaObserver<T> observer = new LambdaObserver<>(onNext::accept, onError::accept,
                onComplete, onSubscribe::accept);
        return subscribeBound(observer);
    }
}
