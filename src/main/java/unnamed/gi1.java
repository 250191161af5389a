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

public final class gi1 extends Scheduler {

    /**
     * Created and shut down at once, so it rejects every task submitted to it.
     */
    public static final ScheduledExecutorService d;

    static {
        d = Executors.newScheduledThreadPool(0);
        d.shutdown();
    }

    public static final RxThreadFactory c;

    static {
        // Priority comes from the system property rx2.single-priority, defaulting to
        // Thread.NORM_PRIORITY (5) and clamped to 1..10, so a value of 15 becomes 10.
        int priority = Math.max(Thread.MIN_PRIORITY,
                Math.min(Thread.MAX_PRIORITY, Integer.getInteger("rx2.single-priority", Thread.NORM_PRIORITY)));

        c = new RxThreadFactory("RxSingleScheduler", priority, true);
    }

    public final AtomicReference<ScheduledExecutorService> b;

    public gi1() {
        this(c);
    }

    public static ScheduledExecutorService a(ThreadFactory threadFactory) {
        return SchedulerPoolFactory.create(threadFactory);
    }

    public gi1(ThreadFactory threadFactory) {
        b = new AtomicReference<>();
        b.lazySet(a(threadFactory));
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new gi1.a(b.get());
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        final ScheduledDirectTask task = new ScheduledDirectTask(
                RxJavaPlugins.onSchedule(run));

        Future<?> f;
        try {
            // A delay of zero or less submits at once instead of scheduling.
            if (delay <= 0) {
                f = b.get().submit(task);
            } else {
                f = b.get().schedule(task, delay, unit);
            }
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
            ScheduledExecutorService exec = b.get();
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
            Future<?> f = b.get().scheduleAtFixedRate(periodicTask, initialDelay, period, unit);
            periodicTask.setFuture(f);
            return periodicTask;
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    public static final class a extends Scheduler.Worker {
        public volatile boolean X;
        public final ScheduledExecutorService V;
        public final CompositeDisposable W;

        public a(ScheduledExecutorService executor) {
            this.V = executor;
            this.W = new CompositeDisposable();
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            // Once disposed, the worker accepts no more tasks.
            if (X) {
                return EmptyDisposable.INSTANCE;
            }

            Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

            ScheduledRunnable sr = new ScheduledRunnable(decoratedRun, W);
            W.add(sr);

            Future<?> f;
            try {
                if (delay <= 0) {
                    // ScheduledRunnable is both Runnable and Callable, and the cast picks the
                    // Callable overloads.
                    f = V.submit((Callable<Object>) sr);
                } else {
                    f = V.schedule((Callable<Object>) sr, delay, unit);
                }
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
            if (!X) {
                X = true;
                W.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return X;
        }
    }


}
