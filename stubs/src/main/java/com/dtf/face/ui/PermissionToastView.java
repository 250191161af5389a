// Stand-in for the DTF face verification SDK (com.dtf.face), which is not served: the banner that explains a permission request (title over message).
package com.dtf.face.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PermissionToastView extends LinearLayout {
    public PermissionToastView(Context context, String title, String message) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0xEE333333);
        TextView titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(16);
        titleView.setText(title);
        addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setTextColor(0xFFDDDDDD);
        messageView.setTextSize(13);
        messageView.setText(message);
        addView(messageView);
    }
}
