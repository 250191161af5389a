/*
 * Each helper does nothing when its argument cannot be used.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Small view helpers.
 */
public class ViewUtil {

    public static void hideKeyboard(Context context) {
        // hideSoftInput needs an Activity, so application or service contexts are ignored.
        if (context instanceof Activity) {
            InputMethodUtil.hideSoftInput((Activity) context);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
