/*
 * Adds a timeout to an observable. If the source emits nothing within the timeout after
 * subscription or after the last item, the stream fails with a TimeoutException, or switches to
 * the fallback source when one is given. Each observer keeps an index counter: every item advances
 * it and schedules a TimeoutTask on the worker carrying the new index. A task therefore ends the
 * stream only if no item has arrived since it was scheduled. Long.MAX_VALUE in the counter marks
 * the stream as finished, and compare-and-set lets only one of an item, a terminal event or a
 * timeout win each race.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableTimeout<T> extends AbstractObservableWithUpstream<T, T> {
    public final ObservableSource<? extends T> fallback;
    public final Scheduler scheduler;
    public final long timeout;
    public final TimeUnit unit;

    /**
     * Called by a TimeoutTask with the index it was scheduled for.
     */
    public interface TimeoutSelector {
        void onTimeout(long j);
    }

    public ObservableTimeout(Observable<T> observable, long j, TimeUnit timeUnit, Scheduler scheduler, ObservableSource<? extends T> observableSource) {
        super(observable);
        this.timeout = j;
        this.unit = timeUnit;
        this.scheduler = scheduler;
        this.fallback = observableSource;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Downstream gets the disposable before the first timer starts and before the source is
        // subscribed, so it can cancel at any point. startTimeout(0) times the wait for the first
        // item.
        if (this.fallback == null) {
            TimeoutObserver timeoutObserver = new TimeoutObserver(observer, this.timeout, this.unit, this.scheduler.createWorker());
            observer.onSubscribe(timeoutObserver);
            timeoutObserver.startTimeout(0L);
            this.source.subscribe(timeoutObserver);
            return;
        }
        FallbackTimeoutObserver fallbackTimeoutObserver = new FallbackTimeoutObserver(observer, this.timeout, this.unit, this.scheduler.createWorker(), this.fallback);
        observer.onSubscribe(fallbackTimeoutObserver);
        fallbackTimeoutObserver.startTimeout(0L);
        this.source.subscribe(fallbackTimeoutObserver);
    }

    /**
     * Extends AtomicLong to hold the index: the number of items passed on, or Long.MAX_VALUE once
     * the stream has ended or timed out.
     */
    public static final class TimeoutObserver<T> extends AtomicLong implements Observer<T>, Disposable, TimeoutSelector {
        public static final long serialVersionUID = 3764492702657003550L;
        public final Observer<? super T> downstream;
        public final long timeout;
        /**
         * Holds the pending timer; replace swaps in the new one without disposing the old one.
         */
        public final SequentialDisposable task = new SequentialDisposable();
        public final TimeUnit unit;
        public final AtomicReference<Disposable> upstream;
        public final Scheduler.Worker worker;

        public TimeoutObserver(Observer<? super T> observer, long j, TimeUnit timeUnit, Scheduler.Worker worker) {
            this.downstream = observer;
            this.timeout = j;
            this.unit = timeUnit;
            this.worker = worker;
            this.upstream = new AtomicReference<>();
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            DisposableHelper.setOnce(this.upstream, disposable);
        }

        @Override
        public void onNext(T t) {
            long j = get();
            // Skips the item if the stream has already ended. Example: with index 0 an item
            // arrives, the index becomes 1, the task for 0 is disposed and a task for 1 is
            // scheduled. Had the old task run first, its compareAndSet(0, MAX_VALUE) would have
            // ended the stream and this item would be skipped.
            if (j == Long.MAX_VALUE || !compareAndSet(j, 1 + j)) {
                return;
            }
            // Cancels the old timer; even if it still runs, its index no longer matches and it
            // does nothing.
            this.task.get().dispose();
            this.downstream.onNext(t);
            startTimeout(j + 1);
        }

        @Override
        public void onError(Throwable th) {
            // getAndSet lets only the first terminal event through. A later error goes to
            // RxJavaPlugins.onError, while a later onComplete is dropped.
            if (getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                this.task.dispose();
                this.downstream.onError(th);
                this.worker.dispose();
                return;
            }
            RxJavaPlugins.onError(th);
        }

        @Override
        public void onComplete() {
            if (getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                this.task.dispose();
                this.downstream.onComplete();
                this.worker.dispose();
            }
        }

        @Override
        public void onTimeout(long j) {
            // Succeeds only if no item or terminal event arrived after the task with index j was
            // scheduled.
            if (compareAndSet(j, Long.MAX_VALUE)) {
                DisposableHelper.dispose(this.upstream);
                this.downstream.onError(new TimeoutException(ExceptionHelper.timeoutMessage(this.timeout, this.unit)));
                this.worker.dispose();
            }
        }

        public void startTimeout(long j) {
            this.task.replace(this.worker.schedule(new TimeoutTask(j, this), this.timeout, this.unit));
        }

        @Override
        public void dispose() {
            // Disposing the worker also cancels any scheduled timer task.
            DisposableHelper.dispose(this.upstream);
            this.worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(this.upstream.get());
        }
    }

    /**
     * Uses the same index steps as TimeoutObserver, but keeps the index in its own AtomicLong
     * because the object itself is the AtomicReference that will hold the fallback's subscription.
     */
    public static final class FallbackTimeoutObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable, TimeoutSelector {
        public static final long serialVersionUID = 3764492702657003550L;
        public final AtomicLong index;
        public final Observer<? super T> downstream;
        public ObservableSource<? extends T> fallback;
        public final long timeout;
        public final SequentialDisposable task;
        public final TimeUnit unit;
        public final AtomicReference<Disposable> upstream;
        public final Scheduler.Worker worker;

        public FallbackTimeoutObserver(Observer<? super T> observer, long j, TimeUnit timeUnit, Scheduler.Worker worker, ObservableSource<? extends T> observableSource) {
            this.downstream = observer;
            this.timeout = j;
            this.unit = timeUnit;
            this.worker = worker;
            this.fallback = observableSource;
            this.task = new SequentialDisposable();
            this.index = new AtomicLong();
            this.upstream = new AtomicReference<>();
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            DisposableHelper.setOnce(this.upstream, disposable);
        }

        @Override
        public void onNext(T t) {
            long j = this.index.get();
            if (j == Long.MAX_VALUE || !this.index.compareAndSet(j, 1 + j)) {
                return;
            }
            this.task.get().dispose();
            this.downstream.onNext(t);
            startTimeout(j + 1);
        }

        @Override
        public void onError(Throwable th) {
            if (this.index.getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                this.task.dispose();
                this.downstream.onError(th);
                this.worker.dispose();
                return;
            }
            RxJavaPlugins.onError(th);
        }

        @Override
        public void onComplete() {
            if (this.index.getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                this.task.dispose();
                this.downstream.onComplete();
                this.worker.dispose();
            }
        }

        @Override
        public void onTimeout(long j) {
            if (this.index.compareAndSet(j, Long.MAX_VALUE)) {
                DisposableHelper.dispose(this.upstream);
                ObservableSource<? extends T> observableSource = this.fallback;
                // The field is cleared once taken. ForwardingObserver stores the fallback's
                // subscription in this object, so dispose reaches the fallback too.
                this.fallback = null;
                observableSource.subscribe(new ForwardingObserver(this.downstream, this));
                this.worker.dispose();
            }
        }

        public void startTimeout(long j) {
            this.task.replace(this.worker.schedule(new TimeoutTask(j, this), this.timeout, this.unit));
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this.upstream);
            // Disposes the fallback subscription if one was set. isDisposed reads this reference,
            // so it only becomes true after this call.
            DisposableHelper.dispose(this);
            this.worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }
    }

    /**
     * Passes every signal from the fallback straight to downstream. Its onSubscribe stores the
     * fallback's disposable in the shared reference, replacing the old value without disposing it.
     */
    public static final class ForwardingObserver<T> implements Observer<T> {
        public final Observer<? super T> downstream;
        public final AtomicReference<Disposable> upstream;

        public ForwardingObserver(Observer<? super T> observer, AtomicReference<Disposable> atomicReference) {
            this.downstream = observer;
            this.upstream = atomicReference;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            DisposableHelper.replace(this.upstream, disposable);
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }
    }

    /**
     * Runs on the worker and reports its index to the parent, which ignores it unless that index
     * is still current.
     */
    public static final class TimeoutTask implements Runnable {
        public final long index;
        public final TimeoutSelector parent;

        public TimeoutTask(long j, TimeoutSelector timeoutSelector) {
            this.index = j;
            this.parent = timeoutSelector;
        }

        @Override
        public void run() {
            this.parent.onTimeout(this.index);
        }
    }
}
