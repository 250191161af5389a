/*
 * RecyclerView that limits fling speed: fling clamps both velocity components to -3000..3000
 * before RecyclerView handles them, unless clampEnabled is false.
 */
package com.ixraro.zzb.livehall.banner.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class VBLoopViewPager extends RecyclerView {
    /**
     * Static, so switching it off affects every instance at once.
     */
    public static boolean clampEnabled = true;

    public VBLoopViewPager(Context context) {
        super(context);
    }

    public VBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VBLoopViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Example: 4500 becomes 3000, -5200 becomes -3000, 1200 stays 1200; 0 takes the else branch
     * and stays 0.
     */
    public final int clamp(int velocity) {
        if (velocity > 0) {
            return Math.min(velocity, 3000);
        } else {
            return Math.max(velocity, -3000);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if(clampEnabled) {
            velocityX = clamp(velocityX);
            velocityY = clamp(velocityY);
        }
        return super.fling(velocityX, velocityY);
    }

}
