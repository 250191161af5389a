package unnamed;

import io.reactivex.Observable;

import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * An Observable that completes immediately without emitting any value;
 * its call() returns null.
 */
public final class EmptyCallable extends Observable<Object> implements ResultCallable<Object> {

    /**
     * Shared instance: every subscriber is completed at once with no items, and call() returns
     * null.
     */
    public static final Observable<Object> INSTANCE = new EmptyCallable();

    @Override
    public void subscribeActual(io.reactivex.Observer<? super Object> s) {
        EmptyDisposable.complete(s);
    }

    @Override
    public Object call() {
        return null;
    }
}
