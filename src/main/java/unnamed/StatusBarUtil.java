package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Status bar colour, transparency and light (dark icon) mode. When the content is laid out under
 * the bar, a non-null offset view gets a top padding of the status bar height (once) so its content
 * is not drawn under the bar.
 */
public class StatusBarUtil {

    private static final Map<View, Boolean> OFFSET_VIEWS = new WeakHashMap<View, Boolean>();

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Colours the status bar; the content is laid out under it when the colour is transparent. */
    public static void setStatusBarColor(Activity activity, int color, View offsetView) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Color.alpha(color) < 255) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            offset(activity, offsetView);
        }
    }

    public static void setColor(Activity activity, int color, View offsetView) {
        setStatusBarColor(activity, color, offsetView);
    }

    public static void setStatusBar(Activity activity, int color, View offsetView) {
        setStatusBarColor(activity, color, offsetView);
    }

    public static void applyStyle(Activity activity, int color, View offsetView) {
        setStatusBarColor(activity, color, offsetView);
    }

    public static void setTranslucentForView(Activity activity, int alpha, View offsetView) {
        setStatusBarColor(activity, Color.argb(alpha, 0, 0, 0), offsetView);
    }

    /** Transparent status bar with dark icons, the app's usual look. */
    public static void setStatusBar(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT, null);
        setLightMode(activity, true);
    }

    public static void apply(Activity activity) {
        setStatusBar(activity);
    }

    public static void setStatusBarTransparent(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT, null);
    }

    /** Content drawn under a transparent status bar, light icons kept. */
    public static void setImmersive(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT, null);
        setLightMode(activity, false);
    }

    /** The same transparent status bar for a dialog's own window. */
    public static void setStatusBar(Dialog dialog, Activity activity) {
        if (dialog == null || dialog.getWindow() == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (activity != null && Build.VERSION.SDK_INT >= 23) {
            flags |= activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }

    public static void setLightMode(Activity activity) {
        setLightMode(activity, true);
    }

    /** Dark status bar icons when light is true (API 23+). */
    public static void setLightMode(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        setLightMode(activity, light);
    }

    private static void offset(Context context, View view) {
        if (view != null && !OFFSET_VIEWS.containsKey(view)) {
            OFFSET_VIEWS.put(view, Boolean.TRUE);
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
