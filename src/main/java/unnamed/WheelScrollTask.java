/*
 * Runs repeatedly on a timer to play out a fling on a WheelView. Each run moves the scroll offset
 * by the current velocity divided by 100, moves the velocity 20 toward zero, and posts message
 * 1000 to the view's handler. Once the speed is 20 or less, it cancels the scheduled runs and
 * posts message 2000. On a non-looping wheel, passing the first or last item clamps the offset and
 * sets a velocity of 40 the other way.
 */
package unnamed;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class WheelScrollTask extends TimerTask {
    static final float VELOCITY_SIZE_ADAPTIVE = 2.1474836E9f;
    static final float VELOCITY_THRESHOLD = 20.0f;
    public final float initialVelocity;
    /**
     * Holds the sentinel until the first run replaces it with the capped initial velocity.
     */
    public float velocity = VELOCITY_SIZE_ADAPTIVE;
    public final WheelView wheelView;

    public WheelScrollTask(WheelView wheelView, float f) {
        this.wheelView = wheelView;
        this.initialVelocity = f;
    }

    @Override
    public final void run() {
        float f;
        float f2 = this.velocity;
        if (f2 == VELOCITY_SIZE_ADAPTIVE) {
            // Speeds beyond 2000 are capped but keep their sign. For example, 3500 becomes 2000
            // and moves the offset by 20 on this run; the next run moves it by (int)(1980 / 100) =
            // 19.
            if (Math.abs(this.initialVelocity) > 2000.0f) {
                f = this.initialVelocity > 0.0f ? 2000.0f : -2000.0f;
            } else {
                f = this.initialVelocity;
            }
            this.velocity = f;
        } else {
            f = f2;
        }
        if (!(Math.abs(f) >= 0.0f && Math.abs(f) <= VELOCITY_THRESHOLD)) {
            float f3 = (int) (f / 100.0f);
            WheelView wheelView = this.wheelView;
            wheelView.setTotalScrollY(wheelView.getTotalScrollY() - f3);
            if (!this.wheelView.isLoop()) {
                // The bounds are the offsets of the first and last items, measured from
                // initPosition.
                float itemHeight = this.wheelView.getItemHeight();
                float initPosition = (-this.wheelView.getInitPosition()) * itemHeight;
                float itemsCount = ((this.wheelView.getItemsCount() - 1) - this.wheelView.getInitPosition()) * itemHeight;
                double d = itemHeight;
                if (this.wheelView.getTotalScrollY() - (0.25d * d) < initPosition) {
                    initPosition = this.wheelView.getTotalScrollY() + f3;
                } else {
                    if (this.wheelView.getTotalScrollY() + (d * 0.25d) > itemsCount) {
                        itemsCount = this.wheelView.getTotalScrollY() + f3;
                    }
                }
                // After a bounce the velocity is 40, cut to 20 below, so the next run ends the
                // fling.
                if (this.wheelView.getTotalScrollY() <= initPosition) {
                    this.velocity = 40.0f;
                    this.wheelView.setTotalScrollY((int) initPosition);
                } else if (this.wheelView.getTotalScrollY() >= itemsCount) {
                    this.wheelView.setTotalScrollY((int) itemsCount);
                    this.velocity = -40.0f;
                }
            }
            float f4 = this.velocity;
            if (f4 < 0.0f) {
                this.velocity = f4 + VELOCITY_THRESHOLD;
            } else {
                this.velocity = f4 - VELOCITY_THRESHOLD;
            }
            this.wheelView.getHandler().sendEmptyMessage(1000);
            return;
        }
        this.wheelView.cancelFuture();
        this.wheelView.getHandler().sendEmptyMessage(2000);
    }
}
