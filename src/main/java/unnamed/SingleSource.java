/*
 * Wraps a Single so that each subscriber is attached through a LifecycleSingleObserver tied to
 * activeDelegator. subscribe adapts two consumers into a ConsumerObserver, which is also returned
 * as the Disposable. subscribeObserver passes the observer through the ErrorHandler subscribe hook
 * and then calls subscribeActual. subscribeActual switches to the provided scheduler when
 * observeOnScheduler is set, calls prepare on the source, and subscribes the lifecycle observer.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public class SingleSource<T> extends Holder2<SingleCallback<? super T>> {
    public Single<T> source;

    public SingleSource(Single<T> source, DisposableRegistry activeDelegator, boolean caches) {
        super(activeDelegator, caches);
        this.source = source;
    }

    public final Disposable subscribe(ThrowingConsumer<? super T> onSuccess, ThrowingConsumer<? super Throwable> onError) {
        Preconditions.requireNonNull(onSuccess, "onSuccess is null");
        Preconditions.requireNonNull(onError, "onError is null");
        ConsumerObserver<T> s = new ConsumerObserver<>(onSuccess, onError);
        this.subscribeObserver(s);
        return s;
    }

    public final void subscribeActual(SingleCallback<? super T> observer) {
        Single<T> cached = source;
        if (observeOnScheduler) {
            cached = cached.observeOn(SchedulerProvider.provide());
        }
        cached.prepare().subscribe(new LifecycleSingleObserver(observer, activeDelegator));
    }

    public final void subscribeObserver(SingleCallback<? super T> observer) {
        Preconditions.requireNonNull(observer, "observer is null");
        SingleCallback<? super T> observer2 = ErrorHandler.onSubscribe(this.source, observer);
        Preconditions.requireNonNull(observer2, "The RxJavaPlugins.onSubscribe hook returned a null SingleObserver. Please check the handler provided to RxJavaPlugins.setOnSingleSubscribe for invalid null returns. Further reading: https://github.com/ReactiveX/RxJava/wiki/Plugins");
        // A NullPointerException escapes unchanged. Exceptions.throwIfFatal lets fatal errors
        // propagate first, and any other throwable becomes the cause of a new
        // NullPointerException.
        try {
            this.subscribeActual(observer2);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }

    /**
     * Passes the result to the two callbacks. It is also the Disposable of the subscription.
     */
    public static final class ConsumerObserver<T> extends AtomicReference<Disposable>
            implements SingleCallback<T>, Disposable {
        public final ThrowingConsumer<? super T> onSuccess;
        public final ThrowingConsumer<? super Throwable> onError;

        public ConsumerObserver(ThrowingConsumer<? super T> onSuccess, ThrowingConsumer<? super Throwable> onError) {
            this.onSuccess = onSuccess;
            this.onError = onError;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce keeps only the first upstream Disposable; a later one passed here is
            // disposed instead of stored.
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onSuccess(T value) {
            // Marking disposed before calling the consumer makes isDisposed true during and after
            // the callback, and turns a later dispose into a no-op.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onSuccess.accept(value);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // A failure thrown by the success consumer cannot be sent back upstream, so it
                // goes to the global error handler.
                ErrorHandler.onError(ex);
            }
        }

        @Override
        public void onError(Throwable e) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                onError.accept(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // The original error and the consumer's failure are reported together in one
                // CompositeException, so neither is lost.
                ErrorHandler.onError(new io.reactivex.exceptions.CompositeException(e, ex));
            }
        }

        @Override
        public void dispose() {
            // Atomically swaps in the disposed marker and disposes whatever upstream Disposable
            // was held.
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }
    }
}
