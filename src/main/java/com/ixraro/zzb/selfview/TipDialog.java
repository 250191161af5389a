/*
 * Builds a popup in code: a white rounded vertical box with a centred title, a message and a
 * full-width button whose click goes to the caller's listener. Nothing here dismisses on that
 * click, so closing is left to the listener. Sizes are in dp, converted with the display density,
 * giving a 280 dp wide window with wrapped height.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.zzb.R;

/**
 * A centred notice with a title, a message and one button (id bt_Ok) that goes to the given
 * click listener. When cancelable, a touch outside closes it.
 */
public class TipDialog extends PopupWindow {

    public final TextView button;

    public TipDialog(Context context, View.OnClickListener listener, String title, String message,
                     boolean cancelable) {
        super(context);
        // For example, a density of 3.0 gives 48 px padding, a 24 px corner radius and an 840 px
        // wide window.
        float d = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * d);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * d);
        box.setBackground(bg);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        box.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(0xFF666666);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad / 2, 0, pad);
        box.addView(messageView);
        button = new TextView(context);
        // A fixed id lets a listener shared with other views recognise this button.
        button.setId(R.id.bt_Ok);
        button.setText("确定");
        button.setTextColor(0xFFFC8652);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        box.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(box);
        setWidth((int) (280 * d));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background, so only the rounded box shows.
        setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(cancelable);
    }

    public void setCancelable(boolean cancelable) {
        // Both settings follow cancelable: true lets an outside touch close the popup, and false
        // leaves it open until it is dismissed in code.
        setOutsideTouchable(cancelable);
        setFocusable(cancelable);
    }

    /**
     * Replaces the default 确定 label after construction.
     */
    public void setButtonText(String text) {
        button.setText(text);
    }
}
