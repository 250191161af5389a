package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * A chain bound to a lifecycle (made by {@link py0}): subscribing through it disposes the
 * subscription when the lifecycle ends.
 */
public class ny0<T> {
    public final io.reactivex.Observable<T> upstream;

    public ny0(io.reactivex.Observable<T> upstream) {
        this.upstream = upstream;
    }

    public Disposable a() {
        return upstream.subscribe();
    }

    public Disposable a(Consumer<? super T> onNext) {
        return upstream.subscribe(onNext);
    }

    public Disposable a(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return upstream.subscribe(onNext, onError);
    }

    public Disposable a(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                        Action onComplete, Consumer<? super Disposable> onSubscribe) {
        return upstream.subscribe(onNext, onError, onComplete, onSubscribe);
    }

    public void a(Observer<? super T> observer) {
        upstream.subscribe(observer);
    }

    public Disposable subscribe() {
        return a();
    }

    public Disposable subscribe(Consumer<? super T> onNext) {
        return a(onNext);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return a(onNext, onError);
    }
}
