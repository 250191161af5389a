package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Background schedulers of the live-room Rx chains.
 */
public final class dv1 {

    private dv1() {
    }

    /** For blocking work such as network requests. */
    public static Scheduler b() {
        return Schedulers.io();
    }

    /** For timers and computations. */
    public static Scheduler c() {
        return Schedulers.computation();
    }
}
