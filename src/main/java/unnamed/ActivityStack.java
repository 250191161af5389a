package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's open activities, oldest first, and the one in front. Activities are held weakly and
 * finished ones are dropped, so screens that only add themselves never leak.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
    private WeakReference<Activity> current;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public static void addActivity(Activity activity) {
        INSTANCE.add(activity);
    }

    public static void push(Activity activity) {
        INSTANCE.add(activity);
    }

    private synchronized void add(Activity activity) {
        if (activity == null) {
            return;
        }
        prune(activity);
        activities.add(new WeakReference<Activity>(activity));
    }

    /** Drops collected and finished activities, and the given one. */
    private void prune(Activity also) {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            if (a == null || a == also || a.isFinishing()) {
                it.remove();
            }
        }
    }

    public synchronized void removeActivity(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
        if (current != null && current.get() == activity) {
            current = null;
        }
    }

    public synchronized void setCurrentActivity(Activity activity) {
        current = activity == null ? null : new WeakReference<Activity>(activity);
    }

    /** The activity in front; null while the app is in the background. */
    public synchronized Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }

    /** The activity in front, else the newest open one; null when none is open. */
    public synchronized Activity getCurrent() {
        Activity a = getCurrentActivity();
        if (a != null) {
            return a;
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            a = activities.get(i).get();
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    public synchronized boolean isForeground() {
        return getCurrentActivity() != null;
    }

    /** The newest open activity of the class, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Activity> T findActivity(Class<T> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a != null && !a.isFinishing() && cls.isInstance(a)) {
                return (T) a;
            }
        }
        return null;
    }

    public <T extends Activity> T find(Class<T> cls) {
        return findActivity(cls);
    }

    public <T extends Activity> T getActivity(Class<T> cls) {
        return findActivity(cls);
    }

    /** Finishes every open activity. */
    public void finishAll() {
        List<Activity> open = new ArrayList<Activity>();
        synchronized (this) {
            for (WeakReference<Activity> ref : activities) {
                Activity a = ref.get();
                if (a != null) {
                    open.add(a);
                }
            }
            activities.clear();
            current = null;
        }
        for (Activity a : open) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    /** Starts the intent from the activity in front, or as a new task from the application. */
    public void startActivity(Intent intent) {
        Activity a = getCurrent();
        if (a != null) {
            a.startActivity(intent);
        } else {
            startActivityNewTask(intent);
        }
    }

    public void startActivityNewTask(Intent intent) {
        Context context = AppContext.getInstance().getContext();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
