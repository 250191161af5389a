/*
 * A ViewPager that pages vertically. Its page transformer cancels the normal horizontal slide and
 * moves pages along Y instead. Touch coordinates are swapped so that vertical drags look
 * horizontal to the ViewPager base class.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        initPageTransformer();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageTransformer();
    }

    public final void initPageTransformer() {
        // Pages are drawn in reverse order, and overscroll effects are turned off.
        setPageTransformer(true, new SlidePageTransformer());
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public class SlidePageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            if (position < -1) { // [-Infinity,-1)
                page.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                page.setAlpha(1);
                // The X translation cancels the pager's horizontal offset, and the Y translation
                // places the page above or below. At position 0.5 the page moves back half a width
                // to x 0 and down half its height.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            } else { // (1,+Infinity]
                page.setAlpha(0);
            }
        }
    }

    /**
     * swaps the X and Y coordinates of your touch event
     *
     * @param ev ev
     * @return swap x,y coordinates
     */
    public final MotionEvent swapTouchCoordinates(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        // Each axis is rescaled to the other's range, and the event is changed in place. On a
        // 1080×1920 view, a touch at (270, 1440) becomes (810, 480).
        float swappedX = (ev.getY() / height) * width;
        float swappedY = (ev.getX() / width) * height;
        ev.setLocation(swappedX, swappedY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapTouchCoordinates(ev));
        // Swapping a second time restores the original coordinates, since the two rescalings
        // cancel. The event therefore reaches children unchanged.
        swapTouchCoordinates(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is not swapped back here, because the pager itself handles it.
        return super.onTouchEvent(swapTouchCoordinates(ev));
    }
}
