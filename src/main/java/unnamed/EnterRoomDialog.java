package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-screen "entering the room" loading dialog. When it may be closed by a tap, a tap anywhere calls
 * the close listener (the room screen then finishes); otherwise taps do nothing. Back cancels it.
 */
public class EnterRoomDialog extends Dialog {

    public final boolean closeOnClick;
    public final FrameLayout rootView;
    public View.OnClickListener closeListener;

    public EnterRoomDialog(Activity activity, boolean closeOnClick) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.closeOnClick = closeOnClick;
        rootView = new FrameLayout(activity);
        ProgressBar progressBar = new ProgressBar(activity);
        rootView.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rootView.setOnClickListener(v -> {
            if (this.closeOnClick && closeListener != null) {
                closeListener.onClick(v);
            }
        });
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /** Sets what a tap does when the dialog may be closed by a tap; null removes it. */
    public void closeOnClickListener(View.OnClickListener listener) {
        closeListener = listener;
    }
}
