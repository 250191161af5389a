/*
 * Provides two shared executors. One runs each task at once on the calling thread; the other posts
 * it to the main looper's queue, so the task runs later on the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

final public class ThreadExecutors {

    public static Executor getDirectExecutor() {
        return directExecutor;
    }

    public static final Executor directExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            command.run();
        }
    };

    public static Executor getMainExecutor() {
        return mainExecutor;
    }

    public static final Executor mainExecutor = new Executor() {

        // Bound to the main looper when the class initializes, so execute may be called from any
        // thread.
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    };


}
