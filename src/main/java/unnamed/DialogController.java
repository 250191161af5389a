package unnamed;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Shows a toast's view in the window of the activity in front instead of as a system toast (for
 * devices where the app's notifications, and with them its toasts, are turned off): the view is
 * added on show and removed after the toast's duration (2 s short, 3.5 s long) or on cancel.
 * Without an activity in front nothing shows.
 */
public final class DialogController {

    public final Toast toast;
    public final Application application;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideTask = this::cancel;
    /** The window manager the view is in while shown, else null. */
    public WindowManager windowManager;

    public DialogController(Toast toast, Application application) {
        this.toast = toast;
        this.application = application;
    }

    public void show() {
        cancel();
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        View view = toast.getView();
        if (activity == null || activity.isFinishing() || view == null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.gravity = toast.getGravity();
        params.x = toast.getXOffset();
        params.y = toast.getYOffset();
        params.horizontalMargin = toast.getHorizontalMargin();
        params.verticalMargin = toast.getVerticalMargin();
        try {
            WindowManager wm = activity.getWindowManager();
            wm.addView(view, params);
            windowManager = wm;
            handler.postDelayed(hideTask, toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
        } catch (RuntimeException e) {
            windowManager = null;
        }
    }

    public void cancel() {
        handler.removeCallbacks(hideTask);
        if (windowManager != null) {
            try {
                windowManager.removeViewImmediate(toast.getView());
            } catch (RuntimeException ignored) {
                // the activity's window is already gone
            }
            windowManager = null;
        }
    }
}
