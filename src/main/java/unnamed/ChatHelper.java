package unnamed;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * 直播间的确认弹窗
 */
public class ChatHelper extends PopupWindow {

    public ChatHelper(Context context) {
        super(context);
    }
}
