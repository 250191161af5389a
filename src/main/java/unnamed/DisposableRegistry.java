package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * A scope that lifecycle-bound streams report to: a stream adds its Disposable when it starts,
 * and the registry drops the finished ones when a stream ends.
 */
public interface DisposableRegistry {

    void addDisposable(Disposable disposable);

    void removeDisposed();
}
