/*
 * Builds a centered confirm box as a PopupWindow, with all views made in code: a white rounded
 * card holds a title, a message and a row of two equal-width text buttons. The constructor lays
 * out the views and sizes the window. It then passes the title, message and listeners through the
 * same public setters that callers use later, so setting them at construction and updating them
 * afterwards follow one path. The cancel button dismisses by default, and the confirm button falls
 * back to dismissing when no listener is given. show() displays the box only when the context is
 * an Activity, using that Activity's decor view as the anchor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 居中显示的确认框：标题、内容、左侧取消和右侧确认按钮。
 * 取消按钮默认关闭确认框；确认按钮执行构造时给的监听（没有时也只关闭）。
 */
public class ConfirmDialog extends PopupWindow {

    public Context context;
    public TextView titleView;
    public TextView messageView;
    public TextView negativeButton;
    public TextView positiveButton;
    /**
     * Starts true and is set again by setOpen at the end of construction; it only chooses the
     * confirm button's text color and is never checked when that button is clicked.
     */
    public boolean open = true;

    public ConfirmDialog(Context context) {
        // With all three extras null, the title is hidden, the message is empty and the confirm
        // button only dismisses.
        this(context, null, null, null);
    }

    public ConfirmDialog(Context context, View.OnClickListener positiveListener, String title, String message) {
        super(context);
        this.context = context;
        // density converts dp to pixels; pad is 16dp, e.g. 48 px at density 3, and the cast
        // truncates any fraction.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        // The bottom padding is halved because the buttons below carry their own pad/2 vertical
        // padding.
        root.setPadding(pad, pad, pad, pad / 2);

        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, pad / 2, 0, pad);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = makeButton(context, "取消", pad);
        positiveButton = makeButton(context, "确定", pad);
        // Width 0 with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        setContentView(root);
        // The window is 80% of the screen width, e.g. 1080 px gives 864 px; height wraps the
        // card's content.
        setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        // A transparent background lets the card's rounded corners show instead of the popup's own
        // background.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These setters need the views created above; calling them any earlier would dereference
        // null fields.
        setTitle(title);
        setMessage(message);
        setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnPositiveListener(positiveListener);
        // Applies the initial button colors; without this call both buttons keep the default
        // TextView text color.
        setOpen(true);
    }

    /**
     * The buttons are plain TextViews with pad/2 top and bottom padding, so the tap area is the
     * text plus that padding.
     */
    public static TextView makeButton(Context context, String text, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, pad / 2, 0, pad / 2);
        return button;
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // A null or empty title sets the view to GONE, so no blank row takes up space above the
        // message.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    /**
     * null 时确认按钮只关闭确认框
     */
    public void setOnPositiveListener(final View.OnClickListener listener) {
        // A null listener is replaced with one that dismisses, so the confirm button always does
        // something.
        positiveButton.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setLeftButtonText(String text) {
        negativeButton.setText(text);
    }

    public void setRightButtonText(String text) {
        positiveButton.setText(text);
    }

    /**
     * open 为 true 时确认按钮以强调色显示，否则为灰色
     */
    public void setOpen(boolean open) {
        this.open = open;
        // open true gives the fixed accent color and false gives gray; the cancel button is set to
        // dark gray in both cases.
        positiveButton.setTextColor(open ? Color.parseColor("#FF8A00") : Color.GRAY);
        negativeButton.setTextColor(Color.DKGRAY);
    }

    /**
     * 在所属 activity 的窗口中间显示
     */
    public void show() {
        // Any context that is not an Activity has no window to anchor to, so show() does nothing
        // and no error is raised.
        if (context instanceof Activity) {
            View anchor = ((Activity) context).getWindow().getDecorView();
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }
}
