/*
 * Draws a pill-shaped progress bar: a full-size rounded background, then a left-anchored fill
 * proportional to progress with its percentage drawn inside the fill's right end. Colors are
 * public fields set by the caller; setProgress clamps and schedules a redraw, and onMeasure
 * derives the corner radius.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class RoundedRectProgressBar extends View {
    public Paint paint;
    public int progress;
    public int backgroundColor;
    public int progressColor;
    public float cornerRadius;
    public int textColor;

    public RoundedRectProgressBar(Context context) {
        super(context);
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        RectF background = new RectF(
                0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(background, cornerRadius, cornerRadius, paint);

        // At 10% or less only the background is drawn, with no fill or label.
        if(progress > 10){
            paint.setColor(progressColor);
            paint.setStyle(Paint.Style.FILL);
            RectF rect = new RectF(
                    0, 0, getMeasuredWidth() * progress / 100f, getMeasuredHeight());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

            paint.setColor(textColor);
            // The text height is the bar height divided by 1.2, about 83% of it.
            paint.setTextSize(getMeasuredHeight() / 1.2f);
            String progressNum = progress+"%";
            // The text ends 10 px left of the fill's edge; the y value centers the text vertically
            // because ascent is negative.
            canvas.drawText(progressNum,
                    getMeasuredWidth() * progress / 100 - paint.measureText(progressNum) - 10,
                    getMeasuredHeight() / 2f - paint.getFontMetrics().ascent/ 2
                            - paint.getFontMetrics().descent / 2, paint);
        }
    }

    public void setProgress(int progress){
        // Values are clamped into 0..100; postInvalidate can be called from a non-UI thread.
        if(progress > 100){
            progress = 100;
        } else if(progress < 0){
            progress = 0;
        }
        this.progress = progress;
        postInvalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half the height rounds the ends fully; integer division makes a 25 px height give 12.
        cornerRadius = getMeasuredHeight() / 2;
    }
}
