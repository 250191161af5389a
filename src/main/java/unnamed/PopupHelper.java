package unnamed;

import android.widget.PopupWindow;

/**
 * Keeps the popup the room layer shows at the moment, so it can be closed from anywhere.
 */
public class PopupHelper {
    private PopupWindow current;

    /** Listener of the room layer for popup results. */
    public interface Listener {
    }

    /** Shows nothing itself; remembers the popup (closing the previous one). */
    public void track(PopupWindow popup) {
        dismiss();
        current = popup;
    }

    public boolean isShowing() {
        return current != null && current.isShowing();
    }

    public void dismiss() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }
}
