/*
 * Moves a Single's result onto a scheduler. The source is subscribed with an observer that stores
 * the success value or error and schedules itself. The scheduler's thread then runs it and passes
 * the stored outcome downstream. The observer's own atomic reference holds first the upstream
 * disposable, then the scheduled task, so dispose cancels whichever is current.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleObserveOn<T> extends Single<T> {
    public final SubscribeSource<T> source;
    public final TimedScheduler scheduler;

    public SingleObserveOn(SubscribeSource<T> source, TimedScheduler timedScheduler) {
        this.source = source;
        this.scheduler = timedScheduler;
    }

    @Override
    public void subscribeActual(SingleCallback<? super T> singleObserver) {
        this.source.subscribe(new ObserveOnObserver<>(singleObserver, this.scheduler));
    }

    public static final class ObserveOnObserver<T>
            extends AtomicReference<Disposable>
            implements SingleCallback<T>, Disposable, Runnable {
        public static final long serialVersionUID = 3528003840217436037L;
        public final SingleCallback<? super T> downstream;
        public final TimedScheduler scheduler;
        public T value;
        public Throwable error;

        public ObserveOnObserver(SingleCallback<? super T> singleObserver, TimedScheduler timedScheduler) {
            this.downstream = singleObserver;
            this.scheduler = timedScheduler;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onError(Throwable th) {
            error = th;
            // replace swaps in the scheduled task without disposing the finished upstream. If this
            // observer is already disposed, the new task is disposed instead.
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Only the first upstream is accepted; downstream gets this observer as its
            // disposable, so disposing it reaches the upstream or the scheduled task.
            if (DisposableHelper.setOnce(this, disposable)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            this.value = t;
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void run() {
            // A stored error takes priority; otherwise the value set in onSuccess is delivered.
            Throwable th = this.error;
            if (th != null) {
                this.downstream.onError(th);
            } else {
                this.downstream.onSuccess(this.value);
            }
        }
    }
}
