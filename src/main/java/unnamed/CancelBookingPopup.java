package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Asks whether to cancel an activity booking: a centred box with title and message whose confirm
 * (bt_Ok) and cancel (bt_cancel) buttons go to the page's click listener.
 */
public class CancelBookingPopup extends TipPopupWindow {

    public CancelBookingPopup(Context context, View.OnClickListener listener, String title, String message) {
        super(context, listener, title, message, true);
    }

    public void setCancelable(boolean cancelable) {
        setOutsideTouchable(cancelable);
        setFocusable(cancelable);
    }

    /** Closes the box for good (the page is going). */
    public void release() {
        dismiss();
    }
}
