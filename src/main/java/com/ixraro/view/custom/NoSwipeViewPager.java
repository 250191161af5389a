/*
 * A ViewPager whose touch paging can be turned off. When canSwipe is false, both touch hooks
 * return false, so the pager neither steals nor handles drags. Calls to setCurrentItem still work.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * describe:封装ViewPager使其能够禁止滚动
 */
public class NoSwipeViewPager extends ViewPager {
    //设置是否可以滑动
    public boolean canSwipe = true;

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canSwipe) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Not intercepting leaves the whole gesture to the children.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canSwipe) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    /**
     * Can be toggled at any time; it takes effect from the next touch event.
     */
    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }
}
