package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableSource;

/**
 * The app's Observable under its readable name: an {@link ff1} (all RxJava operators plus the
 * short names) whose factories give back this type.
 */
public class Observable<T> extends ff1<T> {

    public Observable(ObservableSource<T> source) {
        super(source);
    }

    @SuppressWarnings("unchecked")
    public static <T> Observable<T> from(ObservableSource<? extends T> source) {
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
}
