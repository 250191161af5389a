package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Taps and horizontal drags on a video area. Single and double taps and the drag progress (-1..1
 * of the target width) go to the listener; showControls/hideControls toggle the controls view
 * unless the controls are locked.
 */
public class GestureHelper {
    private final GestureDetector detector;
    private GestureListener listener;
    private View target;
    private View controls;
    private boolean enabled = true;
    private boolean locked;
    private boolean dragging;
    private float downX;

    public interface GestureListener {
        /** True to leave the event to the views (no gesture handling). */
        boolean onIntercept();

        void onSingleTap();

        void onDoubleTap();

        void onDragStateChanged(boolean dragging);

        void onProgressDrag(float dragProgress);
    }

    public GestureHelper(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                downX = e.getX();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (locked || target == null || target.getWidth() == 0 || Math.abs(distanceX) < Math.abs(distanceY)) {
                    return false;
                }
                if (!dragging) {
                    dragging = true;
                    if (listener != null) {
                        listener.onDragStateChanged(true);
                    }
                }
                if (listener != null) {
                    listener.onProgressDrag((e2.getX() - downX) / target.getWidth());
                }
                return true;
            }
        });
    }

    /** target receives the gestures; controls is the view shown and hidden. */
    public void attach(View target, View controls) {
        this.target = target;
        this.controls = controls;
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public GestureDetector getGestureDetector() {
        return detector;
    }

    /** Feeds a touch event; true when it was used as a gesture. */
    public boolean handleTouch(MotionEvent event) {
        if (!enabled || (listener != null && listener.onIntercept())) {
            return false;
        }
        boolean used = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            if (listener != null) {
                listener.onDragStateChanged(false);
            }
        }
        return used;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void showControls() {
        if (controls != null) {
            controls.setVisibility(View.VISIBLE);
        }
    }

    public void hideControls() {
        if (controls != null && !locked) {
            controls.setVisibility(View.GONE);
        }
    }

    /** A touch went down on the room layer (the layer's own detector): a new drag may start. */
    public void setTouchDown(boolean down) {
        if (down) {
            dragging = false;
        }
    }

    /** A scroll from the layer's own detector, handled like the helper's own scrolls. */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null || locked || target == null || target.getWidth() == 0
                || Math.abs(distanceX) < Math.abs(distanceY)) {
            return false;
        }
        if (!dragging) {
            dragging = true;
            downX = e1.getX();
            if (listener != null) {
                listener.onDragStateChanged(true);
            }
        }
        if (listener != null) {
            listener.onProgressDrag((e2.getX() - downX) / target.getWidth());
        }
        return true;
    }
}
