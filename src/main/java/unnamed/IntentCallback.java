package unnamed;

/**
 * Receives the answer that an {@link IntentHandler} reads from a returned share intent.
 */
public interface IntentCallback {
    void onWeiboResponse(BaseBundleHandler response);
}
