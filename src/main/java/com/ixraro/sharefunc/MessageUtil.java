/*
 * Static helpers for debug log lines and short toasts; a null message logs as the text null, and a
 * toast is skipped when the context or the message is null.
 */
package com.ixraro.sharefunc;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/** Log lines and short toasts of the anchor pages. */
public final class MessageUtil {

    private MessageUtil() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message == null ? "null" : message);
    }

    public static void showToast(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                message, Toast.LENGTH_SHORT).show();
    }
}
