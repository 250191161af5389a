package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs its task on the main thread every intervalMillis between start and stop. Without a task
 * it only keeps the schedule.
 */
public class PollingTask {

    public static final long DEFAULT_INTERVAL = 1000L;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable task;
    public long intervalMillis = DEFAULT_INTERVAL;
    public boolean running;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (task != null) {
                task.run();
            }
            handler.postDelayed(this, intervalMillis);
        }
    };

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, intervalMillis);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
