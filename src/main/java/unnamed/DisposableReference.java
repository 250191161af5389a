/*
 * Holds a value that must not be null in an atomic reference; disposing it clears the value and
 * passes it to onValueReleased.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableReference<T> extends AtomicReference<T> implements Disposable {
    public static final long serialVersionUID = 6537757548749041217L;

    public DisposableReference(T value) {
        super(Preconditions.requireNonNull(value, "value is null"));
    }

    @Override
    public final void dispose() {
        if (get() != null) {
            // getAndSet lets only one of several concurrent callers get the value, so the release
            // runs once.
            T value = getAndSet(null);
            if (value != null) {
                onValueReleased(value);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }

    public abstract void onValueReleased(T value);
}
