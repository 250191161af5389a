/*
 * Converts dp to pixels with TypedValue.applyDimension and Math.round; the other three methods are
 * aliases of dp2px. For example, at density 2.625, 10 dp is 26.25 px and rounds to 26.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp to px by TypedValue, rounded to the nearest pixel.
 */
public class DensityUtil2 {

    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
