/*
 * Draws a downward-pointing arrow that fills the drawable's width and height with the inherited
 * paint. The outline path is cached and rebuilt only when the bounds' size changes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public class ArrowDrawable extends DrawableBase {

    public int lastWidth = 0;
    public int lastHeight = 0;
    public Path path = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        if (lastWidth != width || lastHeight != height){
            // The shaft is 30/225 of the width. For width 225, size is 30, j is about 21.2
            // (size·cos45°) and k is about 42.4 (size/cos45°), which place the inner corners of
            // the 45° head edges.
            int size = 30 * width / 225;
            float j = size * 0.70710678118654752440084436210485f;
            float k = size / 0.70710678118654752440084436210485f;
            path.reset();
            // The outline starts at the tip (bottom centre), climbs the left head edge, runs up
            // the shaft's left side, across the top, down the right side and back out the right
            // head edge.
            path.moveTo(width / 2f, height);
            path.lineTo(0, height / 2f);
            path.lineTo(j, height / 2f - j);
            path.lineTo(width / 2f - size / 2f, height - k - size / 2f);
            path.lineTo(width / 2f - size / 2f, 0);

            path.lineTo(width / 2f + size / 2f, 0);
            path.lineTo(width / 2f + size / 2f, height - k - size / 2f);

            path.lineTo(width - j, height / 2f - j);
            path.lineTo(width, height / 2f);
            path.close();
            // Recording the size lets later draws at the same size reuse the path.
            lastWidth = width;
            lastHeight = height;
        }
        canvas.drawPath(path, paint);
    }
}
