package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class ProgressDrawable extends Drawable implements Animatable {

    static {
        // Instances are built only at class initialization and discarded, so loading this class
        // requires both interpolator classes to be present.
        new LinearInterpolator();
        new FastOutSlowInInterpolator();
    }

    @Override
    public void start() {
        throw null;
    }

    @Override
    public void stop() {
        throw null;
    }

    @Override
    public boolean isRunning() {
        throw null;
    }

    public void setAnimating(boolean running) {
        throw null;
    }

    @Override
    public void draw(Canvas canvas) {
        throw null;
    }

    @Override
    public void setAlpha(int alpha) {
        throw null;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        throw null;
    }

    @Override
    public int getOpacity() {
        throw null;
    }
}
