package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of the live-room Rx chains. Implementers receive the subscription as an ir1.
 */
public interface xq1<T> extends Observer<T> {

    void onSubscribe(ir1 disposable);

    @Override
    default void onSubscribe(Disposable disposable) {
        onSubscribe(ir1.of(disposable));
    }
}
