package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers of the live-room Rx chains.
 */
public final class dv1 {

    private dv1() {
    }

    /**
     * The main thread, where the chains start: their requests run in the background and answer on
     * the main thread (ApiObservable), so every callback can touch the room's views.
     */
    public static Scheduler b() {
        return AndroidSchedulers.mainThread();
    }

    /** For timers and computations. */
    public static Scheduler c() {
        return Schedulers.computation();
    }
}
