// Stand-in for the RxLife library (com.rxjava.rxlife, not served): base of the observers that bind a stream to a scope.
package com.rxjava.rxlife;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import unnamed.DisposableRegistry;

/**
 * Observer base that registers itself with its scope when the stream starts (addObserver) and
 * reports to it when the stream ends (removeObserver). The scope disposes it when the scope ends.
 */
public abstract class AbstractLifecycle<T> extends AtomicReference<T> implements Disposable {

    public final DisposableRegistry scope;

    public AbstractLifecycle(DisposableRegistry scope) {
        this.scope = scope;
    }

    public final void addObserver() {
        scope.addDisposable(this);
    }

    public final void removeObserver() {
        scope.removeDisposed();
    }
}
