package unnamed;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A presenter that owns the subscriptions its observers make (see BaseObserver). They are
 * disposed when its view detaches.
 */
public abstract class DisposableHost<V> extends BaseCallbackHolder<V> {

    public final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void detachView() {
        // clear, not dispose: the host stays usable if a view attaches again.
        compositeDisposable.clear();
        super.detachView();
    }
}
