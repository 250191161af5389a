/*
 * Records the finger's Y position when a touch goes down and again when it lifts. On lift it
 * reports both differences to the listener, then always passes the event on to ViewPager, so
 * paging still works.
 */
package com.ixraro.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerTouchEvent extends ViewPager {
    public float startY = 0.0f;
    public float endY = 0.0f;
    public OnTouchEventListener listener;

    public ViewPagerTouchEvent(@NonNull Context context) {
        super(context);
    }

    public ViewPagerTouchEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only down and up are tracked; move and cancel events pass straight through, so a
        // cancelled gesture reports nothing.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                ev.getX();
                endY = ev.getY();
                if (listener != null) {
                    // Example: down at y=500 and up at y=300 gives 200 and -200, so a positive
                    // first value means the finger moved up the screen.
                    listener.onTouchReleased(startY - endY, endY - startY);
                }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnViewPagerTouchEventListener(OnTouchEventListener listener) {
        this.listener = listener;
    }

    public interface OnTouchEventListener {
        void onTouchReleased(float startYMinusEndY, float endYMinusStartY);
    }

}
