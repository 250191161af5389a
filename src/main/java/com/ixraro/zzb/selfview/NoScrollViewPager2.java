/*
 * Subclass of NoScrollViewPager whose canScrollHorizontally returns false for every direction, so
 * any view that asks treats it as unable to scroll sideways.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不能拖着走了的viewpager
 */
public class NoScrollViewPager2 extends NoScrollViewPager {
    public NoScrollViewPager2(Context context,AttributeSet attrs) {
        super(context,attrs);
    }
    public NoScrollViewPager2(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
