/*
 * Static-only holder that returns RxAndroid's scheduler for the Android main thread.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The Android main-thread scheduler.
 */
public final class MainThreadScheduler {

    private MainThreadScheduler() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
