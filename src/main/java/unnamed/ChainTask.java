/*
 * Subscribes an upstream Observable through ScopedObserver, which is both the observer and the
 * Disposable handed back to the caller. The observer joins the DisposableRegistry once the
 * upstream calls onSubscribe. One AtomicBoolean decides which of dispose, onError or onComplete
 * wins, so the end is handled once. Every callback passes through run, which posts it to the main
 * Looper when onMain is set and the calling thread is another one. An exception thrown by the item
 * callback goes to the error callback. Exceptions from the error or completion callbacks, and
 * errors arriving after the end, go to RxJavaPlugins.onError.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Action;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * An Observable bound to a lifecycle scope (see RxLifecycleBinder): each subscription registers
 * with the scope, which disposes it when the lifecycle ends, and leaves it once the stream ends.
 * With onMain the callbacks run on the main thread.
 */
public class ChainTask<T> implements SubscribeProxy<T> {

    public final Observable<T> upstream;
    public final DisposableRegistry scope;
    /**
     * When true, callbacks that reach the observer off the main thread are posted to it; on the
     * main thread they run at once.
     */
    public final boolean onMain;

    public ChainTask(Observable<T> upstream, DisposableRegistry scope, boolean onMain) {
        this.upstream = upstream;
        this.scope = scope;
        this.onMain = onMain;
    }

    @Override
    public Disposable subscribe() {
        // The shorter overloads pass null for the callbacks they lack. The observer skips a null
        // onNext or onComplete, and without onError it reports an error as
        // OnErrorNotImplementedException.
        return subscribe(null, null, null);
    }

    @Override
    public Disposable subscribe(ThrowingConsumer<? super T> onNext) {
        return subscribe(onNext, null, null);
    }

    @Override
    public Disposable subscribe(ThrowingConsumer<? super T> onNext, ThrowingConsumer<? super Throwable> onError) {
        return subscribe(onNext, onError, null);
    }

    @Override
    public Disposable subscribe(ThrowingConsumer<? super T> onNext, ThrowingConsumer<? super Throwable> onError,
                                Action onComplete) {
        // The observer itself is returned, so disposing it cancels the upstream and notifies the
        // scope.
        ScopedObserver<T> observer = new ScopedObserver<>(onNext, onError, onComplete, scope, onMain);
        upstream.subscribe(observer);
        return observer;
    }

    /**
     * Subscribes with item, error and completion callbacks; onSubscribe runs when the upstream
     * is subscribed. Any callback may be null.
     */
    public Disposable subscribe(final io.reactivex.functions.Consumer<? super T> onNext,
                                final io.reactivex.functions.Consumer<? super Throwable> onError,
                                Action onComplete,
                                io.reactivex.functions.Consumer<? super Disposable> onSubscribe) {
        // RxJava consumers are wrapped as ThrowingConsumer so both overload families share
        // ScopedObserver; a null consumer stays null.
        ThrowingConsumer<T> next = onNext == null ? null : new ThrowingConsumer<T>() {
            @Override
            public void accept(T t) throws Exception {
                onNext.accept(t);
            }
        };
        ThrowingConsumer<Throwable> error = onError == null ? null : new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                onError.accept(e);
            }
        };
        ScopedObserver<T> observer = new ScopedObserver<>(next, error, onComplete, scope, onMain);
        if (onSubscribe != null) {
            // doOnSubscribe calls the hook with the upstream's Disposable before
            // ScopedObserver.onSubscribe registers with the scope.
            upstream.doOnSubscribe(onSubscribe).subscribe(observer);
        } else {
            upstream.subscribe(observer);
        }
        return observer;
    }

    static final class ScopedObserver<T> implements Observer<T>, Disposable {
        /**
         * One handler serves every observer; it posts to the main Looper, which runs posted
         * callbacks in order.
         */
        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        final ThrowingConsumer<? super T> onNext;
        final ThrowingConsumer<? super Throwable> onError;
        final Action onComplete;
        final DisposableRegistry scope;
        final boolean onMain;
        /**
         * Set once, by dispose or by terminate; after that, callbacks still queued on the main
         * thread do nothing.
         */
        final AtomicBoolean disposed = new AtomicBoolean();
        /**
         * Volatile because dispose may run on a different thread from the one that calls
         * onSubscribe.
         */
        volatile Disposable upstream;

        ScopedObserver(ThrowingConsumer<? super T> onNext, ThrowingConsumer<? super Throwable> onError,
                       Action onComplete, DisposableRegistry scope, boolean onMain) {
            this.onNext = onNext;
            this.onError = onError;
            this.onComplete = onComplete;
            this.scope = scope;
            this.onMain = onMain;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            // dispose() ran before the upstream handed over its Disposable, so that Disposable is
            // cancelled here and never registered with the scope.
            if (disposed.get()) {
                d.dispose();
                return;
            }
            if (scope != null) {
                scope.addDisposable(this);
            }
        }

        @Override
        public void onNext(final T t) {
            run(new Runnable() {
                @Override
                public void run() {
                    // The check runs when the runnable executes, not when it is posted, so items
                    // queued on the main thread after a dispose are dropped.
                    if (isDisposed() || onNext == null) return;
                    try {
                        onNext.accept(t);
                    } catch (Throwable e) {
                        // Fatal errors are rethrown. Any other error cancels the upstream before
                        // it reaches onError, so no further items arrive.
                        Exceptions.throwIfFatal(e);
                        dispose();
                        deliverError(e);
                    }
                }
            });
        }

        @Override
        public void onError(final Throwable e) {
            run(new Runnable() {
                @Override
                public void run() {
                    // The stream has already ended or been disposed, so the error has no receiver
                    // and goes to the global RxJava handler.
                    if (!terminate()) {
                        RxJavaPlugins.onError(e);
                        return;
                    }
                    deliverError(e);
                }
            });
        }

        @Override
        public void onComplete() {
            run(new Runnable() {
                @Override
                public void run() {
                    if (!terminate() || onComplete == null) return;
                    try {
                        onComplete.run();
                    } catch (Throwable e) {
                        Exceptions.throwIfFatal(e);
                        RxJavaPlugins.onError(e);
                    }
                }
            });
        }

        void deliverError(Throwable e) {
            if (onError == null) {
                // subscribed without an onError: reported as RxJava reports such a chain's error
                RxJavaPlugins.onError(new OnErrorNotImplementedException(e));
                return;
            }
            try {
                onError.accept(e);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                RxJavaPlugins.onError(inner);
            }
        }

        /** Marks the stream ended; false if it was already ended or disposed. */
        boolean terminate() {
            // Unlike dispose(), this does not cancel the upstream, because the upstream has
            // already signalled its end.
            if (!disposed.compareAndSet(false, true)) return false;
            if (scope != null) scope.removeDisposed();
            return true;
        }

        void run(Runnable action) {
            // Looper.myLooper() returns null on a thread without a Looper, and that counts as off
            // the main thread.
            if (onMain && Looper.myLooper() != Looper.getMainLooper()) {
                MAIN.post(action);
            } else {
                action.run();
            }
        }

        @Override
        public void dispose() {
            // The compare-and-set makes repeated calls, and a dispose racing with terminate, take
            // effect only once.
            if (disposed.compareAndSet(false, true)) {
                Disposable d = upstream;
                if (d != null) d.dispose();
                if (scope != null) scope.removeDisposed();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed.get();
        }
    }
}
