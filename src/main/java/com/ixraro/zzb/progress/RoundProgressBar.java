/*
 * Draws a filled or stroked arc over the normal TextView content, with the arc's sweep set to
 * progress / max of a full circle starting at startAngle. onSizeChanged picks the stroke width and
 * fills bounds from the new size, and onDraw uses both. setProgress keeps progress within 0 to max
 * and asks for a redraw.
 */
package com.ixraro.zzb.progress;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

public class RoundProgressBar extends TextView {
    public Paint paint;
    public int max;
    public int progress;
    public boolean useCenter;
    public RectF bounds;
    public int insetBounds;
    public int startAngle;
    public int strokeWidth;

    public synchronized float getMax()
    {
        return max;
    }
    public synchronized float getProgress()
    {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Example: progress 25 of max 100 gives 90 degrees. max must be nonzero for the sweep to
        // be finite.
        float currentProgress = (float) progress / max * 360.0F;

        canvas.drawArc(bounds, this.startAngle, currentProgress, useCenter, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        float size = 0.0F;
        // Stroke width and the width-scaled inset grow by bands of 100 px of width. For example, w
        // = 450 gives an inset of 11.7 and a stroke of 6.
        if (w<300)
        {
            size = w * 0.015F;
            strokeWidth = 3;
        }
        else if ((w>=300)&&(w<400))
        {
            size = w * 0.026F;
            strokeWidth=4;
        }
        else if ((w>=400)&&(w<500))
        {
            size = w * 0.026F;
            strokeWidth = 6;
        }
        else if ((w>=500)&&(w<600))
        {
            size = w * 0.028F;
            strokeWidth = 7;
        }
        else if ((w>=600)&&(w<700))
        {
            size = w * 0.03F;
            strokeWidth = 9;
        }
        else if ((w>=700)&&(w<800))
        {
            size = w * 0.032F;
            strokeWidth = 10;
        }
        else if ((w>=800)&&(w<900))
        {
            size = w * 0.033F;
            strokeWidth = 12;
        }
        else
        {
            size = w * 0.036F;
            strokeWidth = 14;
        }

        paint.setStrokeWidth(strokeWidth);

        // A nonzero insetBounds uses the width-scaled inset. Otherwise the padding plus half the
        // stroke keeps the whole stroke inside the view, for example a stroke of 6 adds 3 on each
        // side.
        if(insetBounds != 0) {
            bounds.set(size, size, w-size, h-size);
        }
        else {
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            bounds.set(paddingLeft+(strokeWidth / 2),
                    paddingTop+(strokeWidth / 2),
                    w-paddingRight-(strokeWidth / 2),
                    h-paddingBottom-(strokeWidth / 2));
        }
    }

    /**
     * Out-of-range values are clamped, -5 to 0 and max + 1 to max, and invalidate schedules onDraw
     * with the new sweep.
     */
    public synchronized void setProgress(int progress)
    {
        this.progress = progress;

        if(this.progress < 0) {
            this.progress = 0;
        }

        if(this.progress > this.max) {
            this.progress = this.max;
        }

        this.invalidate();
    }

    protected RoundProgressBar()
    {
        super(null);

    }
}
