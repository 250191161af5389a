/*
 * Wraps an Observable together with an end signal, so each subscription ends when the end signal
 * emits or fails. Every subscribe overload builds an Observer and passes it to subscribeBound.
 * That method wraps it in a BoundObserver, watches the end signal first and only then subscribes
 * upstream. BoundObserver passes events through until its atomic disposed flag flips; whichever of
 * the end signal, an upstream terminal event or an explicit dispose() flips it first wins, and the
 * others do nothing.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A stream bound to a lifecycle (see RxLifecycleHelper and LifecycleTransformers): every
 * subscription made here is disposed when the end signal fires, without any further event
 * reaching the callbacks.
 */
public class BoundObservable<T> {

    public final Observable<T> upstream;
    public final Observable<Object> end;

    public BoundObservable(Observable<T> upstream, Observable<Object> end) {
        this.upstream = upstream;
        this.end = end;
    }

    /** For as(...): subscriptions made on the result are disposed when end emits. */
    public static <T> ObservableConverter<T, BoundObservable<T>> until(Observable<Object> end) {
        // Meant for Observable.as(until(end)), which hands the upstream to this converter.
        return upstream -> new BoundObservable<>(upstream, end);
    }

    public Disposable subscribe(Consumer<? super T> onNext) {
        // With no error handler, an error goes to RxJava's global error handler as a
        // missing-handler error.
        return subscribe(onNext, Functions.ON_ERROR_MISSING);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        LambdaObserver<T> observer = new LambdaObserver<>(onNext, onError,
                Functions.EMPTY_ACTION, Functions.emptyConsumer());
        return subscribeBound(observer);
    }

    /**
     * No handle is returned here; the observer receives the BoundObserver in onSubscribe and can
     * dispose through it.
     */
    public void subscribe(Observer<? super T> observer) {
        subscribeBound(observer);
    }

    public Disposable subscribe(final ThrowingConsumer<? super T> onNext,
                                final ThrowingConsumer<? super Throwable> onError,
                                Action onComplete,
                                final ThrowingConsumer<? super Disposable> onSubscribe) {
        // Adapts the throwing callbacks to RxJava consumers through method references.
        LambdaObserver<T> observer = new LambdaObserver<>(onNext::accept, onError::accept,
                onComplete, onSubscribe::accept);
        return subscribeBound(observer);
    }

    /**
     * Watches the end signal first, then subscribes upstream, so a signal that fires at once
     * (owner already gone) stops the chain before it starts.
     */
    public final Disposable subscribeBound(Observer<? super T> downstream) {
        BoundObserver<T> bound = new BoundObserver<>(downstream);
        // An error from the end signal ends the binding just as an emission does.
        bound.endWatch = end.subscribe(x -> bound.dispose(), e -> bound.dispose());
        if (bound.isDisposed()) {
            return bound;
        }
        upstream.subscribe(bound);
        return bound;
    }

    public static final class BoundObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        /**
         * Flipped once by compareAndSet, so at most one of dispose, onError and onComplete does
         * its work.
         */
        public final AtomicBoolean disposed = new AtomicBoolean();
        public volatile Disposable upstream;
        public volatile Disposable endWatch;

        public BoundObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            // The end signal fired before upstream called back; upstream is cut at once and
            // downstream never sees onSubscribe.
            if (disposed.get()) {
                d.dispose();
                return;
            }
            // Downstream gets this wrapper, not the upstream disposable, so its dispose also stops
            // the end watch.
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
            // Items that arrive after disposal are dropped instead of reaching the callbacks.
            if (!disposed.get()) {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (disposed.compareAndSet(false, true)) {
                // A finished upstream no longer needs the end watch.
                disposeEndWatch();
                downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (disposed.compareAndSet(false, true)) {
                disposeEndWatch();
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            if (disposed.compareAndSet(false, true)) {
                disposeEndWatch();
                // Upstream is still null when disposal comes before upstream has subscribed;
                // onSubscribe then disposes it as soon as it arrives.
                Disposable d = upstream;
                if (d != null) {
                    d.dispose();
                }
            }
        }

        public void disposeEndWatch() {
            Disposable d = endWatch;
            if (d != null) {
                d.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed.get();
        }
    }
}
