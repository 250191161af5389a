/*
 * Holds a full-screen popup for a context and an anchor view. Callers set contentView and then
 * call createPopup, which wraps that view in an AutoClipPopupWindow sized MATCH_PARENT. dismiss,
 * isShowing and setDismissListener all use popupWindow, which stays null until createPopup has
 * run.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class PopupHolder {

    public PopupWindow popupWindow;
    public View contentView;
    public Context context;
    public View anchorView;

    public PopupHolder(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
    }

    public void createPopup() {
        popupWindow = new AutoClipPopupWindow(context);

        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        // 0x01000000 has alpha 1 of 255, giving a non-null, almost invisible background.
        ColorDrawable dw = new ColorDrawable(0x01000000);
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.setContentView(contentView);
    }

    public void dismiss() {
        if (isShowing())
            popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Each call builds a new window. The old one is neither dismissed nor kept, and any dismiss
     * listener must be set again.
     */
    public void recreate() {
        createPopup();

    }

    public void setDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }
}
