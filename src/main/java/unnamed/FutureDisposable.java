/*
 * Holds the Future of a submitted Runnable in an atomic reference so that disposal and a later
 * future assignment can race without losing a cancel. FINISHED and DISPOSED are sentinel tasks
 * compared by identity; once either is stored, setFuture no longer replaces it.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A Disposable container that manages a Runnable task submitted to an Executor through a Future.
 */
public abstract class FutureDisposable extends AtomicReference<Future<?>> implements Disposable {
    public static final long serialVersionUID = 1811839108042568751L;

    public static final FutureTask<Void> FINISHED = new FutureTask<Void>(NoOpRunnables.EMPTY, null);
    public static final FutureTask<Void> DISPOSED = new FutureTask<Void>(NoOpRunnables.EMPTY, null);

    public final Runnable runnable;
    public Thread runner;

    public FutureDisposable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void dispose() {
        Future<?> f = get();
        if (f != FINISHED && f != DISPOSED) {
            if (compareAndSet(f, DISPOSED)) {
                if (f != null) {
                    // Interrupts only when another thread disposes, so a task disposing itself is
                    // not interrupted.
                    f.cancel(runner != Thread.currentThread());
                }
            }
        }
    }

    public Runnable getWrappedRunnable() {
        return runnable;
    }

    @Override
    public final boolean isDisposed() {
        Future<?> f = get();
        return f == FINISHED || f == DISPOSED;
    }

    public final void setFuture(Future<?> f) {
        // Retries when the compare-and-set loses a race; if disposal came first, the incoming
        // future is cancelled instead of stored.
        for (;;) {
            Future<?> o = get();
            if (o == FINISHED) {
                return;
            }
            if (o == DISPOSED) {
                f.cancel(runner != Thread.currentThread());
                return;
            }
            if (compareAndSet(o, f)) {
                return;
            }
        }
    }
}
