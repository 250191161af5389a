/*
 * Draws a twelve-spoke loading spinner whose spokes fade in strength around the circle. An endless
 * ValueAnimator counts from 30 to 3600 over ten seconds. Its listener snaps the count to a
 * multiple of 30, stores it as rotation and redraws, and draw turns the canvas by that rotation.
 * start, stop and setAnimating only start or cancel the animator.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class ProgressDrawable extends Drawable implements Animatable {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    static {
        new LinearInterpolator();
        new FastOutSlowInInterpolator();
    }

    /** Rotation of the spokes in degrees, moved in steps of one spoke. */
    public int rotation;
    public final android.graphics.Path path = new android.graphics.Path();
    /**
     * 3600 degrees is ten full turns per ten-second cycle. That gives roughly 119 steps of one
     * spoke each, about 84 ms apart.
     */
    public final android.animation.ValueAnimator valueAnimator = android.animation.ValueAnimator.ofInt(30, 3600);

    {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffaaaaaa);
        valueAnimator.setDuration(10000);
        // A null interpolator makes ValueAnimator interpolate linearly, so the steps come at an
        // even pace.
        valueAnimator.setInterpolator(null);
        valueAnimator.setRepeatCount(android.animation.ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(android.animation.ValueAnimator.RESTART);
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // Integer division drops to the step below. For example, a value of 95 gives a
            // rotation of 90.
            rotation = 30 * (value / 30);
            invalidateSelf();
        });
    }

    @Override
    public void start() {
        // The check stops a second start from restarting the cycle at 30.
        if (!valueAnimator.isRunning()) {
            valueAnimator.start();
        }
    }

    @Override
    public void stop() {
        if (valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return valueAnimator.isRunning();
    }

    public void setAnimating(boolean running) {
        if (running) {
            start();
        } else {
            stop();
        }
    }

    /** Twelve spokes fading round the centre, turned by the running rotation. */
    @Override
    public void draw(Canvas canvas) {
        android.graphics.Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Each spoke is a rounded bar 5r long and 2r thick at the right edge, centred vertically.
        // For width 220, r is 10 and the bar spans x 170 to 220. The floor of 1 keeps tiny bounds
        // drawable.
        float r = Math.max(1f, width / 22f);
        path.reset();
        path.addRoundRect(new android.graphics.RectF(width - r * 5, height / 2f - r, width, height / 2f + r),
                r, r, android.graphics.Path.Direction.CW);
        canvas.save();
        // The path is built from 0,0, so the canvas is moved to the bounds' origin before drawing.
        canvas.translate(bounds.left, bounds.top);
        canvas.rotate(rotation, width / 2f, height / 2f);
        // Spoke i gets alpha·(i+5)/17, from 5/17 to 16/17 of the set alpha. With alpha 255, that
        // runs from 75 for i=0 to 240 for i=11.
        int alpha = paint.getAlpha();
        for (int i = 0; i < 12; i++) {
            paint.setAlpha(alpha * (i + 5) / 17);
            // Rotating 30° before each spoke spreads the twelve spokes over 360°.
            canvas.rotate(30, width / 2f, height / 2f);
            canvas.drawPath(path, paint);
        }
        // The shared paint was changed in the loop, so its alpha is put back for the next draw and
        // for getAlpha callers.
        paint.setAlpha(alpha);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Spokes are drawn partly transparent, so the result is always translucent.
        return android.graphics.PixelFormat.TRANSLUCENT;
    }
}
