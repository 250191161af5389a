/*
 * Builds the view for toast messages as a TextView with density-scaled padding, white centred 14sp
 * text, and a dark background with rounded corners.
 */
package com.sohu.changyou.bbs.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The view of the forum's toasts: white text on a rounded translucent dark box.
 */
public class CustomToast extends TextView {

    public CustomToast(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 16dp horizontal and 10dp vertical padding; at density 2.0 that is 32px and 20px.
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(14f);
        GradientDrawable bg = new GradientDrawable();
        // ARGB black with alpha 0xCC, about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        setBackground(bg);
    }
}
