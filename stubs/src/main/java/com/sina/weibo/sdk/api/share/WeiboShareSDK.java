// Stand-in for the Sina Weibo SDK's share API (WeiboShareSDK.createWeiboAPI): there is no Weibo app here, so an API is ready once the app has registered its key, and it keeps every share request it is handed (the request's bundle) for tests to read.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WeiboShareSDK {

    /** The share requests handed over, in order. */
    public static final List<Bundle> sent = new CopyOnWriteArrayList<>();

    private WeiboShareSDK() {
    }

    public static Api createWeiboAPI(Context context, String appKey) {
        return new Api(appKey);
    }

    public static final class Api {
        public final String appKey;
        private boolean registered;

        Api(String appKey) {
            this.appKey = appKey;
        }

        public boolean registerApp() {
            registered = true;
            return true;
        }

        public boolean isWeiboAppInstalled() {
            return registered;
        }

        /** The API level of the (stand-in) Weibo app: one that takes text, image and page together. */
        public int getWeiboAppSupportAPI() {
            return registered ? 10351 : 0;
        }

        public boolean sendRequest(Bundle request) {
            if (!registered) {
                return false;
            }
            sent.add(request);
            return true;
        }
    }
}
