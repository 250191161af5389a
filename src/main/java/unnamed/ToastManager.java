/*
 * Process-wide singleton that keeps one Toast. Each show centers it, sets the duration and swaps
 * in a fresh CustomToast view holding the message.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.sohu.changyou.bbs.view.dialog.CustomToast;

public class ToastManager {
    public Toast toast;

    public static ToastManager instance;

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized ToastManager getInstance() {
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }

    public void show(Context context, String msg) {
        showWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public void showWithDuration(Context context, String msg, int duration) {
        if (toast == null) {
            // Created once with the first caller's context and reused for every later message.
            toast = new Toast(context);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        CustomToast customToast = new CustomToast(context);
        customToast.setText(msg);
        toast.setView(customToast);
        toast.show();
    }
}
