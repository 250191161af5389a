/*
 * Draws a round close button in up to three layers: an optional ring, an optional filled disc of
 * radius width / 3, and then either centred text or an X. A colour of 0 turns its layer off.
 * setAppearance and setStrokeWidth only store values and do not redraw, so they take effect on the
 * next draw.
 */
package com.ixraro.zzb.selfview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AppUtils;
import unnamed.GlobalState;

@SuppressLint("DrawAllocation")
public class CloseView extends View {

    public String text;
    public int fillColor = 0;
    public int crossColor = 0;
    public int ringColor = 0;
    /**
     * Above 1, the ring is a filled disc ringStrokeWidth pixels wider than the fill disc, and it
     * shows as a band around it. At 1 or less, the ring is drawn as an outline.
     */
    public int ringStrokeWidth = 1; // 默认细环

    public CloseView(Context context) {
        super(context);
    }

    public CloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置填充色、环的颜色、文字和叉叉的颜色
     */
    public void setAppearance(int fillColor, int ringColor, String text, int crossColor) {
        // A colour of 0 skips its layer, so a fully transparent fill or ring is simply not drawn.
        this.fillColor = fillColor;
        this.ringColor = ringColor;
        this.text = text;
        this.crossColor = crossColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF centerRectF = new RectF(0, 0, width, height);

        paint.setTextAlign(Paint.Align.CENTER); // 居中

        // 画环
        if (ringColor != 0) {
            paint.setColor(ringColor);
            if (ringStrokeWidth > 1) {
                paint.setStyle(Paint.Style.FILL);
            } else {
                paint.setStyle(Paint.Style.STROKE);
            }
            paint.setTextSize(ringStrokeWidth);
            // Width 60 and stroke width 4 give a ring radius of 20 + 4 = 24 around a disc of
            // radius 20, leaving a 4 px band.
            canvas.drawCircle(centerRectF.centerX(), centerRectF.centerY(), width / 3 + ringStrokeWidth, paint);
        }

        // 画圆
        paint.setStyle(Paint.Style.STROKE);
        // Text is five eighths of the view height in integer pixels: a height of 48 gives 30.
        paint.setTextSize(height * 5 / 8);
        if (fillColor != 0) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerRectF.centerX(), centerRectF.centerY(), width / 3, paint);
        }

        // Non-blank text takes the place of the X and is drawn in crossColor.
        if (AppUtils.isNotBlank(text)) {
            paint.setColor(crossColor);
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centres the text vertically from its font metrics. Height 48, fm.top -32 and
            // fm.bottom 8 give (48 - 8 + 32) / 2 = 36.
            int baseline = (int) (centerRectF.bottom + centerRectF.top - fm.bottom - fm.top) / 2;
            canvas.drawText(text, centerRectF.centerX(), baseline, paint);
        } else if (crossColor != 0) {
            // 画叉叉
            paint.setColor(crossColor);
            paint.setStrokeWidth(5);
            // Half the length of each arm of the X: the width in density-independent units,
            // halved. Width 90 at density 3 gives 15, so the X spans 30 px.
            int wh = (int) (width / GlobalState.displayMetrics.density) / 2;
            canvas.drawLine(centerRectF.centerX() - wh, centerRectF.centerY() - wh, centerRectF.centerX() + wh,
                    centerRectF.centerY() + wh, paint);
            canvas.drawLine(centerRectF.centerX() + wh, centerRectF.centerY() - wh, centerRectF.centerX() - wh,
                    centerRectF.centerY() + wh, paint);
        }
    }

    /**
     * Sets the ring width used by onDraw, not the paint's stroke width.
     */
    public void setStrokeWidth(int width) {
        ringStrokeWidth = width;
    }
}
