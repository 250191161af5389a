package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Keyboard helpers in the forms the chat and code-input screens call them.
 */
public class KeyboardUtil {

    public static void showSoftInput(Context context, View view) {
        InputMethodUtil.showSoftInput(context, view);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodUtil.hideSoftInput(context, view);
    }

    public static void showKeyboard(View view) {
        InputMethodUtil2.showSoftInput(view);
    }

    public static void hideKeyboard(View view) {
        InputMethodUtil2.hideSoftInput(view);
    }

    public static void show(View view) {
        InputMethodUtil2.showSoftInput(view);
    }

    public static void hide(View view) {
        InputMethodUtil2.hideSoftInput(view);
    }

    /** Hides the keyboard of the activity's focused view; other contexts have no window to hide. */
    public static void hide(Context context) {
        if (context instanceof Activity) {
            InputMethodUtil.hideSoftInput((Activity) context);
        }
    }
}
