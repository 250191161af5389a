package unnamed;

import android.util.Log;

import io.reactivex.Observer;

/**
 * Observer that hands each value to handleNext. With a host, the subscription is disposed with
 * the host.
 */
public abstract class ResultObserver<T> extends BaseObserver<T> implements Observer<T> {

    public ResultObserver(DisposableHost host) {
        super(host);
    }

    @Override
    public void doOnNext(T t) {
        handleNext(t);
    }

    public abstract void handleNext(T value);

    @Override
    public void onError(Throwable e) {
        Log.e("ResultObserver", "stream failed", e);
    }
}
