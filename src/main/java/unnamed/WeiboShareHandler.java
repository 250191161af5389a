package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * Sends share messages to the Weibo app through the Weibo SDK's share API; it is ready once the
 * app is registered.
 */
public class WeiboShareHandler {
    public final Context context;
    public final String appKey;
    public boolean registered;
    public final WeiboShareSDK.Api api;

    public WeiboShareHandler(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
        this.api = WeiboShareSDK.createWeiboAPI(context, appKey);
    }

    public boolean registerApp() {
        registered = true;
        return api.registerApp();
    }

    /** Whether a share was cancelled by the user; nothing was sent, so false. */
    public boolean isCancelled() {
        return false;
    }

    /** Whether the Weibo app is installed and can take a share. */
    public boolean isReady() {
        return api.isWeiboAppInstalled();
    }

    /** The API level of the Weibo app; 0 when it is not installed. */
    public int getResultCode() {
        return api.getWeiboAppSupportAPI();
    }

    /** Sends the share request; false when it could not be sent. */
    public boolean handleEvent(Object request) {
        if (!(request instanceof BaseRule)) {
            return false;
        }
        Bundle state = new Bundle();
        ((BaseRule) request).saveState(state);
        return api.sendRequest(state);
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
