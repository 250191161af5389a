/*
 * Each subscribe overload forwards straight to upstream and returns its Disposable. The chain
 * stops at the lifecycle end only because that ending must already be built into upstream when it
 * is passed to the constructor.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * A chain bound to a lifecycle (made by {@link UntilDestroy}): subscribing through it ends the
 * subscription when the lifecycle ends.
 */
public class LifecycleBoundChain<T> {
    public final io.reactivex.Observable<T> upstream;

    public LifecycleBoundChain(io.reactivex.Observable<T> upstream) {
        this.upstream = upstream;
    }

    /**
     * With no callbacks, an error goes to RxJava's global error handler.
     */
    public Disposable subscribe() {
        return upstream.subscribe();
    }

    public Disposable subscribe(Consumer<? super T> onNext) {
        return upstream.subscribe(onNext);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return upstream.subscribe(onNext, onError);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                                Action onComplete, Consumer<? super Disposable> onSubscribe) {
        return upstream.subscribe(onNext, onError, onComplete, onSubscribe);
    }
}
