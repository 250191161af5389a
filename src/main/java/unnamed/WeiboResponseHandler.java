package unnamed;

/**
 * A screen that takes Weibo share answers (see {@link IntentHandler#handleIntent}).
 */
public interface WeiboResponseHandler extends IntentCallback {
}
