/*
 * Single source wrapper that puts a DelegateObserver between the source and each subscriber. The
 * observer hands itself downstream as the Disposable and delivers at most one of onSuccess or
 * onError. It drops its downstream reference on delivery or on dispose, so no later signal reaches
 * the subscriber and the subscriber can be released.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class SingleDelegate<T> extends SingleBase<T> {

    public final SubscribeSource<T> source;

    public SingleDelegate(SubscribeSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleCallback<? super T> observer) {
        source.subscribe(new DelegateObserver<>(observer));
    }

    // 手动取消的观察者(委托者)
    public static final class DelegateObserver<T> implements SingleCallback<T>,
            Disposable {
        public SingleCallback<? super T> downstream;

        public Disposable upstream;

        public DelegateObserver(SingleCallback<? super T> actual) {
            this.downstream = actual;
        }

        /**
         * Clearing downstream first means a signal racing with dispose finds null and is dropped.
         * The upstream Disposable is then disposed and replaced by the DISPOSED marker.
         */
        @Override
        public void dispose() {
            downstream = null;
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;
            SingleCallback<? super T> actual = downstream;
            if (actual != null) {
                downstream = null;
                actual.onError(e);
            }
        }

        @Override
        public void onSubscribe(Disposable s) {
            // DisposableHelper.validate accepts only the first Disposable. A second onSubscribe is
            // refused and not forwarded.
            if (DisposableHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // Marks upstream as done, then reads and clears downstream before delivering. A
            // repeated or late terminal signal therefore sees null and is ignored.
            upstream = DisposableHelper.DISPOSED;
            SingleCallback<? super T> actual = downstream;
            if (actual != null) {
                downstream = null;
                actual.onSuccess(value);
            }
        }
    }

}
