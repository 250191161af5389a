/*
 * Builds an alert popup entirely in code: a vertical white column holding an alert icon and a
 * title, both hidden at first, then the message and two text buttons, confirm and dismiss. Both
 * buttons share one click handler that closes the popup before passing the view on to the caller's
 * listener, which tells the buttons apart by view id. The setters afterwards toggle the visibility
 * or text of the built views. With the context-only constructor no views exist, so each setter
 * does nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The live room's alert popup: an optional title and icon, the message, a confirm button and an
 * optional dismiss button. Clicks go to the click listener; the confirm button has id
 * {@link #ID_CONFIRM}, the dismiss button {@link #ID_DISMISS}.
 */
public class ChatHelper extends PopupWindow {

    /**
     * Fixed ids set on the confirm and dismiss views, so one shared listener can branch on
     * v.getId().
     */
    public static final int ID_CONFIRM = 0x7f0a7001;
    public static final int ID_DISMISS = 0x7f0a7002;

    public TextView titleView;
    public ImageView iconView;
    public TextView messageView;
    public TextView confirmView;
    public TextView dismissView;

    public ChatHelper(Context context) {
        super(context);
    }

    public ChatHelper(Context context, final View.OnClickListener clickListener, String title, String message,
                      boolean focusable) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels by screen density; at density 2.0 pad is 32, so the message
        // gets 16 px above it and 32 px below it.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);

        iconView = new ImageView(context);
        iconView.setImageResource(android.R.drawable.ic_dialog_alert);
        // Stays hidden until setShowIcon(true).
        iconView.setVisibility(View.GONE);
        content.addView(iconView);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        // The title text is set here but stays hidden until setTitleVisibility makes it visible.
        titleView.setVisibility(View.GONE);
        content.addView(titleView);

        messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(15);
        messageView.setPadding(0, pad / 2, 0, pad);
        content.addView(messageView);

        // Dismissal runs first, so the popup closes even when clickListener is null, and the
        // caller's handler runs with the popup already closed.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        };
        confirmView = new TextView(context);
        confirmView.setId(ID_CONFIRM);
        confirmView.setText("确定");
        confirmView.setTextSize(16);
        confirmView.setOnClickListener(click);
        content.addView(confirmView);

        dismissView = new TextView(context);
        dismissView.setId(ID_DISMISS);
        dismissView.setText("取消");
        dismissView.setTextSize(16);
        dismissView.setPadding(0, pad / 2, 0, 0);
        dismissView.setOnClickListener(click);
        content.addView(dismissView);

        setContentView(content);
        // Fixed width of 280 dp in pixels (560 px at density 2.0), while the height follows the
        // content.
        setWidth((int) (280 * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Whether the popup takes focus comes from the caller, and touches outside it are not
        // delivered to it.
        setFocusable(focusable);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** View.VISIBLE, INVISIBLE or GONE for the title. */
    public void setTitleVisibility(int visibility) {
        // The views are null when the context-only constructor was used, so every setter checks
        // before touching its view.
        if (titleView != null) {
            titleView.setVisibility(visibility);
        }
    }

    public void setConfirmText(String text) {
        if (confirmView != null) {
            confirmView.setText(text);
        }
    }

    public void setShowIcon(boolean show) {
        if (iconView != null) {
            iconView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setShowDismiss(boolean show) {
        if (dismissView != null) {
            dismissView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
