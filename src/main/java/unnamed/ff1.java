package unnamed;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * The app's Observable: an RxJava Observable over a source, with the short operator names the
 * app's chains use (a = just / flatMap / observeOn / subscribe, b = subscribeOn, c = map /
 * toList) and a few readable ones (runOn, then, mapTo, start). Each operator is the RxJava one of
 * the same meaning and gives back an ff1, so chains keep these names.
 */
public class ff1<T> extends io.reactivex.Observable<T> implements jf1<T>, Emitter<T> {
    public final ObservableSource<T> source;

    public ff1(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    /** Gives the source as an ff1, wrapping it only when needed. */
    @SuppressWarnings("unchecked")
    public static <T> ff1<T> from(ObservableSource<? extends T> source) {
        if (source instanceof ff1) {
            return (ff1<T>) source;
        }
        return new ff1<>((ObservableSource<T>) source);
    }

    // ---- sources ----

    /** Emits the one item, then completes. */
    public static <T> ff1<T> a(T item) {
        return from(io.reactivex.Observable.just(item));
    }

    /** Emits the items of the iterable, then completes. */
    public static <T> ff1<T> a(Iterable<? extends T> items) {
        return from(io.reactivex.Observable.fromIterable(items));
    }

    /** Combines the n-th items of all sources into one item with zipper. */
    public static <R> ff1<R> a(Iterable<? extends ObservableSource<?>> sources,
                               io.reactivex.functions.Function<? super Object[], ? extends R> zipper) {
        return from(io.reactivex.Observable.zip(sources, zipper));
    }

    /** Emits count numbers from start, the first after initialDelay, then one every period. */
    public static ff1<Long> a(long start, long count, long initialDelay, long period, TimeUnit unit) {
        return from(io.reactivex.Observable.intervalRange(start, count, initialDelay, period, unit));
    }

    // ---- operators ----

    /** Subscribes upstream on the scheduler. */
    public final ff1<T> b(Scheduler scheduler) {
        return from(subscribeOn(scheduler));
    }

    /** Delivers the events on the scheduler. */
    public final ff1<T> a(Scheduler scheduler) {
        return from(observeOn(scheduler));
    }

    /** Fails with a TimeoutException when no item arrives within the time. */
    public final ff1<T> b(long time, TimeUnit unit) {
        return from(timeout(time, unit));
    }

    /** Maps each item to a source and merges their items. */
    public final <R> ff1<R> a(gg1<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return from(flatMap(mapper));
    }

    /** Maps each item to a source and emits their items in order. */
    public final <R> ff1<R> b(gg1<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return from(concatMap(mapper));
    }

    /** Maps each item. */
    public final <R> ff1<R> c(io.reactivex.functions.Function<? super T, ? extends R> mapper) {
        return from(map(mapper));
    }

    /** Collects all items into one list, emitted when upstream completes. */
    public final ff1<List<T>> c() {
        return from(toList().toObservable());
    }

    /** Binds the chain to a lifecycle (see py0); subscribe through the returned ny0. */
    public final ny0<T> a(py0.Scope<T> scope) {
        return as(scope);
    }

    /** Binds the chain to a lifecycle scope (see RxLifecycleBinder). */
    public final ChainTask<T> a(LifecycleTransformer<T> transformer) {
        return transformer.applyToObservable(Observable.from(this));
    }

    // ---- subscribing ----

    public final Disposable a() {
        return subscribe();
    }

    /** Starts the chain with the observer (callers write subscribe(observer) as a(observer)). */
    public final void a(Observer<? super T> observer) {
        subscribe(observer);
    }

    public final Disposable a(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    public final Disposable a(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    public final Disposable a(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                              Action onComplete, Consumer<? super Disposable> onSubscribe) {
        return subscribe(onNext, onError, onComplete, onSubscribe);
    }

    public final Disposable b() {
        return subscribe();
    }

    // ---- readable names ----

    public final ff1<T> runOn(Scheduler scheduler) {
        return from(subscribeOn(scheduler));
    }

    public final <R> ff1<R> then(io.reactivex.functions.Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return from(flatMap(mapper));
    }

    public final <R> ff1<R> mapTo(io.reactivex.functions.Function<? super T, ? extends R> mapper) {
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

    public final Disposable execute(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    public final Disposable onSuccess(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    public final Disposable observe(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    public final Disposable observe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    public final Disposable setCallback(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    public final Disposable setCallback(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    /** Subscribes within the lifecycle scope of the binding (see RxLifecycleBinder). */
    @SuppressWarnings("unchecked")
    public final ChainTask<T> bindLifecycle(LifecycleBinding<?> binding) {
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
