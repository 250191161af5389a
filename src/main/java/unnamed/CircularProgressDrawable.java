package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The refresh header's progress mark: an open ring (270 degrees) in the set colour, drawn in the
 * bounds; the header spins the view that holds it.
 */
public class CircularProgressDrawable extends DrawableBase {

    public final RectF oval = new RectF();

    public CircularProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF999999);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        float stroke = Math.max(1f, size / 10f);
        paint.setStrokeWidth(stroke);
        float half = size / 2f - stroke;
        oval.set(b.exactCenterX() - half, b.exactCenterY() - half, b.exactCenterX() + half, b.exactCenterY() + half);
        canvas.drawArc(oval, -90, 270, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return DimenUtil.dpToPx(20);
    }

    @Override
    public int getIntrinsicHeight() {
        return DimenUtil.dpToPx(20);
    }
}
