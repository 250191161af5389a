/*
 * A plain Dialog subclass that only hands the context to Dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * 直播间的聊天对话框
 */
public class ChatDialog extends Dialog {

    public ChatDialog(Context context) {
        super(context);
    }
}
