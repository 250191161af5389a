/*
 * Base scheduler that runs tasks on workers made by createWorker. scheduleDirect and
 * scheduleDirectDelayed wrap a single task in a DirectTask bound to a fresh worker, which the task
 * disposes after running. Periodic work goes through Worker.schedulePeriodically, where
 * PeriodicTask reschedules itself at a fixed rate. It rebases the schedule when the clock jumps
 * further than driftToleranceNanos.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.concurrent.TimeUnit;

public abstract class TimedScheduler {
    /**
     * The tolerance comes from the system property rx2.scheduler.drift-tolerance in minutes,
     * defaulting to 15, converted to nanoseconds.
     */
    public static final long driftToleranceNanos =
            TimeUnit.MINUTES.toNanos(
                    Long.getLong("rx2.scheduler.drift-tolerance", 15));
	
	public Disposable scheduleDirect(Runnable r) {
        return scheduleDirectDelayed(r, 0, TimeUnit.NANOSECONDS);
    }
    /**
     * Each call creates its own worker, so disposing the returned task affects only this task.
     */
    public Disposable scheduleDirectDelayed(Runnable run, long delay, TimeUnit unit) {
        final Worker w = createWorker();
        final Runnable decoratedRun = ErrorHandler.onSchedule(run);
        DirectTask task = new DirectTask(decoratedRun, w);
        w.scheduleDelayed(task, delay, unit);
        return task;
    }
    public Disposable schedulePeriodically(Runnable run, long initialDelay, long period, TimeUnit unit) {
        final Worker w = createWorker();

        final Runnable decoratedRun = ErrorHandler.onSchedule(run);

        DisposableRunnable periodicTask = new DisposableRunnable(decoratedRun, w);

        Disposable d = w.schedulePeriodically(periodicTask, initialDelay, period, unit);

        // An EmptyDisposable result from the worker is handed back as-is, so callers can tell the
        // schedule was not accepted.
        if (d == EmptyDisposable.INSTANCE) {
            return d;
        }

        return periodicTask;
    }
    public abstract Worker createWorker();
    public static final class DisposableRunnable implements Disposable, Runnable {

        public final Runnable task;

        public final Worker worker;

        public volatile boolean disposed;

        public DisposableRunnable(Runnable task, Worker worker) {
            this.task = task;
            this.worker = worker;
        }

        @Override
        public void run() {
            // Once disposed, further periodic runs skip the task body.
            if (!disposed) {
                try {
                    task.run();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // A failing run disposes the worker, which stops later runs, and then
                    // rethrows.
                    worker.dispose();
                    throw ExceptionHelper.toRuntimeException(ex);
                }
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    public static final class DirectTask implements Disposable, Runnable {

        public final Runnable task;

        public final Worker worker;

        public Thread runner;

        public DirectTask(Runnable task, Worker worker) {
            this.task = task;
            this.worker = worker;
        }

        @Override
        public void run() {
            runner = Thread.currentThread();
            try {
                task.run();
            } finally {
                dispose();
                runner = null;
            }
        }

        @Override
        public void dispose() {
            // When dispose is reached from run on the runner thread and the worker is a
            // ScheduledWorker, shutdown is called instead of dispose.
            if (runner == Thread.currentThread() && worker instanceof ScheduledWorker) {
                ((ScheduledWorker)worker).shutdown();
                return;
            }

            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }
    }

    public abstract static class Worker implements Disposable {
        public Disposable schedule(Runnable run) {
            return scheduleDelayed(run, 0L, TimeUnit.NANOSECONDS);
        }
        public abstract Disposable scheduleDelayed(Runnable run, long d, TimeUnit u);
        public Disposable schedulePeriodically(Runnable run, long initialDelay, long period, TimeUnit unit) {

            // sd wraps first so the caller gets a handle before the first run is scheduled. Each
            // later run replaces sd's content with the next scheduled disposable.
            final SequentialDisposable first = new SequentialDisposable();

            final SequentialDisposable sd = new SequentialDisposable(first);

            final Runnable decoratedRun = ErrorHandler.onSchedule(run);

            long periodInNanoseconds = unit.toNanos(period);

            long firstNowNanoseconds = now(TimeUnit.NANOSECONDS);
            long firstStartInNanoseconds = firstNowNanoseconds + unit.toNanos(initialDelay);

            PeriodicTask periodicTask;
            periodicTask = new PeriodicTask(firstStartInNanoseconds, decoratedRun, firstNowNanoseconds, sd, periodInNanoseconds);

            Disposable d = scheduleDelayed(periodicTask, initialDelay, unit);

            if (d == EmptyDisposable.INSTANCE) {
                return d;
            }

            first.replace(d);

            return sd;
        }
        /**
         * Based on System.currentTimeMillis, so nanosecond readings move in whole-millisecond
         * steps and follow wall-clock changes.
         */
        public long now(TimeUnit unit) {
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }
        public final class PeriodicTask implements Runnable {
            public final Runnable task;
            public final SequentialDisposable sequential;
            public final long period;
            public long lastNow;
            public long nextTime;
            public long count;
            public PeriodicTask(long firstStartInNanoseconds, Runnable decoratedRun, long firstNowNanoseconds, SequentialDisposable sd, long periodInNanoseconds) {
                this.task = decoratedRun;
                this.sequential = sd;
                this.period = periodInNanoseconds;
                this.lastNow = firstNowNanoseconds;
                this.nextTime = firstStartInNanoseconds;
            }
            @Override
            public void run() {
                task.run();
                if (!sequential.isDisposed()) {
                    long nextTick;

                    long nowNanoseconds = now(TimeUnit.NANOSECONDS);

                    // keep the fixed rate unless the clock moved beyond the drift tolerance
                    if (driftToleranceNanos + nowNanoseconds >= lastNow
                            && nowNanoseconds < lastNow + period + driftToleranceNanos) {
                        nextTick = nextTime + (count + 1) * period;
                    } else {
                        nextTick = nowNanoseconds + period;
                        nextTime = nextTick - (count + 1) * period;
                    }
                    count++;
                    lastNow = nowNanoseconds;
                    // The delay is nextTick minus now, so a run that started late gets a shorter
                    // wait before the next one.
                    sequential.replace(scheduleDelayed(this, nextTick - nowNanoseconds, TimeUnit.NANOSECONDS));
                }
            }
        }
    }
   
}
