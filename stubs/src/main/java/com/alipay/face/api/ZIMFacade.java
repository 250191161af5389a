// Stand-in for the Alipay face verification SDK (ZIM). There is no face scanner here: every
// verification ends with code 1003 (interrupted), delivered on the main thread.
package com.alipay.face.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ZIMFacade {
    public static final int CODE_INTERRUPTED = 1003;

    public final Context context;

    public ZIMFacade(Context context) {
        this.context = context;
    }

    public static void install(Context context) {
    }

    /** The device description the server needs to create a certify id. */
    public static String getMetaInfos(Context context) {
        return "{\"apdidToken\":\"\",\"appName\":\"" + context.getPackageName()
                + "\",\"appVersion\":\"\",\"bioMetaInfo\":\"\",\"deviceType\":\"android\",\"osVersion\":\""
                + android.os.Build.VERSION.RELEASE + "\",\"zimVer\":\"stand-in\"}";
    }

    /** Frees the facade after use. */
    public void release() {
    }

    public void verify(String certifyId, boolean useMsgBox, final ZIMCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.response(new ZIMResponse(CODE_INTERRUPTED, "face verification unavailable"));
            }
        });
    }
}
