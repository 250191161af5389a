/*
 * Static wrappers over android.util.Log. The one-argument forms use DEFAULT_TAG and the rest take
 * the caller's tag. log, d and debug all write at debug level, and logError writes at error level
 * like error. Every message passes through String.valueOf, so a null message or object is logged
 * as the text null.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log, written to android.util.Log; tags default to "cyj".
 */
public class Logger {
    public static final String DEFAULT_TAG = "cyj";

    public static void log(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, Throwable e) {
        // The throwable's own text becomes the message and its stack trace is attached.
        Log.e(tag, String.valueOf(e), e);
    }
}
