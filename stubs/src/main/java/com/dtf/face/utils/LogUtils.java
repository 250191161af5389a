// Stand-in for the DTF face verification SDK (com.dtf.face), which is not served: local request log; kept off.
package com.dtf.face.utils;

public class LogUtils {
    public static boolean needLog() {
        return false;
    }

    public static void save(String zimId, String action, String content) {
    }
}
