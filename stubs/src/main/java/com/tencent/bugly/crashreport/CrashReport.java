// Stand-in for the Tencent Bugly SDK (crash reporting): caught exceptions are written to the log.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {

    public static void postCatchedException(Throwable t) {
        Log.e("CrashReport", "caught exception", t);
    }
}
