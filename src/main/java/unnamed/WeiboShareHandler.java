package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Sends share messages to the Weibo app. Without the Weibo SDK and app on the device it is never
 * ready: isReady is false and nothing is sent.
 */
public class WeiboShareHandler {
    public final Context context;
    public final String appKey;
    public boolean registered;

    public WeiboShareHandler(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public boolean registerApp() {
        registered = true;
        return false;
    }

    /** Whether a share was cancelled by the user; nothing was sent, so false. */
    public boolean isCancelled() {
        return false;
    }

    /** Whether the Weibo app is installed and can take a share. */
    public boolean isReady() {
        return false;
    }

    /** The API level of the Weibo app; 0 when it is not installed. */
    public int getResultCode() {
        return 0;
    }

    /** Sends the share request; false when it could not be sent. */
    public boolean handleEvent(Object request) {
        return isReady();
    }

    /** Reads the Weibo app's answer from the intent, if it carries one. */
    public boolean handleIntent(Intent intent, ShareResultCallback callback) {
        if (intent == null || intent.getExtras() == null || !intent.hasExtra("_weibo_resp_errcode")) {
            return false;
        }
        BundleActionHandler response = new BundleActionHandler(intent.getExtras());
        callback.onShareResult(response);
        return true;
    }
}
