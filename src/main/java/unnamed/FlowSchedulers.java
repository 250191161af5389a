package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers for stream work off the main thread.
 */
public final class FlowSchedulers {

    private FlowSchedulers() {
    }

    /** For blocking work such as network requests. */
    public static Scheduler background() {
        return Schedulers.io();
    }
}
