package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The Android main-thread scheduler.
 */
public final class fr1 {

    private fr1() {
    }

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
