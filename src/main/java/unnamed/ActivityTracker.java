package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity last brought to the front (activities report themselves in onResume).
 */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private WeakReference<Activity> top = new WeakReference<>(null);

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public static void track(Activity activity) {
        INSTANCE.top = new WeakReference<>(activity);
    }

    public Activity getTopActivity() {
        return top.get();
    }

    /** True while the last tracked activity is still alive. */
    public boolean isRunning() {
        Activity activity = top.get();
        return activity != null && !activity.isFinishing();
    }
}
