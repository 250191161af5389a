package unnamed;

import io.reactivex.functions.Action;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * A Observer wrapper that takes an upstream Disposable
 * established by the callback Consumer (onSubscribe) instance
 * and an Action instance (onDispose) that is called
 * exactly once if the downstream cancels.
 */
public final class LifecycleDisposableObserver<T> implements StreamObserver<T>, Disposable {
    public final StreamObserver<? super T> downstream;
    public final Consumer<? super Disposable> onSubscribeAction;
    public final Action onDisposeAction;
    public Disposable upstream;

    /**
     * Constructor that takes the Observer events to relay to the downstream
     * subscriber, a Consumer to receive the upstream Disposable, and
     * an Action to call exactly once when the downstream calls
     * Disposable.dispose().
     * 
     * @param actual
     *             the downstream observer
     * @param onSubscribeAction
     *             the callback that will receive the upstream Disposable
     * @param onDisposeAction
     *             the action that will be called when the downstream calls
     *             Disposable.dispose()
     */
    public LifecycleDisposableObserver(
            StreamObserver<? super T> actual,
            Consumer<? super Disposable> onSubscribeAction, 
            Action onDisposeAction) {
        this.downstream = actual;
        this.onSubscribeAction = onSubscribeAction;
        this.onDisposeAction = onDisposeAction;
    }
    
    @Override
    public void onSubscribe(Disposable disposable) {
        // If the callback throws, the incoming disposable is disposed and this observer is marked
        // DISPOSED. The downstream then receives an empty disposable followed by the error. Fatal
        // errors are rethrown instead.
        try {
            onSubscribeAction.accept(disposable);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            disposable.dispose();
            this.upstream = DisposableHelper.DISPOSED;
            EmptyDisposable.error(e, downstream);
            return;
        }
        // Rejects a second onSubscribe once upstream is set; the extra disposable is disposed and
        // reported.
        if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            downstream.onSubscribe(this);
        }
    }
    
    @Override
    public void onNext(T value) {
        // Forwarded without checking whether this observer has been disposed.
        downstream.onNext(value);
    }
    
    @Override
    public void onError(Throwable e) {
        // Only the first terminal event reaches downstream. An error arriving after disposal or
        // termination goes to ErrorHandler instead of being lost.
        Disposable s = this.upstream;
        if (s != DisposableHelper.DISPOSED) {
            this.upstream = DisposableHelper.DISPOSED;
            downstream.onError(e);
        } else {
            ErrorHandler.onError(e);
        }
    }
    
    @Override
    public void onComplete() {
        Disposable s = this.upstream;
        // A completion arriving after disposal or termination is dropped silently.
        if (s != DisposableHelper.DISPOSED) {
            this.upstream = DisposableHelper.DISPOSED;
            downstream.onComplete();
        }
    }
    
    @Override
    public void dispose() {
        // The DISPOSED check makes onDisposeAction run at most once. If the action throws, the
        // error is reported and the upstream is still disposed.
        Disposable s = this.upstream;
        if (s != DisposableHelper.DISPOSED) {
            this.upstream = DisposableHelper.DISPOSED;
            try {
                onDisposeAction.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                ErrorHandler.onError(e);
            }
            s.dispose();
        }
    }
    
    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }
}
