/*
 * An RxJava Scheduler that runs its work on the one thread of the executor
 * SchedulerPoolFactory.create builds, so tasks from direct calls and from every worker run one at
 * a time. The executor is made once in the constructor and shared by each worker the scheduler
 * creates. Direct schedules return the task itself as the Disposable, while workers collect theirs
 * in a CompositeDisposable, so disposing a worker cancels only its own pending tasks. A submit the
 * executor rejects goes to RxJavaPlugins.onError and yields EmptyDisposable.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.schedulers.SchedulerPoolFactory;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.internal.schedulers.ScheduledDirectPeriodicTask;
import io.reactivex.internal.schedulers.ScheduledDirectTask;
import io.reactivex.internal.schedulers.ScheduledRunnable;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleScheduler extends Scheduler {

    /**
     * Created and shut down at once, so it rejects every task submitted to it.
     */
    public static final ScheduledExecutorService SHUTDOWN;

    static {
        SHUTDOWN = Executors.newScheduledThreadPool(0);
        SHUTDOWN.shutdown();
    }

    /**
     * Shared by every scheduler built with the no-argument constructor; its threads carry the
     * RxSingleScheduler name prefix.
     */
    public static final RxThreadFactory SINGLE_THREAD_FACTORY;

    static {
        // Priority comes from the system property rx2.single-priority, defaulting to
        // Thread.NORM_PRIORITY (5) and clamped to 1..10, so a value of 15 becomes 10.
        int priority = Math.max(Thread.MIN_PRIORITY,
                Math.min(Thread.MAX_PRIORITY, Integer.getInteger("rx2.single-priority", Thread.NORM_PRIORITY)));

        SINGLE_THREAD_FACTORY = new RxThreadFactory("RxSingleScheduler", priority, true);
    }

    public final AtomicReference<ScheduledExecutorService> executor;

    public SingleScheduler() {
        this(SINGLE_THREAD_FACTORY);
    }

    public static ScheduledExecutorService createExecutor(ThreadFactory threadFactory) {
        return SchedulerPoolFactory.create(threadFactory);
    }

    public SingleScheduler(ThreadFactory threadFactory) {
        executor = new AtomicReference<>();
        // lazySet is an ordered write without a full fence; this class only reads the reference
        // afterwards and never swaps it.
        executor.lazySet(createExecutor(threadFactory));
    }

    @Override
    public Scheduler.Worker createWorker() {
        // Workers own no threads: each gets the same executor, so disposing one worker leaves the
        // executor running for the others.
        return new SingleScheduler.ScheduledWorker(executor.get());
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        // RxJavaPlugins.onSchedule gives any installed hook the chance to wrap the runnable, and
        // ScheduledDirectTask lets its Disposable cancel the Future set below.
        final ScheduledDirectTask task = new ScheduledDirectTask(
                RxJavaPlugins.onSchedule(run));

        Future<?> f;
        try {
            // A delay of zero or less submits at once instead of scheduling.
            if (delay <= 0) {
                f = executor.get().submit(task);
            } else {
                f = executor.get().schedule(task, delay, unit);
            }
            // The Future is attached after submit, so the task may already be running or done when
            // setFuture is called.
            task.setFuture(f);
            return task;
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    @Override
    public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {

        Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

        // scheduleAtFixedRate throws IllegalArgumentException for a period of zero or less, so
        // that case goes through ScheduledTaskWrapper instead.
        if (period <= 0L) {
            ScheduledExecutorService exec = executor.get();
            final ScheduledTaskWrapper sw = new ScheduledTaskWrapper(decoratedRun, exec);

            Future<?> f;
            try {
                if (initialDelay <= 0L) {
                    f = exec.submit(sw);
                } else {
                    f = exec.schedule(sw, initialDelay, unit);
                }

                sw.setFuture(f);
                return sw;
            } catch (RejectedExecutionException ex) {
                RxJavaPlugins.onError(ex);
                return EmptyDisposable.INSTANCE;
            }
        }

        ScheduledDirectPeriodicTask periodicTask = new ScheduledDirectPeriodicTask(decoratedRun);
        try {
            // Fixed-rate runs never overlap: if one run takes 250 ms with a 100 ms period, the
            // next starts right after it, not alongside it.
            Future<?> f = executor.get().scheduleAtFixedRate(periodicTask, initialDelay, period, unit);
            periodicTask.setFuture(f);
            return periodicTask;
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    public static final class ScheduledWorker extends Scheduler.Worker {
        /**
         * Volatile so a dispose on one thread is seen by schedule calls on other threads.
         */
        public volatile boolean disposed;
        public final ScheduledExecutorService executor;
        public final CompositeDisposable tasks;

        public ScheduledWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            this.tasks = new CompositeDisposable();
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            // Once disposed, the worker accepts no more tasks.
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

            // The runnable gets tasks as its parent and is added before submission, so a dispose
            // racing with this call still reaches it, and ScheduledRunnable removes itself from
            // that set once it finishes.
            ScheduledRunnable sr = new ScheduledRunnable(decoratedRun, tasks);
            tasks.add(sr);

            Future<?> f;
            try {
                if (delay <= 0) {
                    // ScheduledRunnable is both Runnable and Callable, and the cast picks the
                    // Callable overloads.
                    f = executor.submit((Callable<Object>) sr);
                } else {
                    f = executor.schedule((Callable<Object>) sr, delay, unit);
                }
                // Attaching the Future lets disposing sr cancel the queued task.
                sr.setFuture(f);
            } catch (RejectedExecutionException ex) {
                // A rejected task disposes the whole worker, so later calls also return
                // EmptyDisposable.
                dispose();
                RxJavaPlugins.onError(ex);
                return EmptyDisposable.INSTANCE;
            }

            return sr;
        }

        @Override
        public void dispose() {
            // Only the first call has an effect; later calls do nothing.
            if (!disposed) {
                disposed = true;
                // Disposing tasks cancels each pending ScheduledRunnable, and a task added after
                // this point is disposed at once by the CompositeDisposable.
                tasks.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }


}
