/*
 * Lazily creates and shares two static workers: a fixed pool of two threads used by executeTask,
 * and one HandlerThread with its Handler used by postTask. Every submission calls scheduleRelease,
 * which pushes back a delayed releaseTask posted on that handler. When releaseTask fires, it nulls
 * the shared fields under the class lock, shuts down the pool and quits the thread, so the next
 * call builds new ones. keepAlive stops scheduleRelease from posting the release, while
 * setKeepAlive(false) arms a shorter five-minute release.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * 线程池管理类
 *
 */
public class ThreadManager {
    /**
     * 线程
     */
    public static HandlerThread handlerThread;

    /**
     * Handler实例
     */
    public static Handler handler;

    /**
     * 是否常驻内存
     */
    public static boolean keepAlive = false;

    /**
     * 获取线程池实例
     */
    public static ExecutorService getExecutorService() {
        return executor;
    }

    public static HandlerThread getHandlerThread() {
        return handlerThread;
    }

    /**
     * 获取或创建线程池
     */
    public static ExecutorService getOrCreateExecutor() {
        // Double-checked creation under the class lock means concurrent first callers create only
        // one pool. The field is not volatile.
        if (executor == null) {
            synchronized (ThreadManager.class) {
                if (executor == null) {
                    executor = Executors.newFixedThreadPool(2);
                }
            }
        }
        return executor;
    }

    /**
     * 获取Handler
     */
    public static Handler getHandler() {
        // The same double-checked pattern creates the thread and its Handler together. The Handler
        // is bound to the new thread's Looper.
        if (handler == null) {
            synchronized (ThreadManager.class) {
                if (handler == null) {
                    handlerThread = ThreadUtils.createHandlerThread("SingleThreadControl");
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return handler;
    }

    /**
     * 执行单个线程
     */
    public static void postTask(Runnable task) {
        // Calling scheduleRelease first also creates the handler if needed, and it moves any
        // pending release ten minutes later.
        scheduleRelease();
        if (task != null) {
            Handler h = getHandler();
            if (h != null) {
                // Handler.post returns false when the target Looper is quitting or has quit.
                if (!h.post(task)) {
                    // The looper has quit; post again on a freshly created handler.
                    synchronized (ThreadManager.class) {
                        h = getHandler();
                    }
                    h.post(task);
                }
            } else {
                task.run();
            }
        }
    }

    /**
     * 执行多个线程
     */
    public static void executeTask(Runnable task) {
        scheduleRelease();
        if (task != null) {
            ExecutorService es = getOrCreateExecutor();
            // A pool that releaseTask has already shut down is bypassed, and the task runs on the
            // handler thread instead.
            if (es != null && !es.isShutdown()) {
                try {
                    es.execute(task);
                } catch (RejectedExecutionException e) {
                    // The pool was shut down meanwhile; fall back to the single handler thread.
                    postTask(task);
                }
            } else {
                postTask(task);
            }
        }
    }

    /**
     * 安排释放线程
     */
    public static void scheduleRelease() {
        // Removing releaseTask before posting it again makes the ten-minute delay count from the
        // latest call. When keepAlive is true, the removal cancels any pending release and nothing
        // new is posted.
        Handler h = getHandler();
        if (h != null) {
            h.removeCallbacks(releaseTask);
            if (!keepAlive) {
               h.postDelayed(releaseTask, 10 * 60 * 1000);
            }
        }
    }

    /**
     * 安排快速释放线程
     */
    public static void scheduleQuickRelease() {
        // The five-minute release is posted even when keepAlive is set.
        Handler h = getHandler();
        if (h != null) {
            h.removeCallbacks(releaseTask);
            h.postDelayed(releaseTask, 5 * 60 * 1000);
        }
    }

    /**
     * Turning keep-alive on goes through scheduleRelease, which cancels the pending release.
     * Turning it off arms the five-minute release.
     */
    public static void setKeepAlive(boolean isAlive) {
        keepAlive = isAlive;
        if (isAlive) {
            scheduleRelease();
        } else {
            scheduleQuickRelease();
        }
    }

    public static ExecutorService setExecutorService(ExecutorService executor1) {
        executor = executor1;
        return executor1;
    }

    public static Handler setHandler(Handler handler1) {
        handler = handler1;
        return handler1;
    }

    public static HandlerThread setHandlerThread(HandlerThread t) {
        handlerThread = t;
        return t;
    }

    /**
     * 延迟处理线程池，多个线程全部失效，以便重新初始化
     */
    public static Runnable releaseTask = new Runnable() {

        @Override
        public void run() {
            // The references are swapped out under the class lock so that concurrent
            // getOrCreateExecutor and getHandler calls see null and build fresh workers. The old
            // ones are shut down outside the lock.
            ExecutorService es;
            HandlerThread t;
            synchronized (ThreadManager.class) {
                es = getExecutorService();
                setExecutorService(null);
                t = getHandlerThread();
                setHandlerThread(null);
                setHandler(null);
            }
            if (es != null) {
                // shutdown lets running and queued tasks finish.
                es.shutdown();
            }

            if (t != null) {
                // releaseTask itself runs on this handler thread. quitSafely lets messages that
                // are already due run first, and drops delayed ones.
                t.quitSafely();
            }
        }
    };

    /**
     * Starts null and is created on first use by getOrCreateExecutor. releaseTask sets it back to
     * null.
     */
    public static ExecutorService executor;
}
