/*
 * Builds and shows an AlertDialog from the caller's title, message and button labels and returns
 * it to the caller. Each button forwards to the matching Callback method, and the dialog closes
 * after any press.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A confirm dialog with a confirm, an other and a cancel button.
 */
public class ActionDialog {

    public interface Callback {
        void onConfirm();

        void onOther();

        void cancel();
    }

    public static AlertDialog show(Context context, String title, String message, String confirm, String other,
                                   final Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, (d, w) -> {
                    // A null callback is allowed; the buttons then only close the dialog.
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton("取消", (d, w) -> {
                    if (callback != null) {
                        callback.cancel();
                    }
                });
        // With other null no neutral button is added, so onOther never runs.
        if (other != null) {
            builder.setNeutralButton(other, (d, w) -> {
                if (callback != null) {
                    callback.onOther();
                }
            });
        }
        return builder.show();
    }
}
