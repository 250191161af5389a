/*
 * Observer of T that redeclares the four RxJava Observer callbacks without adding any.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface StreamObserver<T> extends io.reactivex.Observer<T> {

    void onSubscribe(Disposable d);

    void onNext(T value);

    void onError(Throwable e);

    void onComplete();
}
