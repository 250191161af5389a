/*
 * Builds its whole layout in code: a rounded, mostly opaque black box holding a spinner and a
 * white message, shown on a transparent window. Back presses and outside taps do nothing, so the
 * owner must close it with dismiss or release.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message; it cannot be cancelled by the user.
 */
public class WaitDialog extends Dialog {
    private final TextView messageView;

    public WaitDialog(Context context) {
        super(context);
        // Must come before setContentView; the platform refuses window features once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = DimenUtil.dp2px(context, 16f);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC is 204 of 255, about 80% opacity.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DimenUtil.dp2px(context, 8f));
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        // Half the padding goes above the message: 8dp with the 16dp pad.
        messageView.setPadding(0, pad / 2, 0, 0);
        box.addView(messageView);
        setContentView(box);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /** Closes the dialog for good, e.g. when its activity is destroyed. */
    public void release() {
        // Checked so release is harmless before show or when called again.
        if (isShowing()) {
            dismiss();
        }
    }
}
