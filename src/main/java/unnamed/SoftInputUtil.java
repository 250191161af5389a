package unnamed;

import android.widget.EditText;

/**
 * Soft keyboard switches for single inputs.
 */
public class SoftInputUtil {

    /** Keeps the system keyboard from showing for this input while the cursor still works. */
    public static void disableSoftInput(EditText editText) {
        if (editText != null) {
            editText.setShowSoftInputOnFocus(false);
        }
    }
}
