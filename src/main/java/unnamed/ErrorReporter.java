package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Reports an error that was caught and swallowed: writes it to the Android log.
 */
public class ErrorReporter {
    public static void report(Context context, Throwable throwable) {
        Log.w("ErrorReporter", String.valueOf(throwable), throwable);
    }
}
