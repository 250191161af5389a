package unnamed;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import java.util.concurrent.TimeUnit;

/**
 * Flowable of the live-room code, with the short operator names its countdown chains use.
 */
public class lq1<T> extends Flowable<T> {

    public final Publisher<T> source;

    public lq1(Publisher<T> source) {
        this.source = source;
    }

    @SuppressWarnings("unchecked")
    public static <T> lq1<T> from(Publisher<? extends T> source) {
        if (source instanceof lq1) {
            return (lq1<T>) source;
        }
        return new lq1<>((Publisher<T>) source);
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(subscriber);
    }

    /** Emits count numbers from start, the first after initialDelay, then one every period. */
    public static lq1<Long> a(long start, long count, long initialDelay, long period, TimeUnit unit) {
        return from(Flowable.intervalRange(start, count, initialDelay, period, unit));
    }

    public static lq1<Long> a(long start, long count, long initialDelay, long period, TimeUnit unit,
                              Scheduler scheduler) {
        return from(Flowable.intervalRange(start, count, initialDelay, period, unit, scheduler));
    }

    /** Delivers the events on the scheduler. */
    public final lq1<T> a(Scheduler scheduler) {
        return from(observeOn(scheduler));
    }

    /** Runs the callback for each item before passing it on. */
    public final lq1<T> a(Consumer<? super T> onNext) {
        return from(doOnNext(onNext));
    }

    /** Runs the action when the sequence completes. */
    public final lq1<T> a(Action onComplete) {
        return from(doOnComplete(onComplete));
    }

    /** Subscribes, ignoring the items. */
    public final ir1 e() {
        return ir1.of(subscribe());
    }

    /** Subscribes with an item callback. */
    public final ir1 b(Consumer<? super T> onNext) {
        return ir1.of(subscribe(onNext));
    }
}
