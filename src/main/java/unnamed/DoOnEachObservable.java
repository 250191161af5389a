/*
 * Wraps an upstream source so that each item, error and completion first runs a side-effect
 * callback before it is forwarded downstream, and an after-terminate action runs once a terminal
 * signal has gone out. subscribeActual places a DoOnEachObserver between source and downstream.
 * The observer keeps the upstream Disposable and a done flag, which together let at most one
 * terminal signal reach downstream. A callback failure in onNext or onComplete is turned into an
 * error signal, while failures after termination are handed to ErrorHandler.report.
 */
package unnamed;

import io.reactivex.functions.Action;

import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Calls a ThrowingConsumer with each value or the error, runs the matching action on the
 * terminal signals, and passes the events downstream in sequential fashion.
 *
 * @param <T> the value type
 */
public final class DoOnEachObservable<T> extends BaseWrapper<T, T> {

    public final ThrowingConsumer<? super T> onNextConsumer;

    public final ThrowingConsumer<? super Throwable> onErrorConsumer;

    /**
     * onCompleteAction runs before downstream hears of completion; onAfterTerminate runs after
     * either terminal signal has reached downstream.
     */
    public final Action            onCompleteAction;
    public final Action            onAfterTerminate;

    public DoOnEachObservable(Emitter<T> source, ThrowingConsumer<? super T> onNext, ThrowingConsumer<? super Throwable> onError, Action onComplete, Action onAfterTerminate) {
        super(source);
        this.onNextConsumer = onNext;
        this.onErrorConsumer = onError;
        this.onCompleteAction = onComplete;
        this.onAfterTerminate = onAfterTerminate;
    }

    @Override
    public void subscribeActual(io.reactivex.Observer<? super T> observer) {
        // A new observer is created for each subscription, so the done flag and upstream are never
        // shared between subscribers.
        source.subscribe(new DoOnEachObserver<>(observer, this.onNextConsumer, this.onErrorConsumer, this.onCompleteAction, this.onAfterTerminate));
    }

    public static final class DoOnEachObserver<T> implements io.reactivex.Observer<T>, Disposable {

        public final io.reactivex.Observer<? super T> downstream;
        public final ThrowingConsumer<? super T> onNextConsumer;

        public final ThrowingConsumer<? super Throwable> onErrorConsumer;

        public final Action            onCompleteAction;
        public final Action            onAfterTerminate;

        /**
         * Set once in onSubscribe; dispose and isDisposed forward to it, so they need onSubscribe
         * to have run first.
         */
        public Disposable upstream;

        /**
         * Set when a terminal event is accepted; after that, onNext and onComplete are dropped and
         * further errors go to ErrorHandler.report.
         */
        public boolean done;

        public DoOnEachObserver(io.reactivex.Observer<? super T> actual, ThrowingConsumer<? super T> onNext, ThrowingConsumer<? super Throwable> onError, Action onComplete, Action onAfterTerminate) {
            this.downstream = actual;
            this.onNextConsumer = onNext;
            this.onErrorConsumer = onError;
            this.onCompleteAction = onComplete;
            this.onAfterTerminate = onAfterTerminate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // DisposableHelper.validate accepts only the first Disposable; a second one is
            // disposed rather than replacing upstream.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                // Downstream gets this observer, not upstream, so its dispose calls pass through
                // dispose below.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            try {
                this.onNextConsumer.accept(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Upstream is disposed before the error goes out so no more items arrive; onError
                // then sets done.
                upstream.dispose();
                onError(ex);
                return;
            }

            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                ErrorHandler.report(t);
                return;
            }
            done = true;

            try {
                this.onErrorConsumer.accept(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Downstream receives the original error and the callback's failure together in
                // one CompositeException.
                t = new CompositeException(t, ex);
            }

            downstream.onError(t);

            // Runs after downstream already got its terminal signal, so a failure here cannot be
            // sent downstream and is reported instead.
            try {
                this.onAfterTerminate.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                ErrorHandler.report(ex);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            try {
                this.onCompleteAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // done is still false at this point, so onError runs normally and the completion
                // turns into an error.
                onError(ex);
                return;
            }
            // Set only after the completion action succeeded, which is what lets the failure path
            // above reach downstream.
            done = true;
            downstream.onComplete();

            try {
                this.onAfterTerminate.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                ErrorHandler.report(ex);
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }

}
