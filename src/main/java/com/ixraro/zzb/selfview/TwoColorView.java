/*
 * Fills the area inside horizontal padding with up to three full-height rectangles: a left block
 * sized by leftRatio, a right block sized by rightRatio, and a middle block between them. A color
 * of 0 skips its block.
 */
package com.ixraro.zzb.selfview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The suppression covers onDraw allocating a Paint and RectFs on every draw.
 */
@SuppressLint("DrawAllocation")
public class TwoColorView  extends View{
    public int padding;
    public int midColor; //中间的颜色
    public int leftColor;
    public int rightColor;
    public float leftRatio;
    public float rightRatio;

    public TwoColorView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With width 300 and padding 10, w = 280; leftRatio 0.25 gives 70 (left block 10..80),
        // rightRatio 0.5 gives 140 (right block 150..290), and the middle block spans 80..150.
        int w = getWidth() - padding * 2;
        int h = getHeight();
        // rightWidth holds the left block's width and leftWidth the right block's width, as the
        // rectangles below use them.
        int rightWidth = (int)(w * leftRatio);
        int leftWidth = (int)(w * rightRatio);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        if (leftColor != 0) {
            paint.setColor(leftColor);
            RectF leftRectf = new RectF(
                    padding, 0, padding + rightWidth, h);
            canvas.drawRect(leftRectf, paint);
        }
        if (midColor != 0) {
            paint.setColor(midColor);
            RectF midRectf = new RectF(
                    padding + rightWidth, 0, getWidth() - padding - leftWidth, h);
            canvas.drawRect(midRectf, paint);
        }

        if (rightColor != 0) {
            paint.setColor(rightColor);
            RectF rightRectf = new RectF(
                    getWidth() - padding - leftWidth, 0, getWidth() - padding, h);
            canvas.drawRect(rightRectf, paint);
        }

    }

    /**
     * Only stores the color; nothing here calls invalidate, so the change appears on the next
     * redraw.
     */
    public void setMidColor(int color) {
        this.midColor = color;
    }
}
