package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers under the short names of the app's chains.
 */
public final class ui1 {
    private ui1() {
    }

    /** The main thread. */
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }

    /** The io thread pool. */
    public static Scheduler b() {
        return Schedulers.io();
    }

    /** The computation thread pool. */
    public static Scheduler c() {
        return Schedulers.computation();
    }
}
