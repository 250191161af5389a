/*
 * Base stream observer that passes each item to the subclass's doOnNext, turns any exception from
 * it into an onError call plus a printed stack trace, and adds each subscription to the host's
 * composite disposable when a host is set.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements StreamObserver<T> {
    public DisposableHost host;
    public BaseObserver(DisposableHost _host) {
        host = _host;
    }

    @Override
    public void onComplete()
    {

    }

    @Override
    public void onError(Throwable e)
    {

    }

    @Override
    public void onNext(T t)
    {
        try {
            doOnNext(t);
        }
        catch (Exception exp)
        {
            onError(exp);
            exp.printStackTrace();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (host != null) {
            host.compositeDisposable.add(d);
        }
    }

    abstract public void doOnNext(T t);
}
