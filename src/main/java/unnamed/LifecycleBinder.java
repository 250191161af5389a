package unnamed;

/**
 * Ends an Rx chain when its page is destroyed: use with compose(...).
 */
public final class LifecycleBinder {

    private LifecycleBinder() {
    }

    public static <T> jg1<T> bind(android.arch.lifecycle.LifecycleOwner owner) {
        return jg1.b(owner);
    }

    public static <T> jg1<T> bind(androidx.lifecycle.LifecycleOwner owner) {
        return jg1.b(owner);
    }
}
