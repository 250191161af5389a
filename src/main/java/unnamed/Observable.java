/*
 * Wraps any ObservableSource as the app's Observable type, so that chains keep returning this type
 * after each operator. Subscribing hands the observer straight to the wrapped source. Each renamed
 * operator calls the matching RxJava operator and rewraps the result through from. The execute,
 * start, observe, onSuccess, subscribeResult and onResult forms only subscribe with the callbacks
 * they are given.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The app's Observable under its readable name: an RxJava Observable over a source, whose
 * factories give back this type, with a few readable names the app's chains use (runOn, then,
 * mapTo, execute, start ...), each the RxJava operator of the same meaning.
 */
public class Observable<T> extends io.reactivex.Observable<T> implements Emitter<T> {
    public final ObservableSource<T> source;

    public Observable(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        // The subscription goes to the wrapped source unchanged, so the wrapper adds no behaviour
        // to the stream itself.
        source.subscribe(observer);
    }

    @SuppressWarnings("unchecked")
    public static <T> Observable<T> from(ObservableSource<? extends T> source) {
        // An instance that is already this type is returned as it is, so from never nests one
        // wrapper inside another; any other source is cast and wrapped.
        if (source instanceof Observable) {
            return (Observable<T>) source;
        }
        return new Observable<>((ObservableSource<T>) source);
    }

    public static <T> Observable<T> just(T item) {
        return from(io.reactivex.Observable.just(item));
    }

    public static <T> Observable<T> fromCallable(Callable<? extends T> supplier) {
        return from(io.reactivex.Observable.fromCallable(supplier));
    }

    public static Observable<Long> intervalRange(long start, long count, long initialDelay, long period, TimeUnit unit) {
        return from(io.reactivex.Observable.intervalRange(start, count, initialDelay, period, unit));
    }

    /**
     * Same as subscribeOn: the scheduler decides the thread on which the upstream is subscribed.
     */
    public final Observable<T> runOn(Scheduler scheduler) {
        return from(subscribeOn(scheduler));
    }

    /**
     * This is flatMap. Each item is mapped to an inner source, and the items of all inner sources
     * are merged into one stream, so items from different inner sources may interleave.
     */
    public final <R> Observable<R> then(io.reactivex.functions.Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return from(flatMap(mapper));
    }

    public final <R> Observable<R> mapTo(io.reactivex.functions.Function<? super T, ? extends R> mapper) {
        return from(map(mapper));
    }

    public final Disposable start() {
        return subscribe();
    }

    public final Disposable execute() {
        return subscribe();
    }

    public final Disposable execute(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    /**
     * The forms without an onError consumer leave errors to RxJava's global error handler; this
     * form passes them to onError instead.
     */
    public final Disposable execute(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    public final Disposable onSuccess(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    public final Disposable observe(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    /** Subscribes within the lifecycle scope of the binding (see RxLifecycleBinder). */
    @SuppressWarnings("unchecked")
    public final ChainTask<T> bindLifecycle(LifecycleBinding<?> binding) {
        // The binding is cast to this stream's item type and applied with as(). Subscribing
        // through the returned ChainTask then takes place within the binding's lifecycle scope.
        return as((LifecycleBinding<T>) binding);
    }

    public final Disposable subscribeResult(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    public final Disposable onResult(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    public final Disposable onResult(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }
}
