/*
 * An Observable that emits one fixed value and then completes. Each subscriber gets a
 * ScalarDisposable that delivers the value synchronously when run, unless the subscriber has
 * already disposed it. call() returns the same value without subscribing.
 */
package unnamed;

import io.reactivex.internal.operators.observable.ObservableScalarXMap;

public final class ScalarObservable<T> extends io.reactivex.Observable<T> implements ResultCallable<T> {

    public final T value;

    public ScalarObservable(T value) {
        this.value = value;
    }

    @Override
    public void subscribeActual(io.reactivex.Observer<? super T> s) {
        ObservableScalarXMap.ScalarDisposable<T> sd = new ObservableScalarXMap.ScalarDisposable<T>(s, value);
        // onSubscribe comes before run, so the observer can dispose before the value is delivered.
        s.onSubscribe(sd);
        sd.run();
    }


    @Override
    public T call() {
        return this.value;
    }
}
