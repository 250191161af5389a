/*
 * Lets a page be dismissed by dragging its content vertically. The host forwards each touch event
 * to handleTouchEvent. A down records the start point; a move past the touch slop starts a drag
 * that translates swipeView and fades backgroundView. On release the view either slides off screen
 * and the activity finishes, or it springs back. The listener can veto a drag and hears every
 * offset change.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 上下拖动页面内容关闭页面：拖动时内容跟手移动、背景变淡，松手时超过阈值就关闭，否则弹回
 */
public class SwipeDismissHelper {

    public interface SwipeDismissListener {
        void onSwipeDismiss(boolean needAnimation);

        /** 返回 true 时内容正忙（翻页中或已放大），不处理拖动 */
        boolean canSwipeMove();

        void onSwipeStateChanged(float moveOffset);
    }

    public final Activity activity;
    /**
     * System touch slop in pixels; vertical movement must exceed it before a drag starts.
     */
    public final int touchSlop;
    public View swipeView;
    public View backgroundView;
    public View targetView;
    /**
     * When true, only touches that start in the top fifth of swipeView can begin a drag.
     */
    public boolean dragFromEdge = true;
    public SwipeDismissListener listener;

    public float downX;
    public float downY;
    public boolean dragging;

    public SwipeDismissHelper(Activity activity) {
        this.activity = activity;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setDragFromEdge(boolean dragFromEdge) {
        this.dragFromEdge = dragFromEdge;
    }

    /** swipeView 跟手移动，backgroundView（可为 null）随距离变淡 */
    public void setSwipeDismissView(View swipeView, View backgroundView) {
        this.swipeView = swipeView;
        this.backgroundView = backgroundView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setOnSwipeDismissListener(SwipeDismissListener listener) {
        this.listener = listener;
    }

    /** 返回 true 表示事件已被拖动消费 */
    public boolean handleTouchEvent(MotionEvent ev) {
        if (swipeView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                // A touch that starts lower sets downY to NaN, which disables every later move
                // until the next down. With a 1000 px view, only downs above 200 px count.
                if (dragFromEdge && downY > swipeView.getHeight() / 5f) {
                    downY = Float.NaN;
                }
                return false;
            case MotionEvent.ACTION_MOVE: {
                // Multi-touch, such as a pinch zoom, never moves the page; a drag already under
                // way just keeps consuming events.
                if (Float.isNaN(downY) || ev.getPointerCount() > 1) {
                    return dragging;
                }
                float dy = ev.getRawY() - downY;
                float dx = ev.getRawX() - downX;
                if (!dragging) {
                    // A drag needs mostly vertical movement beyond the slop (for example dy 30 and
                    // dx 10 with a slop of 16) and a listener that is not busy.
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)
                            && (listener == null || !listener.canSwipeMove())) {
                        dragging = true;
                    } else {
                        return false;
                    }
                }
                swipeView.setTranslationY(dy);
                // Progress is the dragged share of the view height, capped at 1, so a height of
                // 800 and dy of -200 leave the background alpha at 0.75. Math.max(1, …) avoids
                // dividing by zero before layout.
                float progress = Math.min(1f, Math.abs(dy) / Math.max(1, swipeView.getHeight()));
                if (backgroundView != null) {
                    backgroundView.setAlpha(1f - progress);
                }
                if (listener != null) {
                    listener.onSwipeStateChanged(dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A touch that never became a drag returns false, so taps reach other handlers.
                if (!dragging) {
                    return false;
                }
                dragging = false;
                float dy = ev.getRawY() - downY;
                // Moving more than a quarter of the height dismisses, for example 201 px of an 800
                // px view. The view then leaves in the drag direction before the activity
                // finishes.
                if (Math.abs(dy) > swipeView.getHeight() / 4f) {
                    if (listener != null) {
                        listener.onSwipeDismiss(true);
                    }
                    swipeView.animate().translationY(dy > 0 ? swipeView.getHeight() : -swipeView.getHeight())
                            .setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                            // Passing zero for both animations stops the system exit transition
                            // from playing after the slide-out.
                            activity.overridePendingTransition(0, 0);
                        }
                    }).start();
                } else {
                    // Below the threshold the content slides back, the background alpha resets at
                    // once, and the listener is told the offset is 0.
                    swipeView.animate().translationY(0).setDuration(200).start();
                    if (backgroundView != null) {
                        backgroundView.setAlpha(1f);
                    }
                    if (listener != null) {
                        listener.onSwipeStateChanged(0);
                    }
                }
                return true;
            }
            default:
                // Other actions, such as a second pointer going down, are consumed only while a
                // drag is active.
                return dragging;
        }
    }
}
