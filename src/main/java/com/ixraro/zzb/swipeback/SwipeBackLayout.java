/*
 * Lets the user close an activity by dragging its whole screen to the right, starting from the
 * left edge. attachToActivity moves the decor view's first child into this FrameLayout, and a
 * ViewDragHelper, fed by the touch overrides, moves that child. DragCallback stores the drag
 * offset in contentLeft and the fraction in scrollPercent, which onLayout and drawChild read back
 * to place the content and darken the area it uncovers. Listeners get edge-touch, state, threshold
 * and swiped-back events, and the activity finishes once the content reaches the full width.
 */
package com.ixraro.zzb.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's content so that dragging it from the left edge to the right slides the screen
 * away; released past the threshold the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {

    /** Scroll fraction after which a release finishes the activity. */
    public static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;
    /** Width (dp) of the edge a swipe must start in. */
    public static final int EDGE_SIZE_DP = 20;

    public interface SwipeListener {
        /** @param state the edge flag the drag started at */
        void onEdgeTouch(int state);

        /** @param state drag state, p the scrolled fraction 0..1 */
        void onScrollStateChange(int state, float p);

        void onScrollOverThreshold();

        void onSwipedBack();
    }

    /**
     * Tracks only the left edge. The edge width in EDGE_SIZE_DP is not passed to it.
     */
    public final ViewDragHelper dragHelper;
    public final List<SwipeListener> listeners = new ArrayList<>();
    /**
     * Stays null until attachToActivity, and until then a full swipe finishes nothing.
     */
    public Activity activity;
    public View contentView;
    public boolean enabled = true;
    public float scrollPercent;
    /**
     * The content's current left offset in pixels, kept so relayouts do not snap the content back
     * to 0.
     */
    public int contentLeft;
    /**
     * Makes onScrollOverThreshold fire once per crossing. It resets on a new capture or when the
     * fraction drops back below the threshold.
     */
    public boolean overThreshold;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        float density = context.getResources().getDisplayMetrics().density;
        // ViewDragHelper treats slower speeds as zero, so a slow release falls back to the
        // fraction rule in onViewReleased.
        dragHelper.setMinVelocity(400 * density);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    /** Moves the activity's content into this layout, which takes its place in the decor view. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Must be called after the activity's content is in its decor view. If the decor has no
        // child, the layout is not attached.
        View decorChild = decor.getChildAt(0);
        if (decorChild == null) {
            return;
        }
        // The child is removed first because a view with a parent cannot be added to another.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        // Gives the content an opaque background so the window behind does not show through it
        // while it slides.
        if (decorChild.getBackground() == null) {
            decorChild.setBackgroundColor(Color.WHITE);
        }
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returns true so the layout keeps getting the rest of the gesture after the helper has
        // taken it.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            // Only contentView is placed, at contentLeft, so a layout pass during a drag keeps the
            // dragged position.
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void computeScroll() {
        // Drives the settle animation started in onViewReleased one frame at a time until the
        // helper reports that it is done.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // Darkens what is uncovered on the left as the screen slides away.
            int alpha = (int) (0x99 * (1 - scrollPercent));
            // The shade's alpha is 0x99 times the remaining fraction. At 50% it is 76, so it fades
            // to nothing as the content leaves. alpha << 24 gives black with that alpha.
            canvas.save();
            // Clips to the strip between x = 0 and the content's left edge, which is the part the
            // content has uncovered.
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return result;
    }

    public final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            boolean edge = dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            // A drag is captured only for the content view and only when the touch began at the
            // left edge.
            if (edge && view == contentView) {
                for (SwipeListener listener : listeners) {
                    listener.onEdgeTouch(ViewDragHelper.EDGE_LEFT);
                }
                overThreshold = false;
                return true;
            }
            return false;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Returns a positive range so the helper's touch-slop check accepts horizontal
            // movement over clickable children.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left between 0 and the child's width. With a width of 1080, -20 becomes 0 and
            // 1200 becomes 1080, so the content can only move right.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // left divided by width; with a width of 1080, a left of 324 gives 0.3, which is the
            // threshold.
            scrollPercent = Math.abs((float) left / contentView.getWidth());
            invalidate();
            if (scrollPercent < DEFAULT_SCROLL_THRESHOLD && overThreshold) {
                overThreshold = false;
            }
            for (SwipeListener listener : listeners) {
                listener.onScrollStateChange(dragHelper.getViewDragState(), scrollPercent);
            }
            // The threshold event fires only while the finger is dragging, not while the view
            // settles after release.
            if (scrollPercent >= DEFAULT_SCROLL_THRESHOLD && !overThreshold
                    && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                overThreshold = true;
                for (SwipeListener listener : listeners) {
                    listener.onScrollOverThreshold();
                }
            }
            // Reaching the full width finishes the activity once. The isFinishing check stops
            // repeated finish calls on later position changes.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                for (SwipeListener listener : listeners) {
                    listener.onSwipedBack();
                }
                activity.finish();
                // Zero animations, so no window transition plays on top of the slide that just
                // ended.
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward fling completes the swipe and any leftward fling cancels it. With no
            // fling, the fraction decides, so a release at 400 of 1080 (0.37) slides off and one
            // at 200 (0.19) returns.
            int left = (xvel > 0 || (xvel == 0 && scrollPercent > DEFAULT_SCROLL_THRESHOLD)) ? width : 0;
            // Only starts the settle. computeScroll moves the content, and onViewPositionChanged
            // finishes the activity when it arrives.
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : listeners) {
                listener.onScrollStateChange(state, scrollPercent);
            }
        }
    }
}
