/*
 * Runs one callback when an observer subscribes and another when that subscription is disposed.
 * Items, errors and completion pass through unchanged. Each subscription gets its own
 * DisposableLambdaObserver around the downstream observer.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.DisposableLambdaObserver;

public final class ObservableDoOnLifecycle<T> extends AbstractObservableWithUpstream<T, T> {
    /**
     * Receives the upstream Disposable at subscription. If it throws, RxJava disposes the upstream
     * and reports the error downstream.
     */
    public final Consumer<? super Disposable> onSubscribe;
    public final Action onDispose;

    public ObservableDoOnLifecycle(Observable<T> source,
               Consumer<? super Disposable> onSubscribe,
               Action onDispose) {
        super(source);
        this.onSubscribe = onSubscribe;
        this.onDispose = onDispose;
    }

    /**
     * Wraps each observer with the onSubscribe and onDispose callbacks given to the constructor.
     */
    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new DisposableLambdaObserver<>(observer, onSubscribe, onDispose));
    }

}
