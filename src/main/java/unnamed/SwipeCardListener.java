/*
 * Drags a card view under the finger and, on release, either flings it off its parent, springs it
 * back or reports a tap. onTouch tracks the card position in translationX and translationY, moving
 * and tilting the card on each move. handleRelease then compares the card's center with thresholds
 * at a quarter and three quarters of the parent, and either calls animateOut for a fling or
 * animates the card home and starts settleRunnable. SwipeCallback receives progress, taps and
 * completed swipes.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public class SwipeCardListener implements View.OnTouchListener {

    public final int parentHeight;
    public final int parentWidth;
    public final Object payload;
    public final float originX, originY;
    public final int cardHeight, cardWidth;
    public final float halfWidth, halfHeight;
    public final SwipeCallback callback;
    /**
     * Degrees of rotation reached when the card has moved half the parent width from its origin;
     * rotation keeps growing linearly past that point.
     */
    public float theta;
    /**
     * Absolute card position in the parent, not an offset; 0 means not yet loaded, so ACTION_DOWN
     * then reads the position from the view.
     */
    public float translationX, translationY;
    /**
     * 0 when the touch began in the card's top half, 1 for the bottom half; the bottom half
     * reverses the direction of rotation.
     */
    public int touchSide;
    /**
     * Holds the x of the release event; it is compared with touchDownX only when swiping is
     * disabled.
     */
    public float distanceX;
    public float diagonalCos = (float) Math.cos(Math.toRadians(45.0)), diagonalSin = (float) Math.sin(Math.toRadians(45.0));
    public boolean swipeEnabled = true;
    public int animationDuration = 300;
    private static final int INVALID_POINTER_ID = -1;
    public float touchDownX;
    public float touchDownY;
    public int activePointerId = INVALID_POINTER_ID;
    public boolean actionPending;
    public View cardView = null;
    /**
     * Set to true by the first onAnimationEnd after animateOut, so onSwipeOut fires once per
     * fling; animateOut sets it back to false before each fling.
     */
    public boolean animationCancelled = false;
    public float settleFraction;
    /**
     * Reports settleFraction with position 0, then lowers it by 0.1 until it reaches 0, and 0 is
     * the last value reported; starting from 0.35, the reports are about 0.35, 0.25, 0.15, 0.05
     * and 0, spaced 300 / 20 = 15 ms apart at the default duration.
     */
    public Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            callback.onSwipeProgress(settleFraction, 0);

            if (settleFraction > 0) {
                settleFraction -= 0.1f;
                if (settleFraction < 0)
                    settleFraction = 0;
                cardView.postDelayed(this, (animationDuration / 20));
            }
        }
    };

    /**
     * The view must already be laid out and have a ViewGroup parent, because its position, its
     * size and the parent's size are read once here and the parent is cast.
     */
    @SuppressLint("NewApi")
    public SwipeCardListener(View cardView, Object payload, float theta, SwipeCallback callback) {
        this.cardView = cardView;
        this.originX = cardView.getX();
        this.originY = cardView.getY();
        this.cardHeight = cardView.getHeight();
        this.cardWidth = cardView.getWidth();
        this.halfWidth = (float) cardWidth / 2;
        this.halfHeight = (float) cardHeight / 2;
        this.payload = payload;
        this.parentWidth = ((ViewGroup) cardView.getParent()).getWidth();
        this.parentHeight = ((ViewGroup) cardView.getParent()).getHeight();
        this.theta = theta;
        this.callback = callback;
    }

    /**
     * Extra distance of about 0.414 card widths: for a card 300 wide, 300 / 0.7071 - 300 ≈ 124, so
     * a left fling ends near x = -424.
     */
    public final float getDiagonalOffsetX() {
        return cardWidth / diagonalCos - cardWidth;
    }

    /**
     * All four isBeyond checks test the card's center, its translation plus half its size; with
     * parentWidth 1000 the center must fall below x 250 or rise above x 750.
     */
    public final boolean isBeyondLeft() {
        return translationX + halfWidth < getLeftThreshold();
    }

    public float getLeftThreshold() {
        return parentWidth / 4f;
    }

    public final boolean isBeyondBottom() {
        return translationY + halfHeight > getBottomThreshold();
    }

    public final boolean isBeyondTop() {
        return translationY + halfHeight < getTopThreshold();
    }

    public final boolean isBeyondRight() {
        return translationX + halfWidth > getRightThreshold();
    }

    public float getRightThreshold() {
        return parentWidth * 3 / 4f;
    }

    public float getBottomThreshold() {
        return parentHeight * 3 / 4f;
    }

    public float getTopThreshold() {
        return parentHeight / 4f;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            // ACTION_MASK removes the pointer-index bits, so pointer down and up events reach
            // their cases whichever finger caused them.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);
                    final float x = event.getX(activePointerId);
                    final float y = event.getY(activePointerId);

                    touchDownX = x;
                    touchDownY = y;

                    if (translationX == 0)
                        translationX = this.cardView.getX();

                    if (translationY == 0)
                        translationY = this.cardView.getY();

                    if (y < cardHeight / 2) {
                        touchSide = 0;
                    } else {
                        touchSide = 1;
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    break;

                case MotionEvent.ACTION_MOVE:
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    float pointerX = event.getX(pointerIndex);
                    float pointerY = event.getY(pointerIndex);

                    // Event coordinates are local to the card, which follows the finger, so the
                    // offset from the touch-down point is added to the position on each move.
                    float deltaX = pointerX - touchDownX;
                    float deltaY = pointerY - touchDownY;

                    translationX += deltaX;
                    translationY += deltaY;

                    // Rotation is theta times twice the horizontal travel over the parent width:
                    // theta 15, travel 100 and parent 1000 give 15 * 200 / 1000 = 3 degrees, or -3
                    // when dragged from the bottom half.
                    float offset = (translationX - originX) * 2;
                    float rotation = (theta * offset / parentWidth);

                    if (touchSide == 1) {
                        rotation = -rotation;
                    }
                    // With swiping disabled, the position still accumulates, but the card does not
                    // move and no progress is reported.
                    if (swipeEnabled) {
                        this.cardView.setX(translationX);
                        this.cardView.setY(translationY);
                        this.cardView.setRotation(rotation);
                        callback.onSwipeProgress(getSwipeProgress(), getNormalizedPosition());
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    int pointerCount = event.getPointerCount();
                    distanceX = event.getX(Math.min(activePointerId, pointerCount - 1));
                    activePointerId = INVALID_POINTER_ID;
                    handleRelease(event);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId(pointerIndex);

                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always consumes the event so the rest of the gesture keeps arriving; any exception is
        // printed and swallowed.
        return true;
    }

    @SuppressLint("NewApi")
    public final boolean handleRelease(MotionEvent event) {
        if (swipeEnabled) {
            if (isBeyondLeft()) {
                float fitValue = computeFitValue(-cardWidth);
                animateOut(0, fitValue, 200L);
                callback.onSwipeProgress(1, -1);
            } else if (isBeyondRight()) {
                float fitValue = computeFitValue(parentWidth);
                animateOut(1, fitValue, 200L);
                callback.onSwipeProgress(1, 1);
            } else if (isBeyondTop()) {
                float fitValue = computeFitValueX(-cardHeight);
                animateOut(2, fitValue, 200L);
                callback.onSwipeProgress(1, -1);
            } else if (isBeyondBottom()) {
                float fitValue = computeFitValueX(parentHeight);
                animateOut(3, fitValue, 200L);
                callback.onSwipeProgress(1, 1);
            } else {
                float absMoveXDistance = Math.abs(translationX - originX);
                float absMoveYDistance = Math.abs(translationY - originY);
                // Less than 4 pixels of travel on both axes counts as a tap, and the card stays
                // where it is.
                if (absMoveXDistance < 4 && absMoveYDistance < 4) {
                    this.callback.onTap(event, this.cardView, this.payload);
                } else {
                    this.cardView.animate().setDuration(animationDuration)
                            .setInterpolator(new OvershootInterpolator(1.5f))
                            .x(originX).y(originY).rotation(0).start();
                    settleFraction = getSwipeProgress();
                    cardView.postDelayed(settleRunnable, (0));
                }
                // Reset only in this branch; after a fling, the position fields keep their last
                // drag values.
                translationX = 0;
                translationY = 0;
                touchDownX = 0;
                touchDownY = 0;
            }
        } else {
            if (Math.abs(distanceX - touchDownX) < 4) {
                this.callback.onTap(event, this.cardView, this.payload);
            }
        }
        return false;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public final float getDiagonalOffsetY() {
        return cardHeight / diagonalSin - cardHeight;
    }

    /**
     * Builds a LineFit from the points (originX, originY) and (translationX, translationY) and
     * returns slope * endValue + intercept; computeFitValueX swaps the arrays, so it returns an x
     * for a given y.
     */
    public final float computeFitValue(int endValue) {
        float[] x = {originX, translationX};
        float[] y = {originY, translationY};
        LineFit fit = new LineFit(x, y);
        float fitValue = ((float) fit.slope() * endValue + (float) fit.intercept());
        return fitValue;
    }

    private float computeFitValueX(int endValue) {
        float[] x = {originX, translationX};
        float[] y = {originY, translationY};
        LineFit fit = new LineFit(y, x);
        return (float) fit.slope() * endValue + (float) fit.intercept();
    }

    // Directions 0 and 1 move the card out horizontally, 2 and 3 vertically;
    // the other axis takes the fitted value.
    @SuppressLint("NewApi")
    public void animateOut(final int SWIPE_ID, float fitValue, long duration) {
        // Exit targets lie a diagonal offset beyond the parent's edge: with parentWidth 1000 and a
        // card 300 wide, a right fling ends near 1000 + 124 = 1124.
        float nextX, fitY;
        switch (SWIPE_ID) {
            case 0:
                nextX = -cardWidth - getDiagonalOffsetX();
                fitY = fitValue;
                break;
            case 1:
                nextX = parentWidth - -getDiagonalOffsetX();
                fitY = fitValue;
                break;
            case 2:
                nextX = fitValue;
                fitY = (-cardHeight) - getDiagonalOffsetY();
                break;
            case 3:
                nextX = fitValue;
                fitY = parentHeight - (-getDiagonalOffsetY());
                break;
            default:
                return;
        }
        animationCancelled = false;
        this.cardView.animate().setDuration(duration)
                .setInterpolator(new LinearInterpolator())
                .x(nextX)
                .y(fitY)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (animationCancelled) return;
                        animationCancelled = true;
                        callback.onSwipeOut();
                        actionPending = false;
                    }
                })
                .start();
    }

    /**
     * Adds the absolute x and y travel, caps the sum at 400 pixels and divides by 400: dX 120 and
     * dY -80 give 200 / 400 = 0.5.
     */
    public final float getSwipeProgress() {
        float dX = translationX - originX;
        float dY = translationY - originY;
        float maxDistance = 400;
        float swipeDistance = Math.min(Math.abs(dX) + Math.abs(dY), maxDistance);
        float swipeProgress = swipeDistance / maxDistance;
        return swipeProgress;
    }

    /**
     * Maps the card's center linearly from the left threshold to the right one onto -1 to 1: with
     * parentWidth 1000, a center of 500 gives (500 - 250) / 500 = 0.5, then 0.
     */
    public final float getNormalizedPosition() {
        if (isBeyondLeft())
            return -1;
        else if (isBeyondRight())
            return 1;
        float normalizedPosition = (translationX + halfWidth - getLeftThreshold()) / (getRightThreshold() - getLeftThreshold());
        return (normalizedPosition * 2 - 1);
    }

    public static interface SwipeCallback {

        /**
         * Called when a swipe was completed
         */
        void onSwipeOut();

        /**
         * Called when the card was tapped instead of swiped
         */
        void onTap(MotionEvent event, View view, Object payload);

        /**
         * Called on each move with a progress from 0 to 1 and a position from -1 to 1; a fling
         * sends (1, -1) or (1, 1), and the settle countdown always sends position 0.
         */
        void onSwipeProgress(float progress, float normalizedPosition);
    }


}
