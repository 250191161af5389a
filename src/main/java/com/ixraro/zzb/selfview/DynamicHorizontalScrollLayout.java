/*
 * A horizontal pager: children are laid side by side, each measured with this layout's own specs,
 * and the content is scrolled by page width. Interception claims a gesture once it passes the
 * touch slop, or on a down while an animation is still running. onTouchEvent follows the finger
 * and clamps at the first and last pages unless outBoundary is true. On release it picks a page
 * from velocity or the nearest position, and Scroller animates the move through computeScroll.
 * Each settle calls pageListener, so outBoundary and pageListener need to be set before touches
 * arrive.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class DynamicHorizontalScrollLayout extends ViewGroup {
    /**
     * 0 means idle; 1 means a drag or running scroll, which makes interception return true.
     */
    public int touchState;
    public int touchSlop;
    public Scroller scroller;
    public float lastTouchX;
    public int currentPage;
    public VelocityTracker velocityTracker;
    public PageChangeListener2 pageListener;
    public Boolean outBoundary;

    protected DynamicHorizontalScrollLayout() {
        super(null);
    }

    /** Inflated from a layout: the scroller and the touch slop that the gestures use. */
    public DynamicHorizontalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // Platform-scaled distance a finger must move before a move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void computeScroll() {
        // Called during drawing; while the scroller is still running, the view jumps to its
        // current value and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public Boolean getOutBoundary() {
        return outBoundary;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Once a drag has been claimed, later moves keep being intercepted without further checks.
        if (action == MotionEvent.ACTION_MOVE && touchState != 0) {
            return true;
        }
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                // A down during an unfinished animation is claimed at once, so the user catches
                // the moving content.
                touchState = scroller.isFinished() ? 0 : 1;
                break;
            case MotionEvent.ACTION_MOVE:
                int xDiff = (int) Math.abs(lastTouchX - x);
                if (xDiff > touchSlop) {
                    touchState = 1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = 0;
                break;
        }
        return touchState != 0;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs only when bounds change. Each visible child is placed to the right of the previous
        // one, and gone children take no space. Example: three children 1080 wide start at 0, 1080
        // and 2160.
        if (changed) {
            int childCount = getChildCount();
            int left = 0;
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                if (childView.getVisibility() != View.GONE) {
                    int width = childView.getMeasuredWidth();
                    childView.layout(left, 0, left + width, childView.getMeasuredHeight());
                    left = left + width;
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Children get the parent's specs, so each page is as wide as the layout.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Keeps the current page in view after measuring. Example: page 2 with width 1080 gives
        // scrollX 2160.
        scrollTo(this.currentPage * width, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Created on the first touch and recycled on up or cancel.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        int diff;
        int action = event.getAction();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                // Returning true on the down makes the following move and up events come to this
                // view.
                return true;
            case MotionEvent.ACTION_CANCEL:
                scrollToPage();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls the content toward later
                // pages.
                diff = (int) (lastTouchX - x);
                if (!outBoundary) {
                    //处于左侧边界同时继续向右滑
                    if (currentPage == 0 && 0 < x && x < getWidth() && diff < 0 && getScrollX() <= 0) {
                        scrollTo(0, 0);
                    }//处于右侧边界同时继续向左滑
                    else if (currentPage == getChildCount() - 1 && 0 < x && x < getWidth() && diff > 0 && getScrollX() >= (getChildCount() - 1) * getWidth()) {
                        scrollTo((getChildCount() - 1) * getWidth(), 0);
                    } else {
                        lastTouchX = x;
                        scrollBy(diff, 0);
                        // Clamps scrolling to the range from 0 to (pages-1)*width. Example: three
                        // pages 1080 wide allow at most 2160.
                        if (getScrollX() < 0) {
                            scrollTo(0, 0);
                        }
                        if (getScrollX() > (getChildCount() - 1) * getWidth()) {
                            scrollTo((getChildCount() - 1) * getWidth(), 0);
                        }
                    }
                } else if (outBoundary) {
                    // With outBoundary set, the content follows the finger past either end; the
                    // release then snaps it back within the page range.
                    lastTouchX = x;
                    scrollBy(diff, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                VelocityTracker velocityTracker = this.velocityTracker;
                // Units of 1000 give pixels per second. Above 500 rightward goes to the previous
                // page, below -500 goes to the next, and otherwise the nearest page is used.
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                if (xVelocity > 500.0F && currentPage > 0) {
                    scrollToPage(currentPage - 1);
                } else if (xVelocity < -500.0F && currentPage < getChildCount() - 1) {
                    scrollToPage(currentPage + 1);
                } else {
                    scrollToPage();
                }
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void setOutBoundary(Boolean outBoundary) {
        this.outBoundary = outBoundary;
    }

    public void setPageListener(PageChangeListener2 pageListener) {
        this.pageListener = pageListener;
    }

    public void scrollToPage() {
        int i = getWidth();
        // Rounds to the nearest page. Example: width 1080 and scrollX 600 give (600+540)/1080=1;
        // scrollX 500 gives 0.
        scrollToPage((getScrollX() + (i / 2)) / i);
    }

    public void scrollToPage(int page) {
        // Clamps the index to a real page, so callers may pass one outside the range.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        if (getScrollX() != getWidth() * page) {
            int delta = (getWidth() * page) - getScrollX();
            // Duration in ms is twice the distance. Example: 540px takes 1080 ms.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            invalidate();
        }
        // currentPage follows the page even when the content already sits at its offset.
        currentPage = page;
        pageListener.onPageChanged(page);
    }

    public interface PageChangeListener2 {
        void onPageChanged(int page);
    }
}
