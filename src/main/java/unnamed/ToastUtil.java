/*
 * Every show variant ends in post, which drops empty text, cancels the kept Toast and makes a new
 * one from the application context. It runs at once on the main thread and is posted there from
 * other threads. The many aliases only forward to show or cancel. The resource and duration
 * variants resolve the text or map the duration first.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * App-wide toasts. One Toast is kept, so a new message replaces the shown one; calls from any
 * thread are posted to the main thread.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Read and written only on the main thread, through post's runnable or cancel's post, so it
     * needs no lock.
     */
    private static Toast toast;

    private static Context context() {
        return AppContext.getInstance().getContext();
    }

    private static void post(CharSequence text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable r = () -> {
            Context context = context();
            // With no context yet nothing can be shown, so the message is dropped.
            if (context == null) {
                return;
            }
            // Cancelling first makes a new message replace the one on screen instead of queueing
            // after it.
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
            toast.show();
        };
        // On the main thread the toast is shown synchronously; other threads hand it to MAIN.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static String res(int resId) {
        Context context = context();
        // Null when there is no context; post treats that as empty and ignores it.
        return context == null ? null : context.getString(resId);
    }

    public static void show(CharSequence text) {
        post(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        post(res(resId), Toast.LENGTH_SHORT);
    }

    /** duration: 0 short, anything else long. */
    /** The text of resId, yOffset pixels below the top of the screen. */
    public static void show(int resId, int yOffset) {
        // This one is always posted, even from the main thread. Its toast is a local, not the kept
        // field, so a later message doesn't replace it and cancel doesn't close it.
        MAIN.post(() -> {
            Context c = context();
            if (c == null) {
                return;
            }
            Toast toast = Toast.makeText(c.getApplicationContext(), res(resId), Toast.LENGTH_SHORT);
            toast.setGravity(android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL, 0, yOffset);
            toast.show();
        });
    }

    public static void show(int duration, CharSequence text) {
        // 0 maps to LENGTH_SHORT; any other value, for example 2 or -1, maps to LENGTH_LONG.
        post(text, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(int duration, CharSequence text) {
        show(duration, text);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showTextRes(int resId) {
        show(resId);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    /** Shows a notice; duration 0 short, else long; longer=true forces the long duration. */
    public static void showNotice(CharSequence text, int duration, boolean longer) {
        // When longer is true it passes 1, which show maps to long. Otherwise duration keeps its
        // usual meaning.
        show(longer ? 1 : duration, text);
    }

    public static void cancel() {
        MAIN.post(() -> {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        });
    }

    public static void cancelToast() {
        cancel();
    }

    public static void dismiss() {
        cancel();
    }

    public static void dismissToast() {
        cancel();
    }
}
