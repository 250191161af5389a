/*
 * Draws one dot per page, evenly spaced and centred, with the dot at index current drawn in the
 * darker paint. The owner keeps count and current up to date through the setters, and each setter
 * redraws.
 */
package com.sohu.changyou.bbs.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow 的页码圆点：当前页为实心圆，其余为灰色圆
 */
public class CircleFlowIndicator extends View {

    public int count;
    public int current;
    public float radius;
    public final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp; at density 2.0 the radius is 6px.
        radius = 3 * context.getResources().getDisplayMetrics().density;
        activePaint.setColor(Color.DKGRAY);
        inactivePaint.setColor(Color.LTGRAY);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes four radii, its diameter plus a gap of the same size. With count 3 and a
        // 6px radius the wanted width is 72px plus padding.
        int width = (int) (count * radius * 4 + getPaddingLeft() + getPaddingRight());
        // The extra pixel keeps rounding from cutting off the bottom of the dots.
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn for zero or one page.
        if (count <= 1) {
            return;
        }
        float spacing = radius * 4;
        // Centres the row of dot centres. With a width of 72, a spacing of 24 and 3 dots, left is
        // 12 and the centres are at 12, 36 and 60.
        float left = (getWidth() - spacing * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // If current is outside 0..count-1, every dot is drawn gray.
            canvas.drawCircle(left + i * spacing, cy, radius, i == current ? activePaint : inactivePaint);
        }
    }
}
