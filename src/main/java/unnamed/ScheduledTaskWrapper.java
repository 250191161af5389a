/*
 * The executor runs call, which runs the task, and the caller stores the future returned by the
 * submit through setFuture so that dispose can cancel it. One atomic reference, shared by both and
 * ending at the CANCELLED marker, makes the result the same whichever of setFuture and dispose
 * runs first.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;

/**
 * A task submitted to an executor once (ScheduledWorker's period &lt;= 0 case); disposing it
 * cancels its future, also when the future is set after dispose.
 */
public final class ScheduledTaskWrapper implements Callable<Void>, Disposable {
    /**
     * A marker that is never run; it is only compared by identity.
     */
    private static final Future<?> CANCELLED = new java.util.concurrent.FutureTask<Void>(new Runnable() {
        @Override
        public void run() {
        }
    }, null);

    public final Runnable task;
    public final ExecutorService executor;
    private final AtomicReference<Future<?>> future = new AtomicReference<>();

    public ScheduledTaskWrapper(Runnable task, ExecutorService executor) {
        this.task = task;
        this.executor = executor;
    }

    @Override
    public Void call() {
        try {
            task.run();
        } catch (Throwable ex) {
            // Errors go to ErrorHandler rather than into the future, so call returns null
            // normally.
            ErrorHandler.onError(ex);
        }
        return null;
    }

    public void setFuture(Future<?> f) {
        // If dispose came first, the reference already holds CANCELLED, so the CAS fails and the
        // new future is cancelled here; otherwise only the first future set is kept.
        if (!future.compareAndSet(null, f) && future.get() == CANCELLED) {
            f.cancel(true);
        }
    }

    @Override
    public void dispose() {
        // Because of getAndSet, a second dispose finds CANCELLED and cancels nothing; cancel(true)
        // also interrupts a task that is running.
        Future<?> f = future.getAndSet(CANCELLED);
        if (f != null && f != CANCELLED) {
            f.cancel(true);
        }
    }

    @Override
    public boolean isDisposed() {
        return future.get() == CANCELLED;
    }
}
