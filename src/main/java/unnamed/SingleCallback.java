/*
 * Callback with separate methods for subscription, a single success value and an error.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface SingleCallback<T> {

    void onSubscribe(Disposable disposable);

    void onSuccess(T t);

    void onError(Throwable e);

}
