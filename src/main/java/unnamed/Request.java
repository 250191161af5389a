package unnamed;

/**
 * An image load request, as Glide runs it (begin, clear, pause and the state checks).
 */
public interface Request extends com.bumptech.glide.request.Request {

    /** Releases the request once it is no longer tracked; by default it is cleared. */
    default void recycle() {
        clear();
    }
}
