/*
 * Wraps a downstream SingleCallback so that it is tied to a lifecycle. It holds the upstream
 * Disposable in its own reference, registers with the lifecycle on subscribe, and unregisters on
 * the first terminal event. Each terminal event first marks the reference DISPOSED, so at most one
 * of onSuccess or onError reaches downstream. Anything arriving later goes to ErrorHandler
 * instead.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import com.rxjava.rxlife.AbstractLifecycle;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * SingleObserver 绑定生命周期
 * 注: 只能修改一次 Disposable
 */
public final class LifecycleSingleObserver<T> extends AbstractLifecycle<Disposable>
    implements SingleCallback<T> {
    /**
     * 下游 SingleCallback
     */
    public SingleCallback<? super T> downstream;

    public LifecycleSingleObserver(SingleCallback<? super T> actual, DisposableRegistry registry) {
        super(registry);
        this.downstream = actual;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Only the first Disposable is accepted, and setOnce rejects any later one.
        if (DisposableHelper.setOnce(this, d)) {
            try {
                addObserver();
                downstream.onSubscribe(d);
            } catch (Throwable ex) {
                // Fatal errors are rethrown. Other errors dispose the upstream and are delivered
                // downstream through onError.
                Exceptions.throwIfFatal(ex);
                d.dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onSuccess(T value) {
        if (!isDisposed()) {
            // Marking DISPOSED before the callback means a later onError sees isDisposed and goes
            // to ErrorHandler, and a later onSuccess is ignored.
            lazySet(DisposableHelper.DISPOSED);
            try {
                removeObserver();
                downstream.onSuccess(value);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                ErrorHandler.onError(ex);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // An error after termination or dispose cannot reach downstream, so it goes to the global
        // handler.
        if (isDisposed()) {
            ErrorHandler.onError(e);
        } else {
            lazySet(DisposableHelper.DISPOSED);
            try {
                removeObserver();
                downstream.onError(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Both the original error and the one thrown by downstream are kept in the
                // CompositeException.
                ErrorHandler.onError(new CompositeException(e, ex));
            }
        }
    }

    @Override
    public void dispose() {
        // Disposes the upstream held in this reference and leaves it marked DISPOSED.
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get())
            ;
    }
}
