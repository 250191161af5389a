/*
 * Clips an image view's drawing to a circle centred in the view, with a radius of half the shorter
 * side, so a non-square view still shows a circle rather than an oval.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose picture is clipped to the largest centred circle. */
public class ImageCircleView extends ImageView {

    public final Path clip = new Path();

    public ImageCircleView(Context context) {
        super(context);
    }

    public ImageCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 200x120 view gives r = 60 centred at (100, 60).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        // The path is reused on every draw, so it is reset to keep old circles from adding up.
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        // save and restore limit the clip to the image drawn by super.onDraw.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
