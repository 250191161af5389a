package unnamed;

import android.widget.Toast;

/**
 * Shows and cancels toasts.
 */
public interface ToastHelper {

    /**
     * Makes android <code>Toast</code> show, analogue to <code>android.widget.Toast.show()</code>.
     *
     * @param toast - android <code>Toast</code>
     */
    void show(final Toast toast);
    /**
     * Makes android <code>Toast</code> show some text
     *
     * @param text - a string showed
     */
    void show(CharSequence text);

    /**
     * cancel the toast
     */
    void cancel();
}
