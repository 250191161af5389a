/*
 * Logs through android.util.Log, with String.valueOf turning a null message into "null". Only
 * debug and d depend on the switch.
 */
package unnamed;

import android.util.Log;

/**
 * 论坛模块日志：debug / d 只在调试开关打开时输出
 */
public class AppLog {

    /**
     * This starts true, so debug output appears until code sets it to false; the other methods
     * ignore it.
     */
    public static boolean debugEnabled = true;

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
