/*
 * Builds one-shot end signals for Rx chains from a lifecycle owner's events or from a view's
 * window attachment; each support-library overload has an AndroidX twin with the same logic.
 * untilEvent registers an observer on subscribe and removes it on dispose. untilCorresponding
 * picks the end event from the state at subscribe time and delegates to untilEvent. untilDetach
 * does the same with an attach-state listener.
 */
package unnamed;

import android.view.View;

import io.reactivex.Observable;

/**
 * Observables that emit once when a lifecycle owner reaches a given point. They watch the owner
 * from subscribe until dispose, so subscribe them on the main thread.
 */
public final class LifecycleSignals {

    private LifecycleSignals() {
    }

    /**
     * Emits one value and completes, either at once if the owner is already destroyed or at the
     * first event equal to end or ON_DESTROY. ON_DESTROY also ends it, so a signal waiting for an
     * event that can no longer come still fires.
     */
    public static Observable<Object> untilEvent(final android.arch.lifecycle.LifecycleOwner owner,
                                                final android.arch.lifecycle.Lifecycle.Event end) {
        return Observable.create(emitter -> {
            final android.arch.lifecycle.Lifecycle lifecycle = owner.getLifecycle();
            // Checked before adding the observer, because a destroyed lifecycle sends no further
            // events and the signal would otherwise never fire.
            if (lifecycle.getCurrentState() == android.arch.lifecycle.Lifecycle.State.DESTROYED) {
                emitter.onNext(end);
                emitter.onComplete();
                return;
            }
            final android.arch.lifecycle.GenericLifecycleObserver observer = (source, event) -> {
                if (event == end || event == android.arch.lifecycle.Lifecycle.Event.ON_DESTROY) {
                    // Emits the event that actually ended it, which is ON_DESTROY when that
                    // arrived before end.
                    emitter.onNext(event);
                    emitter.onComplete();
                }
            };
            lifecycle.addObserver(observer);
            // Disposal, or the completion above, removes the observer, so the lifecycle stops
            // holding the emitter.
            emitter.setCancellable(() -> lifecycle.removeObserver(observer));
        });
    }

    /**
     * Ends at the event that undoes the current state: RESUMED ends at ON_PAUSE, STARTED at
     * ON_STOP, and any other state, including CREATED and INITIALIZED, at ON_DESTROY. For example,
     * subscribing in a resumed Activity stops the chain at its next onPause.
     */
    public static Observable<Object> untilCorresponding(final android.arch.lifecycle.LifecycleOwner owner) {
        // defer reads the state when each subscriber subscribes, not when the Observable is built,
        // so one instance picks the right end for each subscription.
        return Observable.defer(() -> {
            android.arch.lifecycle.Lifecycle.State state = owner.getLifecycle().getCurrentState();
            android.arch.lifecycle.Lifecycle.Event end;
            if (state == android.arch.lifecycle.Lifecycle.State.RESUMED) {
                end = android.arch.lifecycle.Lifecycle.Event.ON_PAUSE;
            } else if (state == android.arch.lifecycle.Lifecycle.State.STARTED) {
                end = android.arch.lifecycle.Lifecycle.Event.ON_STOP;
            } else {
                end = android.arch.lifecycle.Lifecycle.Event.ON_DESTROY;
            }
            return untilEvent(owner, end);
        });
    }

    /**
     * Same logic as the support-library overload above, for AndroidX types.
     */
    public static Observable<Object> untilEvent(final androidx.lifecycle.LifecycleOwner owner,
                                                final androidx.lifecycle.Lifecycle.Event end) {
        return Observable.create(emitter -> {
            final androidx.lifecycle.Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle.getCurrentState() == androidx.lifecycle.Lifecycle.State.DESTROYED) {
                emitter.onNext(end);
                emitter.onComplete();
                return;
            }
            final androidx.lifecycle.GenericLifecycleObserver observer = (source, event) -> {
                if (event == end || event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(event);
                    emitter.onComplete();
                }
            };
            lifecycle.addObserver(observer);
            emitter.setCancellable(() -> lifecycle.removeObserver(observer));
        });
    }

    /**
     * Same mapping as the support-library overload above, for AndroidX types.
     */
    public static Observable<Object> untilCorresponding(final androidx.lifecycle.LifecycleOwner owner) {
        return Observable.defer(() -> {
            androidx.lifecycle.Lifecycle.State state = owner.getLifecycle().getCurrentState();
            androidx.lifecycle.Lifecycle.Event end;
            if (state == androidx.lifecycle.Lifecycle.State.RESUMED) {
                end = androidx.lifecycle.Lifecycle.Event.ON_PAUSE;
            } else if (state == androidx.lifecycle.Lifecycle.State.STARTED) {
                end = androidx.lifecycle.Lifecycle.Event.ON_STOP;
            } else {
                end = androidx.lifecycle.Lifecycle.Event.ON_DESTROY;
            }
            return untilEvent(owner, end);
        });
    }

    /** Emits when the view is detached from its window, at once if it is not attached. */
    public static Observable<Object> untilDetach(final View view) {
        return Observable.create(emitter -> {
            // So subscribing before the view is added to a window ends the chain right away,
            // rather than waiting for a later attach and detach.
            if (!view.isAttachedToWindow()) {
                emitter.onNext(view);
                emitter.onComplete();
                return;
            }
            final View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    emitter.onNext(v);
                    emitter.onComplete();
                }
            };
            view.addOnAttachStateChangeListener(listener);
            // Removes the listener on dispose or on completion, so the view stops holding the
            // emitter.
            emitter.setCancellable(() -> view.removeOnAttachStateChangeListener(listener));
        });
    }
}
