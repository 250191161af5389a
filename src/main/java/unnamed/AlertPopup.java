/*
 * Builds an alert popup in code: a white vertical box holding an optional title, the content text,
 * and a row of equal-width cancel and confirm buttons. Both buttons share one handler. It clears
 * the dismiss listener, passes the tapped view to the caller's listener, which tells the answer
 * apart by the view's id, and then dismisses the popup. The setters change the texts, the content
 * alignment and the cancel button's visibility after construction. Outside touches close the
 * popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.zzb.R;

/**
 * The live room's alert: a title, a text and a confirm (id bt_Ok) and cancel (id bt_cancel)
 * button. A button tap goes to the click listener with the button's id, then the alert closes.
 */
public class AlertPopup extends PopupWindow {

    public final TextView titleText;
    public final TextView contentText;
    public final TextView confirmButton;
    public final TextView cancelButton;
    public final LinearLayout root;

    public AlertPopup(Context context, final View.OnClickListener listener, String title, String content,
                      boolean focusable) {
        super(context);
        int pad = DimenUtil.dp(16f);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        titleText = new TextView(context);
        titleText.setTextSize(17f);
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
        titleText.setText(title);
        // A null or empty title is hidden, so the content text moves to the top of the box.
        titleText.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        contentText = new TextView(context);
        contentText.setTextSize(15f);
        contentText.setTextColor(Color.DKGRAY);
        contentText.setPadding(0, pad, 0, pad);
        contentText.setText(content);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = makeButton(context, R.id.bt_cancel, "取消");
        confirmButton = makeButton(context, R.id.bt_Ok, "确定");
        View.OnClickListener click = v -> {
            // the answer's listener reads what the alert asked; the dismiss listener is for an
            // alert closed without an answer
            setOnDismissListener(null);
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        };
        cancelButton.setOnClickListener(click);
        confirmButton.setOnClickListener(click);
        // Width 0 with weight 1 on each button splits the row in half; when showCancel(false) sets
        // cancel to GONE, it takes no space and confirm fills the row.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, DimenUtil.dp(40f), 1f));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, DimenUtil.dp(40f), 1f));
        root.addView(titleText);
        root.addView(contentText);
        root.addView(buttons);
        setContentView(root);
        // The width is a fixed 280dp and the height follows the content, so a long text makes the
        // alert taller, not wider.
        setWidth(DimenUtil.dp(280f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(focusable);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideCancelable(true);
    }

    public static TextView makeButton(Context context, int id, String text) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(15f);
        // Only the confirm id gets the orange text; a button with any other id is grey.
        button.setTextColor(id == R.id.bt_Ok ? Color.parseColor("#FF7E00") : Color.GRAY);
        button.setText(text);
        return button;
    }

    public void setContentText(CharSequence text) {
        contentText.setText(text);
    }

    /** Mode 0 centres the text (the styled alert); otherwise it is left aligned. */
    public void setMode(int mode) {
        contentText.setGravity(mode == 0 ? Gravity.CENTER : Gravity.START);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void showCancel(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Outside touches are allowed or refused through setOutsideTouchable; the constructor turns
     * them on for every alert.
     */
    public void setOutsideCancelable(boolean cancelable) {
        setOutsideTouchable(cancelable);
    }
}
