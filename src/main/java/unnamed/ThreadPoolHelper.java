package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * App-wide pool for short background jobs. Screens queue work with execute, drop their queued
 * jobs with cancelAll when they close, and shutdown/release stop the pool; the next execute
 * starts a new one.
 */
public final class ThreadPoolHelper {

    public static final int POOL_SIZE = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));

    public static volatile ThreadPoolHelper instance;

    public ThreadPoolExecutor executor;

    public static ThreadPoolHelper getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolHelper.class) {
                if (instance == null) {
                    instance = new ThreadPoolHelper();
                }
            }
        }
        return instance;
    }

    public synchronized ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    /** Runs the task on a pool thread; a null task is ignored. */
    public void execute(Runnable task) {
        if (task != null) {
            getExecutor().execute(task);
        }
    }

    /** Drops the queued tasks that have not started; running ones finish. */
    public synchronized void cancelAll() {
        if (executor != null) {
            executor.getQueue().clear();
        }
    }

    /** Stops taking tasks; queued and running ones still finish. */
    public synchronized void shutdown() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }

    /** Drops the queued tasks, interrupts the running ones and stops the pool. */
    public synchronized void release() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
