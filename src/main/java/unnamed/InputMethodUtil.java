/*
 * Static helpers around the system input method manager. The hide methods hide the keyboard using
 * a view's window token. The show methods focus the view first, or run later through a delayed
 * post on the activity's window. Most other public methods are aliases or small focus helpers that
 * route to these.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an activity or a single input view.
 */
public class InputMethodUtil {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard of the activity's focused view (or its window). */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies a window token for the hide
            // request.
            view = activity.getWindow().getDecorView();
        }
        imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Alias of hideSoftInput(Activity). hide, closeSoftInput and closeKeyboard below are aliases
     * of it too.
     */
    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hide(Activity activity) {
        hideSoftInput(activity);
    }

    public static void closeSoftInput(Activity activity) {
        hideSoftInput(activity);
    }

    public static void closeKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideKeyboardFor(Context context, View view) {
        hideSoftInput(context, view);
    }

    /** Hides the system keyboard and keeps it from popping up, for screens with their own keypad. */
    public static void hideSystemKeyboard(Activity activity) {
        hideSoftInput(activity);
        // Besides hiding the keyboard now, the window's soft-input state is set to always hidden,
        // so it does not show the keyboard on its own when it gains focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The input method shows a keyboard only for a focused view, so focus is requested first.
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Shows the keyboard for the activity's focused view after delayMillis. */
    public static void showSoftInput(final Activity activity, long delayMillis) {
        if (activity == null) {
            return;
        }
        // Posting on the decor view runs the code on the UI thread after delayMillis, when the
        // window has had time to settle its focus.
        activity.getWindow().getDecorView().postDelayed(() -> {
            // Skipped when the activity is finishing by the time the post runs.
            if (activity.isFinishing()) {
                return;
            }
            View view = activity.getCurrentFocus();
            if (view != null) {
                imm(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // With no focused view there is nothing to pass to showSoftInput, so the keyboard
                // is toggled instead.
                imm(activity).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }, delayMillis);
    }

    /**
     * Alias of showSoftInput(Activity, long), like the next two.
     */
    public static void showSoftInputDelayed(Activity activity, long delayMillis) {
        showSoftInput(activity, delayMillis);
    }

    public static void showKeyboardDelayed(Activity activity, long delayMillis) {
        showSoftInput(activity, delayMillis);
    }

    public static void showDelayed(Activity activity, long delayMillis) {
        showSoftInput(activity, delayMillis);
    }

    /** Focuses the input, puts the cursor at its end and shows the keyboard. */
    public static void focusInput(Context context, EditText input) {
        if (input == null) {
            return;
        }
        // The view is made focusable first, so that requestFocus can succeed on views that are not
        // focusable by default.
        requestInputFocus(input);
        // Puts the cursor after the last character, e.g. at 5 for "hello".
        input.setSelection(input.getText().length());
        showSoftInput(context, input);
    }

    public static void requestInputFocus(View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    public static void clearInputFocus(View view) {
        if (view != null) {
            view.clearFocus();
        }
    }
}
