package unnamed;

import java.util.concurrent.Callable;

/**
 * {@link java.util.concurrent.Callable} whose call() throws no checked exception.
 */
public interface ResultCallable<T> extends Callable<T> {

    /**
     * Narrows call() so that callers need not catch the checked Exception, while it can still be
     * passed where a Callable is expected.
     */
    @Override
    T call();
}
