package unnamed;

import android.content.Context;

/**
 * Creates the Weibo share handler for an app key.
 */
public final class WeiboShareFactory {
    private WeiboShareFactory() {
    }

    public static WeiboShareHandler create(Context context, String appKey) {
        return new WeiboShareHandler(context, appKey);
    }
}
