// Stand-in for the Alipay face verification SDK (ZIM). There is no face scanner here: every
// verification ends with code 1003 (interrupted), delivered on the main thread, unless a test's
// own call sets testCode (e.g. 1000, a face that passed).
package com.alipay.face.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ZIMFacade {
    public static final int CODE_INTERRUPTED = 1003;

    /** The code the next verifications end with. */
    public static int testCode = CODE_INTERRUPTED;

    /** The certify ids verified so far, in order. */
    public static final java.util.List<String> verified = new java.util.ArrayList<>();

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

    public void verify(final String certifyId, boolean useMsgBox, final ZIMCallback callback) {
        final int code = testCode;
        verified.add(certifyId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.response(new ZIMResponse(code, code == 1000 ? "passed" : "face verification unavailable"));
            }
        });
    }
}
