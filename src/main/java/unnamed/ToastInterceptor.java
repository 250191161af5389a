/*
 * Lets a hook inspect a toast and its text, returning a boolean decision.
 */
package unnamed;

import android.widget.Toast;

public interface ToastInterceptor {

    boolean interceptToast(Toast toast, CharSequence text);

}
