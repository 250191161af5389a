/*
 * Holds at most one PopupWindow centred over a parent view. show closes the previous popup before
 * creating a new focusable one, and dismiss closes it and drops the reference.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A panel floating over the live room (an activity's page or notice): a popup that closes on an
 * outside tap.
 */
public class FloatingPanel {

    public PopupWindow popupWindow;

    public void show(View parent, View content, int width, int height) {
        dismiss();
        popupWindow = new PopupWindow(content, width, height, true);
        // A background is set so that, with outside touches enabled, a tap outside the popup
        // closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void show(View parent, View content) {
        show(parent, content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Cleared even when an outside tap already closed the popup, since that leaves the
        // reference set but not showing.
        popupWindow = null;
    }
}
