package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * Observable of the live-room code, with the short operator names its chains use. Each operator
 * is the RxJava one of the same meaning and gives back an rq1, so chains keep these names.
 */
public class rq1<T> extends Observable<T> implements vq1<T>, AsyncSource<T> {

    public final ObservableSource<T> source;

    public rq1(ObservableSource<T> source) {
        this.source = source;
    }

    /** Gives the source as an rq1, wrapping it only when needed. */
    @SuppressWarnings("unchecked")
    public static <T> rq1<T> from(ObservableSource<? extends T> source) {
        if (source instanceof rq1) {
            return (rq1<T>) source;
        }
        return new rq1<>((ObservableSource<T>) source);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    /** Emits the one item, then completes. */
    public static <T> rq1<T> a(T item) {
        return from(Observable.just(item));
    }

    /** Pairs the items of two sources through the zipper. */
    public static <T1, T2, R> rq1<R> a(ObservableSource<? extends T1> source1,
                                       ObservableSource<? extends T2> source2,
                                       BiFunction<? super T1, ? super T2, ? extends R> zipper) {
        return from(Observable.zip(source1, source2, zipper));
    }

    /** Emits 0L once after the delay. */
    public static rq1<Long> c(long delay, TimeUnit unit) {
        return from(Observable.timer(delay, unit));
    }

    /** Emits 0L, 1L, ... every period on the scheduler. */
    public static rq1<Long> b(long period, TimeUnit unit, Scheduler scheduler) {
        return from(Observable.interval(period, unit, scheduler));
    }

    /** Subscribes upstream on the scheduler. */
    public final rq1<T> b(Scheduler scheduler) {
        return from(subscribeOn(scheduler));
    }

    /** Delivers the events on the scheduler. */
    public final rq1<T> a(Scheduler scheduler) {
        return from(observeOn(scheduler));
    }

    /** Maps each item to a source and merges their items. */
    public final <R> rq1<R> a(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return from(flatMap(mapper));
    }

    /** Maps each item to a source and emits their items in order. */
    public final <R> rq1<R> b(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return from(concatMap(mapper));
    }

    /** Fails with a TimeoutException when no event comes within the time. */
    public final rq1<T> a(long timeout, TimeUnit unit) {
        return from(timeout(timeout, unit));
    }

    /** Fails with a TimeoutException when no event comes within the time. */
    public final rq1<T> b(long timeout, TimeUnit unit) {
        return from(timeout(timeout, unit));
    }

    /** Turns an error into a last item made by the function. */
    public final rq1<T> d(Function<? super Throwable, ? extends T> valueSupplier) {
        return from(onErrorReturn(valueSupplier));
    }

    /** Runs the request and hands the answer to onNext; an error is not looked at. */
    public final io.reactivex.disposables.Disposable a(Consumer<? super T> onNext) {
        return onResult(onNext);
    }

    /** Subscribes with an item callback; errors go to the RxJava error handler. */
    public final io.reactivex.disposables.Disposable c(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    /** Runs the request; the answer and any error are not looked at. */
    public final io.reactivex.disposables.Disposable start() {
        return subscribe(t -> {
        }, e -> {
        });
    }

    /** Runs the request and hands the answer to onNext; an error is not looked at. */
    public final io.reactivex.disposables.Disposable onResult(Consumer<? super T> onNext) {
        return subscribe(onNext, e -> {
        });
    }

    /** Same as {@link #onResult(Consumer)}: runs the request and hands the answer to onNext. */
    public final io.reactivex.disposables.Disposable enqueue(Consumer<? super T> onNext) {
        return onResult(onNext);
    }

    /** Runs the request and hands the answer to onNext; an error is not looked at. */
    public final io.reactivex.disposables.Disposable execute(Consumer<? super T> onNext) {
        return onResult(onNext);
    }

    /** Runs the request: the answer goes to onNext, a failure to onError. */
    public final io.reactivex.disposables.Disposable execute(Consumer<? super T> onNext,
                                                            Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    /** Same as {@link #onResult(Consumer)}. */
    public final io.reactivex.disposables.Disposable request(Consumer<? super T> onNext) {
        return onResult(onNext);
    }
}
