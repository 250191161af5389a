package unnamed;

import android.view.View;

/**
 * Ready-made lifecycle bindings (jg1) for Rx chains of Activities, Fragments and Views.
 */
public final class LifecycleTransformers {

    private LifecycleTransformers() {
    }

    /** Disposes at the event matching the owner's state at subscribe time. */
    public static <T> jg1<T> autoDispose(android.arch.lifecycle.LifecycleOwner owner) {
        return jg1.a(owner);
    }

    public static <T> jg1<T> autoDispose(androidx.lifecycle.LifecycleOwner owner) {
        return jg1.a(owner);
    }

    /** Disposes when the owner is destroyed. */
    public static <T> jg1<T> autoDisposeOnDestroy(android.arch.lifecycle.LifecycleOwner owner) {
        return jg1.b(owner);
    }

    public static <T> jg1<T> autoDisposeOnDestroy(androidx.lifecycle.LifecycleOwner owner) {
        return jg1.b(owner);
    }

    /** Ends the chain when the owner is destroyed. */
    public static <T> jg1<T> bind(android.arch.lifecycle.LifecycleOwner owner) {
        return jg1.b(owner);
    }

    public static <T> jg1<T> bind(androidx.lifecycle.LifecycleOwner owner) {
        return jg1.b(owner);
    }

    /** Ends the chain when the view leaves its window. */
    public static <T> jg1<T> bind(View view) {
        return jg1.b(view);
    }

    /** Ends the chain when the view leaves its window, which is where a view's life ends. */
    public static <T> jg1<T> untilDestroy(View view) {
        return jg1.b(view);
    }
}
