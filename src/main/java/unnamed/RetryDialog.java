package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A message with a retry button and an exit button; each calls its listener (with a null view).
 */
public class RetryDialog extends AlertDialog {

    public RetryDialog(Context context, String title, String message, String retryText,
                       View.OnClickListener retryListener, View.OnClickListener exitListener) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(DialogInterface.BUTTON_POSITIVE, retryText, (d, which) -> {
            if (retryListener != null) {
                retryListener.onClick(null);
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, "退出", (d, which) -> {
            if (exitListener != null) {
                exitListener.onClick(null);
            }
        });
    }
}
