package unnamed;

/**
 * Error helpers of the stream classes, as in io.reactivex.exceptions.Exceptions.
 */
public final class Exceptions {

    private Exceptions() {
    }

    /** Rethrows errors no stream may swallow (VirtualMachineError, ThreadDeath, LinkageError). */
    public static void throwIfFatal(Throwable t) {
        io.reactivex.exceptions.Exceptions.throwIfFatal(t);
    }

    /** Same as throwIfFatal; used where a caught error is about to be collected. */
    public static void report(Throwable t) {
        throwIfFatal(t);
    }

    /** Rethrows the error as is when unchecked, else wrapped in a RuntimeException. */
    public static RuntimeException propagate(Throwable t) {
        throw io.reactivex.exceptions.Exceptions.propagate(t);
    }
}
