/*
 * Lock-free helpers for a request counter shared between threads, in which Long.MAX_VALUE means
 * unbounded and is never changed once it is reached.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class BackpressureHelper {

    public static long addRequested(AtomicLong requested, long n) {
        long r, u;

        do {
            r = requested.get();
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            u = addCap(r, n);
        } while (!requested.compareAndSet(r, u));
        // Returns the value before the addition, not the new total.
        return r;
    }

    public static long subtractRequested(AtomicLong requested, long n) {
        long current, next;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            next = current - n;
            // Example: current 3 and n 5 give -2, which is reported as an error and stored as 0.
            if (next < 0) {
                ErrorHandler.onError(new IllegalStateException("More produced than requested: " + next));
                next = 0;
            }
        } while (!requested.compareAndSet(current, next));

        return next;
    }

    public static long addCap(long a, long b) {
        long res = a + b;
        // Overflow wraps to a negative number and is clamped, so MAX_VALUE - 1 plus 5 yields
        // MAX_VALUE.
        return res < 0 ? Long.MAX_VALUE : res;
    }
}
