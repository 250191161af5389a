/*
 * Writes to Log.e or Log.d with the calling file, line and method in front of the message. When
 * enabled is false it writes nothing.
 */
package unnamed;

import android.util.Log;

public class DebugLog {
    public static boolean enabled = true;

    public static void error(final String tag, final String msg) {
        if (enabled) {
            // Index 3 is taken as the caller of this method. Calling through another helper would
            // report that helper instead.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String traceLog = caller.getFileName() + "(" + caller.getLineNumber() + ") " + caller.getMethodName();
            Log.e(tag, traceLog + ": " + msg);
        }
    }

    public static void debug(final String tag, final String msg) {
        if (enabled) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String traceLog = caller.getFileName() + "(" + caller.getLineNumber() + ") " + caller.getMethodName();
            Log.d(tag, traceLog + ": " + msg);
        }
    }
}
