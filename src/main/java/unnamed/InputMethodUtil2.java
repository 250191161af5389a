package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard helpers that take only the view; the context comes from the view.
 */
public class InputMethodUtil2 {

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        // A keyboard serves only the focused text field: the view itself, or the field inside it
        // (a reply bar) that requestFocus handed the focus to.
        View focused = view.findFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(focused != null ? focused : view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
