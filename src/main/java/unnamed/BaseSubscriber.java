/*
 * Adapts an Rx Disposable to the app's Subscription: the inherited onSubscribe runs first, then
 * the Subscription overload that subclasses may override.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

/** Untyped observer of a request: onResult gets the answer; onSubscribe(Subscription) sees the start. */
public abstract class BaseSubscriber extends ResponseObserver<Object> {

    public BaseSubscriber(DisposableHost host) {
        super(host);
    }

    @Override
    public void onSubscribe(final Disposable d) {
        super.onSubscribe(d);
        // cancel disposes the same Disposable and isCancelled reads its state, so cancelling by
        // either route shows in both.
        onSubscribe(new Subscription() {
            @Override
            public void cancel() {
                d.dispose();
            }

            @Override
            public boolean isCancelled() {
                return d.isDisposed();
            }
        });
    }

    public void onSubscribe(Subscription s) {
    }
}
