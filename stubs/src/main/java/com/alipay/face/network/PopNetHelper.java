// Stand-in for the Alipay face SDK's POP network helper (com.alipay.face.network), which is not served: no verify service can be reached, so every request reports a network error.
package com.alipay.face.network;

import com.dtf.face.network.model.NetworkEnv;

import java.util.Map;

import unnamed.NetworkCallback;

public class PopNetHelper {
    /** app key */
    public static String a;
    /** app secret */
    public static String b;
    /** service host */
    public static String c;

    public static void a(NetworkEnv env, String action, String version, Map<String, String> params, Object userData, NetworkCallback callback) {
        if (callback != null) {
            callback.onError(-1, "face verify service not available", userData);
        }
    }

    /** Whether the plain (non-"Security") action may be used for this certify id. */
    public static boolean e(String certifyId) {
        return true;
    }
}
