package unnamed;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Throwable helpers for accumulating errors atomically and ending accumulation with a sentinel.
 */
public final class ExceptionHelper {

    /**
     * Convert a Throwable into RuntimeException. RuntimeException is left as is, {@link Error} is thrown, other Throwables are wrapped into
     * RuntimeException.
     * 
     * @param ex
     *            the Throwable to convert
     * @return the RuntimeException instance
     */
    public static RuntimeException toRuntimeException(Throwable ex) {
        if (ex instanceof Error) {
            throw (Error) ex;
        }
        if (ex instanceof RuntimeException) {
            return (RuntimeException) ex;
        }
        return new RuntimeException(ex);
    }

    /**
     * Adds a Throwable to the atomic reference in a thread safe way; on the first add the Throwable is set directly, on subsequent adds a
     * CompositeException of the current and the new Throwable is stored.
     *
     * @param atomic
     *            the target atomic reference
     * @param ex
     *            the Throwable to add
     * @return True if the Throwable was added, false if the reference already holds TERMINATED.
     */
    public static <T> boolean addThrowable(AtomicReference<Throwable> atomic, Throwable ex) {
        // Retry loop: if another thread changes the reference between get and compareAndSet, read
        // it again and rebuild.
        for (;;) {
            Throwable current = atomic.get();
            // Once terminated, nothing more is stored and false tells the caller that ex was not
            // recorded.
            if (current == TERMINATED) {
                return false;
            }
            Throwable next;
            if (current == null) {
                next = ex;
            } else {
                // Errors nest as they arrive: adding A, B, then C stores Composite(Composite(A,
                // B), C).
                next = new CompositeException(current, ex);
            }
            if (atomic.compareAndSet(current, next)) {
                return true;
            }
        }
    }

    /**
     * Atomically terminates the atomic and returns the Throwable contained in it or a TERMINATED instance of Throwable.
     * 
     * @param atomic
     *            the atomic reference to swap the contained Throwable with TERMINATED instance.
     * @return the Throwable or null
     */
    public static <T> Throwable terminate(AtomicReference<Throwable> atomic) {
        Throwable current = atomic.get();
        // Skips the write when already terminated. A second call returns TERMINATED itself, which
        // lets callers spot a repeat call.
        if (current != TERMINATED) {
            current = atomic.getAndSet(TERMINATED);
        }
        return current;
    }

    /**
     * The singleton instance of Terminated indicating no further exceptions can be added.
     */
    public static final Throwable TERMINATED = new TerminatedException();

    /**
     * Sentinel type. It is checked by identity against TERMINATED, never by instanceof.
     */
    public static final class TerminatedException extends Throwable {
        public static final long serialVersionUID = -4649703670690200604L;

        public TerminatedException() {
            super("No further exceptions");
        }

        @Override
        public Throwable fillInStackTrace() {
            // no stack trace as this serves as a signal only
            return this;
        }
    }

    public static String timeoutMessage(long timeout, TimeUnit unit) {
        // Example: (5, TimeUnit.SECONDS) gives "...for 5 seconds and has been terminated."
        return "The source did not signal an event for " + timeout + " " + unit.toString().toLowerCase()
                + " and has been terminated.";
    }
}
