// Stand-in for the RxLife library (com.rxjava.rxlife, not served): scope that disposes bound streams at a lifecycle event.
package com.rxjava.rxlife;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import unnamed.DisposableRegistry;

/**
 * Disposes the streams bound to it when its lifecycle reaches the given event. Streams add
 * themselves when they start and report when they end; the scope watches the lifecycle only
 * while some are running. Use it on the main thread.
 */
public final class LifecycleScope implements DisposableRegistry, GenericLifecycleObserver {

    public final Lifecycle lifecycle;
    public final Lifecycle.Event event;
    public final List<Disposable> disposables = new ArrayList<>();
    public boolean observing;

    public LifecycleScope(Lifecycle lifecycle, Lifecycle.Event event) {
        this.lifecycle = lifecycle;
        this.event = event;
    }

    public static LifecycleScope from(LifecycleOwner owner) {
        return new LifecycleScope(owner.getLifecycle(), Lifecycle.Event.ON_DESTROY);
    }

    public static LifecycleScope from(LifecycleOwner owner, Lifecycle.Event event) {
        return new LifecycleScope(owner.getLifecycle(), event);
    }

    @Override
    public synchronized void addDisposable(Disposable disposable) {
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            disposable.dispose();
            return;
        }
        disposables.add(disposable);
        if (!observing) {
            observing = true;
            lifecycle.addObserver(this);
        }
    }

    @Override
    public synchronized void removeDisposed() {
        for (int i = disposables.size() - 1; i >= 0; i--) {
            if (disposables.get(i).isDisposed()) {
                disposables.remove(i);
            }
        }
        if (disposables.isEmpty() && observing) {
            observing = false;
            lifecycle.removeObserver(this);
        }
    }

    @Override
    public synchronized void onStateChanged(LifecycleOwner source, Lifecycle.Event e) {
        if (e == event || e == Lifecycle.Event.ON_DESTROY) {
            List<Disposable> running = new ArrayList<>(disposables);
            disposables.clear();
            observing = false;
            source.getLifecycle().removeObserver(this);
            for (Disposable d : running) {
                d.dispose();
            }
        }
    }
}
