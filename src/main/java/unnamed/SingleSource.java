package unnamed;

import io.reactivex.internal.observers.ConsumerSingleObserver;

public class SingleSource<T> extends Holder2<SingleCallback<? super T>> {
    public Single<T> source;

    public SingleSource(Single<T> source, DisposableRegistry activeDelegator, boolean caches) {
        super(activeDelegator, caches);
        this.source = source;
    }

    /**
     * Both callbacks are required. The returned observer doubles as the Disposable that cancels
     * the subscription.
     */
    public final Disposable subscribe(ThrowingConsumer<? super T> onSuccess, ThrowingConsumer<? super Throwable> onError) {
        Preconditions.requireNonNull(onSuccess, "onSuccess is null");
        Preconditions.requireNonNull(onError, "onError is null");
        ConsumerSingleObserver<T> s = new ConsumerSingleObserver(onSuccess, onError);
        this.subscribeObserver(s);
        return s;
    }

    public final void subscribeActual(SingleCallback<? super T> observer) {
        Single<T> cached = source;
        if (observeOnScheduler) {
            // Applied before wrapping, so the observer's callbacks run on the provided scheduler.
            cached = cached.observeOn(SchedulerProvider.provide());
        }
        cached.prepare().subscribe(new LifecycleSingleObserver(observer, activeDelegator));
    }

    public final void subscribeObserver(SingleCallback<? super T> observer) {
        Preconditions.requireNonNull(observer, "observer is null");
        // The hook may replace the observer, so its result is checked for null.
        SingleCallback<? super T> observer2 = ErrorHandler.onSubscribe(this.source, observer);
        Preconditions.requireNonNull(observer2, "The RxJavaPlugins.onSubscribe hook returned a null SingleObserver. Please check the handler provided to RxJavaPlugins.setOnSingleSubscribe for invalid null returns. Further reading: https://github.com/ReactiveX/RxJava/wiki/Plugins");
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
}
