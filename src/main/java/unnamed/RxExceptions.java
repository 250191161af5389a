package unnamed;

/**
 * Rethrows a Throwable: errors and runtime exceptions as they are, checked ones wrapped in a
 * RuntimeException.
 */
public final class RxExceptions {
    private RxExceptions() {
    }

    public static RuntimeException propagate(Throwable t) {
        if (t instanceof Error) {
            throw (Error) t;
        }
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        }
        throw new RuntimeException(t);
    }
}
