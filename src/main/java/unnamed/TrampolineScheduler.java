/*
 * Runs work on the calling thread, not on a pool. Direct scheduling runs a task at once, or blocks
 * the caller for the delay first. A Worker queues tasks ordered by due time and then by arrival
 * order, and only the schedule call that finds wip at zero drains the queue. A task scheduled from
 * inside a running task is therefore queued and run later by the same outer loop instead of
 * nesting on the stack. Delayed tasks are wrapped in DelayedRunnable, which sleeps until its due
 * time when it reaches the head of the queue.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrampolineScheduler extends TimedScheduler {

    public static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    /**
     * Returns the singleton instance of this class.
     * @return the singleton instance of this class
     */
    public static TrampolineScheduler getInstance() {
        return INSTANCE;
    }

    @Override
    public Disposable scheduleDirect(Runnable run) {
        // The task has already run when this returns, so the returned disposable has nothing to
        // cancel.
        ErrorHandler.onSchedule(run).run();
        return EmptyDisposable.INSTANCE;
    }

    @Override
    public Disposable scheduleDirectDelayed(Runnable run, long delay, TimeUnit unit) {
        try {
            // Blocks the calling thread for the whole delay. If interrupted, the task is not run,
            // the interrupt flag is restored and the error is reported.
            unit.sleep(delay);
            ErrorHandler.onSchedule(run).run();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            ErrorHandler.onError(e);
        }
        return EmptyDisposable.INSTANCE;
    }

    @Override
    public TimedScheduler.Worker createWorker() {
        return new Worker();
    }

    public static final class Worker extends TimedScheduler.Worker implements Disposable {

        /**
         * Ordered by TimedRunnable.compareTo: earliest execTime first, then lowest sequence.
         */
        public final PriorityBlockingQueue<TimedRunnable> queue;

        public volatile boolean disposed;
        /**
         * Counts schedule calls not yet accounted for by the drain loop; only the call that moves
         * it from 0 to 1 drains.
         */
        public final AtomicInteger wip;

        /**
         * Gives each entry a rising sequence, so tasks with equal execTime run in the order they
         * were scheduled.
         */
        public final AtomicInteger counter;

        public Worker() {
            this.queue = new PriorityBlockingQueue<TimedRunnable>();
            this.wip = new AtomicInteger();
            this.counter = new AtomicInteger();
        }

        @Override
        public Disposable schedule(Runnable run) {
            return schedule(run, now(TimeUnit.MILLISECONDS));
        }

        @Override
        public Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
            // execTime is an absolute time in milliseconds; for example, now 1000 with a 2-second
            // delay gives 3000, and the DelayedRunnable waits until that same time.
            long execTime = now(TimeUnit.MILLISECONDS) + unit.toMillis(delay);

            return schedule(new DelayedRunnable(run, this, execTime), execTime);
        }

        public Disposable schedule(Runnable action, long execTime) {
            // A disposed worker drops new tasks.
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            TimedRunnable timedRunnable = new TimedRunnable(action, execTime, counter.incrementAndGet());
            queue.add(timedRunnable);

            // A nested call made from a running task raises wip from 1 to 2 and returns the
            // DisposeTask disposable, leaving the outer loop to run its entry.
            if (wip.getAndIncrement() == 0) {

                // Trace: task A runs with wip at 1 and schedules B, so wip becomes 2. The loop
                // then runs B and finds the queue empty. It subtracts 1, leaving 1, and loops
                // again. It finds the queue empty once more, subtracts 1 to reach 0, and returns.
                int missed = 1;
                for (; ; ) {

                    if (disposed) {
                        queue.clear();
                        return EmptyDisposable.INSTANCE;
                    }

                    // poll does not wait for execTime; delayed entries hold the loop inside
                    // DelayedRunnable's sleep instead.
                    timedRunnable = queue.poll();
                    if (timedRunnable == null) {
                        missed = wip.addAndGet(-missed);
                        if (missed == 0) {
                            return EmptyDisposable.INSTANCE;
                        }
                    } else if (!timedRunnable.disposed) {
                        timedRunnable.task.run();
                    }
                }

            }

            // Reached only when another call is already draining; the draining call itself returns
            // from inside the loop.
            return Disposables.fromRunnable(new DisposeTask(timedRunnable));
        }

        @Override
        public void dispose() {
            // Only sets the flag. The drain loop clears the queue on its next pass, and
            // DelayedRunnable checks the flag before and after sleeping.
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        public final class DisposeTask implements Runnable {

            public final TimedRunnable entry;

            public DisposeTask(TimedRunnable entry) {
                this.entry = entry;
            }

            @Override
            public void run() {
                // The flag also covers an entry that the drain loop has already polled, since the
                // loop skips disposed entries.
                entry.disposed = true;
                queue.remove(entry);
            }
        }
    }

    public static final class TimedRunnable implements Comparable<TimedRunnable> {

        public final Runnable task;

        public final long execTime;

        public final int sequence;

        public volatile boolean disposed;

        public TimedRunnable(Runnable task, Long execTime, int sequence) {
            this.task = task;
            this.execTime = execTime;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(TimedRunnable o) {
            // For example, two entries due at 5000 with sequences 3 and 4 run in that order, and
            // an entry due at 4000 runs before both.
            int cmp = Preconditions.compareLongs(execTime, o.execTime);
            if (cmp == 0) {
                return Preconditions.compareInts(sequence, o.sequence);
            }
            return cmp;
        }
    }

    public static final class DelayedRunnable implements Runnable {
        public final Runnable task;
        public final Worker worker;
        /**
         * Holds the absolute due time passed from scheduleDelayed, not a length of delay.
         */
        public final long delayMillis;

        public DelayedRunnable(Runnable task, Worker worker, long delayMillis) {
            this.task = task;
            this.worker = worker;
            this.delayMillis = delayMillis;
        }

        @Override
        public void run() {
            if (!worker.disposed) {
                long nowMillis = worker.now(TimeUnit.MILLISECONDS);
                long delay = this.delayMillis;
                // The thread sleeps only if the due time is still ahead; for example, due at 3000
                // with now at 2500 sleeps 500 ms, and a past due time runs at once.
                if (delay > nowMillis) {
                    try {
                        Thread.sleep(delay - nowMillis);
                    } catch (InterruptedException ex) {
                        // On interrupt, the flag is restored, the error is reported and the task
                        // is dropped.
                        Thread.currentThread().interrupt();
                        ErrorHandler.onError(ex);
                        return;
                    }
                }
                // Checked again because the worker may have been disposed during the sleep.
                if (!worker.disposed) {
                    this.task.run();
                }
            }
        }
    }

}
