/*
 * Holds one shared Runnable that does nothing, for callers that need a non-null callback.
 */
package unnamed;

/**
 * Runnables that do nothing.
 */
public final class NoOpRunnables {
    public static final Runnable EMPTY = new Runnable() {
        @Override
        public void run() {
        }

        @Override
        public String toString() {
            return "EmptyRunnable";
        }
    };

    private NoOpRunnables() {
    }
}
