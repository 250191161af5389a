/*
 * A ViewPager driven by a timer on the main-thread Handler: scrollTask moves to the next page,
 * wrapping from the last to the first, and posts itself again after interval while autoScroll is
 * set. dispatchTouchEvent stops the timer on a press and restarts it on lift only if that press
 * stopped it. initScroller swaps the pager's private scroller, by reflection, for FactorScroller,
 * which multiplies every scroll duration by factor.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A banner ViewPager that moves to the next page every interval while auto scroll is on. A touch
 * pauses it until the finger is lifted. The page change animation can be slowed by a factor.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 1500L;

    public long interval = DEFAULT_INTERVAL;
    public boolean autoScroll = false;
    public boolean pausedByTouch = false;
    public FactorScroller scroller;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or one page the task ends without reposting, so auto scroll needs
            // startAutoScroll again later. For example, with 3 pages at item 2, next is 3, which
            // wraps to 0.
            if (!autoScroll || adapter == null || adapter.getCount() <= 1) {
                return;
            }
            int next = getCurrentItem() + 1;
            setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        initScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /** Puts a scroller whose duration can be scaled in place of the ViewPager's own. */
    public final void initScroller() {
        // The fields are looked up by name; if that fails the error is printed and scroller stays
        // null, so setScrollDurationFactor does nothing.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // The pager's own interpolator is reused, so the motion curve stays the same and only
            // the duration changes.
            scroller = new FactorScroller(getContext(), (Interpolator) interpolatorField.get(null));
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAutoScroll() {
        // The first move comes one interval after the call.
        startAutoScroll((int) interval);
    }

    /** Starts auto scrolling; the first move comes after delayMillis. */
    public void startAutoScroll(int delayMillis) {
        autoScroll = true;
        // Removing first keeps one pending task even when start is called repeatedly.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delayMillis);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }

    /** 2.0 makes a page change take twice as long as usual. */
    public void setScrollDurationFactor(double factor) {
        if (scroller != null) {
            scroller.factor = factor;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // pausedByTouch is set only if auto scroll was running, so lifting the finger never
        // restarts scrolling the caller had stopped.
        if (action == MotionEvent.ACTION_DOWN && autoScroll) {
            pausedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            // After a lift the next move waits a full interval.
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending move; autoScroll stays set, but nothing reposts the task until
        // startAutoScroll is called.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    public static class FactorScroller extends Scroller {
        public double factor = 1.0;

        public FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Every duration is scaled, including the pager's own smooth scrolls. For example,
            // factor 2.0 turns 600 ms into 1200 ms, and the cast truncates fractions.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
