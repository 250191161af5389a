package unnamed;

import android.util.Log;

import io.reactivex.Observer;

/**
 * Observer of a request's response. Each response goes to onSuccess, which by default passes it
 * to onResult and then onResponse; subclasses override whichever they use. Errors are logged. With a
 * host, the subscription is disposed with the host.
 */
public abstract class ResponseObserver<T> extends BaseObserver<T> implements Observer<T> {

    public ResponseObserver(DisposableHost host) {
        super(host);
    }

    @Override
    public void doOnNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
        onResult(t);
    }

    public void onResult(T t) {
        onResponse(t);
    }

    public void onResponse(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("ResponseObserver", "request failed", e);
    }
}
