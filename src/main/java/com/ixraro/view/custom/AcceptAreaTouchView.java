/*
 * Lets a touch fall through to the views beneath when it starts inside the on-screen bounds of the
 * anchor view, and consumes every other touch. setAnchorView supplies the anchor, and onTouchEvent
 * compares the raw screen coordinates of ACTION_DOWN with the anchor's location and size.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class AcceptAreaTouchView extends View {

    public AcceptAreaTouchView(Context context) {
        super(context);
    }

    public AcceptAreaTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public View anchorView;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (anchorView != null && anchorView.isShown()) {
                    int[] loc = new int[2];
                    int width = anchorView.getWidth();
                    int height = anchorView.getHeight();
                    // An anchor with zero size, for example one not yet laid out, has no area, so
                    // the touch is consumed.
                    if (width == 0 || height == 0) {
                        break;
                    }

                    anchorView.getLocationOnScreen(loc);
                    int x = loc[0];
                    int y = loc[1];

                    float rx = event.getRawX();
                    float ry = event.getRawY();

                    // The bounds are strict, so a press exactly on the anchor's edge pixel is
                    // consumed.
                    if (rx > x && ry > y && rx < x + width && ry < y + height) {
                        //发送给下一层级
                        return false;
                    }
                }
                break;
        }

        //消耗一下
        if (this.isClickable()) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }
}
