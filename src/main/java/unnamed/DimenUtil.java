package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Screen sizes and dp conversions from the application's display metrics.
 */
public class DimenUtil {
    private static final AtomicInteger SESSION = new AtomicInteger();
    private static int screenWidth;
    private static int screenHeight;

    private static Resources res() {
        Context context = AppContext.getInstance().getContext();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    /** Re-reads the screen size (the cache follows orientation changes). */
    public static void init() {
        DisplayMetrics dm = res().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /** A new id per call, unique within the process. */
    public static int getSessionId() {
        return SESSION.incrementAndGet();
    }

    public static int dp2px(float dp) {
        return (int) (dp * res().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int getDimen(int dimenRes) {
        return res().getDimensionPixelSize(dimenRes);
    }

    public static int getScreenWidth() {
        init();
        return screenWidth;
    }

    public static int getScreenHeight() {
        init();
        return screenHeight;
    }

    /** The short side of the screen, i.e. the portrait width. */
    public static int getPortraitContentWidth() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    /** Landscape panels take the long side minus the short side's share of the video. */
    public static int getLandscapeContentWidth() {
        return Math.max(getScreenWidth(), getScreenHeight()) / 2;
    }

    public static int getDialogWidth() {
        return (int) (getPortraitContentWidth() * 0.85f);
    }

    public static int getDialogHeight() {
        return (int) (Math.max(getScreenWidth(), getScreenHeight()) * 0.6f);
    }

    public static int getStatusBarHeight() {
        return ScreenUtil.getStatusBarHeight();
    }

    public static int getNavBarHeight() {
        return ScreenUtil.getNavigationBarHeight();
    }

    /** Height of the main bottom tab bar. */
    public static int getTabHeight() {
        return ScreenUtil.getTabHeight();
    }

    public static int getBottomTabHeight() {
        return ScreenUtil.getBottomTabHeight();
    }

    /** Footer space that keeps list ends clear of the bottom tab bar. */
    public static int getPaddingHeight() {
        return ScreenUtil.getFooterHeight();
    }
}
