package unnamed;

/**
 * Receives the answer of a Weibo share.
 */
public interface ShareResultCallback {
    void onShareResult(BaseBundleHandler result);
}
