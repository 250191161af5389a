package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;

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
    public static Disposable2 fromRunnable(Runnable run) {
        // A null callback is rejected here with "run is null".
        ObjectHelper.requireNonNull(run, "run is null");
        return new RunnableDisposable(run);
    }

    /**
     * Returns the shared empty disposable.
     * @return the empty disposable
     */
    public static Disposable2 empty() {
        // Every call returns the same shared instance.
        return EmptyDisposable.INSTANCE;
    }

}
