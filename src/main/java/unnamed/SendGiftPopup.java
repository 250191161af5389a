package unnamed;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The popup a quick gift send is confirmed in; shown over the gift entry.
 */
public class SendGiftPopup extends PopupWindow {

    public SendGiftPopup(Context context) {
        super(context);
    }

    public boolean isShown() {
        return isShowing();
    }
}
