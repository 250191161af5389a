package unnamed;

import android.content.Context;

/**
 * dp to px conversion, rounded to the nearest pixel.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** With the screen density of the app (see {@link ScreenUtil}). */
    public static int dpToPx(float dp) {
        return ScreenUtil.dpToPx(dp);
    }
}
