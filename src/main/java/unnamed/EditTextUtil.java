package unnamed;

import android.widget.EditText;

/**
 * Set-up of inputs that use the app's own keypad instead of the system keyboard.
 */
public class EditTextUtil {

    /** The system keyboard stays hidden; the cursor and selection still work. */
    public static void setup(EditText editText) {
        SoftInputUtil.disableSoftInput(editText);
        editText.setLongClickable(false);
    }
}
