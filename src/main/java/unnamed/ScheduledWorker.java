package unnamed;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.schedulers.ScheduledDirectPeriodicTask;
import io.reactivex.internal.schedulers.ScheduledDirectTask;
import io.reactivex.internal.schedulers.ScheduledRunnable;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Wrapper class for a ScheduledExecutorService which implements
 * the Worker but returns ScheduledRunnable instances instead
 * of FutureTasks to manage associated disposables.
 */
public class ScheduledWorker extends TimedScheduler.Worker implements Disposable {
    public final ScheduledExecutorService executor;

    /**
     * Volatile so a dispose on one thread is seen by schedule calls on other threads.
     */
    public volatile boolean disposed;

    public ScheduledWorker(ThreadFactory threadFactory) {
        this.executor = SchedulerPurger.createPurgeExecutor(threadFactory);
    }

    @Override
    public Disposable schedule(Runnable run) {
        // No delay and no parent container.
        return scheduleDelayed(run, 0, null);
    }

    @Override
    public Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
        // After dispose or shutdown, new tasks get an empty disposable and never run.
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }
        return scheduleActual(run, delay, unit, null);
    }

    /**
     * Schedules the actual task by wrapping it into a {@link ScheduledRunnable}
     * and submitting that to the executor.
     * If the {@link DisposableContainer} holding the wrapper task is not null,
     * the wrapper task will be added to it.
     * @param run the Runnable to wrap and schedule
     * @param delay the delay to wait before execution
     * @param unit the time unit of the delay
     * @param parent the optional container to hold on until the task is completed
     * @return the wrapper task {@link ScheduledRunnable}
     */
    public ScheduledRunnable scheduleActual(Runnable run, long delay, TimeUnit unit, DisposableContainer parent) {
        // Every scheduling path passes run through ErrorHandler.onSchedule before wrapping it.
        Runnable decoratedRun = ErrorHandler.onSchedule(run);

        ScheduledRunnable task = new ScheduledRunnable(decoratedRun, parent);

        // When parent.add(task) returns false, the task is returned without being submitted.
        if (parent != null) {
            if (!parent.add(task)) {
                return task;
            }
        }
        Future<?> f;
        try {
            // A delay of zero or less submits at once and ignores unit, which is why schedule can
            // pass null.
            if (delay <= 0) {
                f = executor.submit((Callable<Object>)task);
            } else {
                f = executor.schedule((Callable<Object>)task, delay, unit);
            }
            task.setFuture(f);
        } catch (RejectedExecutionException ex) {
            if (parent != null) {
                parent.delete(task);
            }
            ErrorHandler.onError(ex);
        }

        return task;
    }

    public Disposable schedulePeriodic(Runnable run, long initialDelay, long period, TimeUnit unit) {
        Runnable decoratedRun = ErrorHandler.onSchedule(run);
        // A period of zero or less runs the task once through ScheduledTaskWrapper instead of
        // repeating it.
        if (period <= 0L) {
            ScheduledTaskWrapper verifiableFutureTask = new ScheduledTaskWrapper(decoratedRun, executor);
            try {
                Future<?> f;
                if (initialDelay <= 0L) {
                    f = executor.submit(verifiableFutureTask);
                } else {
                    f = executor.schedule(verifiableFutureTask, initialDelay, unit);
                }
                verifiableFutureTask.setFuture(f);
                return verifiableFutureTask;
            } catch (RejectedExecutionException ex) {
                ErrorHandler.onError(ex);
                return EmptyDisposable.INSTANCE;
            }
        }

        ScheduledDirectPeriodicTask periodicTask = new ScheduledDirectPeriodicTask(decoratedRun);
        try {
            // At a fixed rate, a run that overruns the period delays the next one; runs never
            // overlap.
            Future<?> f = executor.scheduleAtFixedRate(periodicTask, initialDelay, period, unit);
            periodicTask.setFuture(f);
            return periodicTask;
        } catch (RejectedExecutionException ex) {
            ErrorHandler.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    /**
     * Schedules the given runnable on the underlying executor by wrapping it with a
     * {@link ScheduledDirectTask} task.
     * @param run the Runnable to schedule
     * @param delay the delay to wait before running the task
     * @param unit the time unit of the delay
     * @return the wrapper task {@link ScheduledDirectTask} instance
     */
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        Runnable decoratedRun = ErrorHandler.onSchedule(run);

        ScheduledDirectTask task = new ScheduledDirectTask(decoratedRun);

        Future<?> f;
        try {
            if (delay <= 0) {
                f = executor.submit(task);
            } else {
                f = executor.schedule(task, delay, unit);
            }
            task.setFuture(f);
        } catch (RejectedExecutionException ex) {
            ErrorHandler.onError(ex);
            return EmptyDisposable.INSTANCE;
        }

        return task;
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            // shutdownNow interrupts running tasks and drops queued ones, while shutdown below
            // lets queued tasks finish. Either one acts only once.
            executor.shutdownNow();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Shuts down the underlying executor in a non-interrupting fashion.
     */
    public void shutdown() {
        if (!disposed) {
            disposed = true;
            executor.shutdown();
        }
    }
}
