package unnamed;

import android.content.Context;

/**
 * Screen size of a given context.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
