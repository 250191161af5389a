package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes, bar heights and dp conversion. Sizes come from the application context; before it is
 * set the system resources are used.
 */
public class ScreenUtil {

    /** Height of the main bottom tab bar in px, 0 until set; 50dp is used until then. */
    private static int tabHeight;

    /** Measured height (px) of the game assistant's page area, set once it is laid out. */
    public static int pagerHeight;

    /** Height in px of the content panel that pop-up detail dialogs cover; 0 while unknown (they then use half the screen). */
    public static int panelHeight;

    public static Resources resources() {
        Context context = AppContext.getInstance().getContext();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static DisplayMetrics metrics() {
        return resources().getDisplayMetrics();
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        int id = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? Resources.getSystem().getDimensionPixelSize(id) : dpToPx(24f);
    }

    public static int getDimenPx(int dimenRes) {
        return resources().getDimensionPixelSize(dimenRes);
    }

    public static void setTabHeight(int height) {
        tabHeight = height;
    }

    public static int getTabHeight() {
        return tabHeight > 0 ? tabHeight : dpToPx(50f);
    }

    public static int getBottomTabHeight() {
        return getTabHeight();
    }

    public static int getBottomSpaceHeight() {
        return getTabHeight();
    }

    public static int getFooterHeight() {
        return getTabHeight();
    }

    /** Full display size including the system bars. */
    public static Point realSize() {
        Point point = new Point();
        Context context = AppContext.getInstance().getContext();
        WindowManager wm = context != null ? (WindowManager) context.getSystemService(Context.WINDOW_SERVICE) : null;
        if (wm != null && Build.VERSION.SDK_INT >= 17) {
            Display display = wm.getDefaultDisplay();
            display.getRealSize(point);
        } else {
            point.set(getScreenWidth(), getScreenHeight());
        }
        return point;
    }

    public static int getRealWidth() {
        return realSize().x;
    }

    public static int getRealHeight() {
        return realSize().y;
    }

    public static int getMaxScreenHeight() {
        Point point = realSize();
        return Math.max(point.x, point.y);
    }

    /** Height of the navigation bar, 0 when the display has none. */
    public static int getNavigationBarHeight() {
        Point real = realSize();
        if (real.y <= getScreenHeight() && real.x <= getScreenWidth()) {
            return 0;
        }
        int id = Resources.getSystem().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? Resources.getSystem().getDimensionPixelSize(id) : 0;
    }

    /** Width of the navigation bar when it sits at the side (landscape), 0 otherwise. */
    public static int getNavigationBarWidth() {
        if (realSize().x <= getScreenWidth()) {
            return 0;
        }
        int id = Resources.getSystem().getIdentifier("navigation_bar_width", "dimen", "android");
        return id > 0 ? Resources.getSystem().getDimensionPixelSize(id) : 0;
    }

    /** Height for the given width keeping the ratio ratioWidth:ratioHeight. */
    public static int scaleHeight(int ratioWidth, int ratioHeight, int width) {
        return width * ratioHeight / ratioWidth;
    }
}
