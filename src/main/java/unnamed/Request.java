package unnamed;

/**
 * An image load request, as Glide runs it (begin, clear, pause and the state checks).
 */
public interface Request extends com.bumptech.glide.request.Request {

    /** Releases the request once it is no longer tracked; by default it is cleared. */
    default void recycle() {
        clear();
    }

    /** Whether a resource has been delivered to this request. */
    default boolean isResourceSet() {
        return isAnyResourceSet();
    }

    /** Neither running, complete nor cleared: stopped by pause(). */
    default boolean isPaused() {
        return !isRunning() && !isComplete() && !isCleared();
    }

    /** For a single request: whether it has been cleared. */
    default boolean areBothCleared() {
        return isCleared();
    }
}
