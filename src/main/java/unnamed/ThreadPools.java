/*
 * Provides three process-wide thread pools, each created lazily under its own lock so that
 * concurrent first calls still create only one instance. Each ThreadPool builds its executor on
 * the first execute call, and builds a new one if the old one was shut down.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    public static ThreadPool largePool;
    public static ThreadPool mediumPool;
    public static ThreadPool smallPool;
    public static Object lockSmall = new Object();
    public static Object lockLarge = new Object();
    public static Object lockMedium = new Object();

    static {
        new HashMap<>();
    }

    /** The small pool, for short background jobs. */
    public static ThreadPool getInstance() {
        return getSmallPool();
    }

    public static ThreadPool getSmallPool() {
        synchronized (lockSmall) {
            if (smallPool == null) {
                smallPool = new ThreadPool(5, 5, 5L);
            }
            return smallPool;
        }
    }

    public static ThreadPool getLargePool() {
        synchronized (lockLarge) {
            if (largePool == null) {
                largePool = new ThreadPool(10, 10, 5L);
            }
            return largePool;
        }
    }

    public static ThreadPool getMediumPool() {
        synchronized (lockMedium) {
            if (mediumPool == null) {
                mediumPool = new ThreadPool(5, 5, 5L);
            }
            return mediumPool;
        }
    }

    public static class ThreadPool {
        public ThreadPoolExecutor executor;
        public int coreSize;
        public int maxSize;
        public long keepAliveTime;

        public ThreadPool(int i, int i2, long j) {
            this.coreSize = i;
            this.maxSize = i2;
            this.keepAliveTime = j;
        }

        /**
         * Synchronized so two callers can't both build an executor; a null runnable is ignored.
         * Because the queue is unbounded, the pool never grows past coreSize, and the keep-alive
         * is read in milliseconds.
         */
        public synchronized void execute(Runnable runnable) {
            if (runnable == null) {
                return;
            }
            if (this.executor == null || this.executor.isShutdown()) {
                this.executor = new ThreadPoolExecutor(this.coreSize, this.maxSize, this.keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
            }
            this.executor.execute(runnable);
        }

        public void shutdown() {
            // shutdownNow interrupts running tasks and drops queued ones without running them; the
            // next execute call then builds a new executor.
            if (this.executor != null && (!this.executor.isShutdown() || this.executor.isTerminating())) {
                this.executor.shutdownNow();
            }
        }
    }
}
