package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * A source of exactly one value or an error, delivered to a SingleCallback.
 */
public abstract class Single<T> implements SubscribeSource<T> {

    public abstract void subscribeActual(SingleCallback<? super T> observer);

    @Override
    public final void subscribe(SingleCallback<? super T> observer) {
        if (observer == null) {
            throw new NullPointerException("observer is null");
        }
        subscribeActual(observer);
    }

    /** Delivers the value or error on the scheduler. */
    public final Single<T> observeOn(TimedScheduler scheduler) {
        return new SingleObserveOn<>(this, scheduler);
    }

    /**
     * Gives a Single that forgets the observer once it has its result or is disposed, so a
     * finished subscription does not keep the observer (often a screen) reachable.
     */
    public final Single<T> prepare() {
        final Single<T> source = this;
        return new Single<T>() {
            @Override
            public void subscribeActual(SingleCallback<? super T> observer) {
                source.subscribe(new DetachObserver<T>(observer));
            }
        };
    }

    public static final class DetachObserver<T> implements SingleCallback<T>, Disposable {
        public SingleCallback<? super T> downstream;
        public Disposable upstream;

        public DetachObserver(SingleCallback<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            upstream = disposable;
            downstream.onSubscribe(this);
        }

        @Override
        public void onSuccess(T t) {
            SingleCallback<? super T> d = downstream;
            upstream = null;
            downstream = null;
            if (d != null) {
                d.onSuccess(t);
            }
        }

        @Override
        public void onError(Throwable e) {
            SingleCallback<? super T> d = downstream;
            upstream = null;
            downstream = null;
            if (d != null) {
                d.onError(e);
            }
        }

        @Override
        public void dispose() {
            Disposable u = upstream;
            upstream = null;
            downstream = null;
            if (u != null) {
                u.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return downstream == null;
        }
    }
}
