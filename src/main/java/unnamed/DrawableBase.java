/*
 * Keeps one shared Paint that the color, alpha and color-filter setters change, each then asking
 * for a redraw; subclasses supply draw() and paint their shape with it.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A drawable that draws with one anti-aliased fill paint; subclasses draw their shape with it.
 */
public abstract class DrawableBase extends Drawable {

    public final Paint paint = new Paint();

    public DrawableBase() {
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Starting color, used until setColor replaces it.
        paint.setColor(0xffaaaaaa);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // invalidateSelf asks the drawable's callback to redraw, so the new color shows without
        // the caller touching the view.
        invalidateSelf();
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
        // Reported as translucent whatever the paint's alpha, so a view never assumes this
        // drawable hides what lies beneath it.
        return PixelFormat.TRANSLUCENT;
    }
}
