/*
 * A guard for an object that must not be used after release: create returns the implementation,
 * setReleased marks or clears the state, and ensureNotReleased throws IllegalStateException while
 * it is marked. The flag is volatile, so a release made on one thread is seen by checks on other
 * threads.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class ReleaseGuard {
    @NonNull
    public static ReleaseGuard create() {
        return new ReleaseGuardImpl();
    }

    public ReleaseGuard() {
    }

    public abstract void setReleased(boolean released);

    public abstract void ensureNotReleased();

    public static class ReleaseGuardImpl extends ReleaseGuard {
        public volatile boolean released;

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void ensureNotReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
