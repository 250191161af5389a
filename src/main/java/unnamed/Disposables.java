package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Utility methods to create disposables.
 */
public final class Disposables {

    /**
     * Constructs a disposable instance from a Runnable callback.
     *
     * @param run the callback
     * @return the disposable
     */
    public static Disposable fromRunnable(Runnable run) {
        // A null callback is rejected here with "run is null".
        ObjectHelper.requireNonNull(run, "run is null");
        return io.reactivex.disposables.Disposables.fromRunnable(run);
    }

    /**
     * Returns the shared empty disposable.
     * @return the empty disposable
     */
    public static Disposable empty() {
        // Every call returns the same shared instance.
        return EmptyDisposable.INSTANCE;
    }

}
