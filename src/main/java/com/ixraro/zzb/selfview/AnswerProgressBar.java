/*
 * Draws a progress bar with a rounded outline and a fill whose length follows progress on a 0 to
 * 100 scale. onMeasure sets cornerRadius to half the measured height. onDraw first strokes the
 * outline, then picks one fill shape by where progress falls against the end caps: a partial cap,
 * the full left cap, a cap plus a rectangle, a rounded rectangle, or a full bar. Callers assign
 * the public fields directly, and onDraw reads paint, the colours and progress each time it draws.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带圆角的进度条
 */
public class AnswerProgressBar extends View {
    public Paint paint;
    public int progress;//进度
    /**
     * Set on every measure to half the measured height, so each end of the outline is a full
     * semicircle.
     */
    public float cornerRadius;
    public int fillColor;
    public int strokeColor;

    public AnswerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(strokeColor);//设置颜色
        paint.setStrokeWidth(2);//设置描边宽度
        paint.setStyle(Paint.Style.STROKE);//设置无填充
        RectF rect = new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        //画圆角矩形
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        if (progress > 0) {
            // rad is the diameter of the end caps, as a percentage of the width. Width 400 and
            // height 40 give cornerRadius 20 and rad 10, so the left cap spans progress 0 to 10. The %
            // 100 keeps rad below 100.
            int rad = (int) (cornerRadius * 200 / this.getMeasuredWidth()) % 100;
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            // With rad 10 the branches split progress like this: 1 to 9 goes to the final else, 10
            // draws only the left cap, 11 to 95 takes this branch, 96 to 99 draws a rounded
            // rectangle and 100 or more fills the bar.
            if (progress > rad && progress <= 100 - rad / 2) {//进度超过左端圆弧，且未到右端圆弧
                RectF rectf2 = new RectF(0, 0, this.getMeasuredWidth() * rad / 100.0F, this.getMeasuredHeight());//盛放半圆的边界矩阵
                //画半圆
                canvas.drawArc(rectf2, 90, 180, true, paint);
                //画矩形
                RectF rectf3 = new RectF(this.getMeasuredWidth() * progress
                        / 100.0F, 0, this.getMeasuredWidth() * rad / 200.0F, this.getMeasuredHeight());//盛放矩形的边界矩阵
                canvas.drawRect(rectf3, paint);
            } else if (progress == rad) {//进度正好到左端圆弧,画半圆弧即可
                RectF rectf2 = new RectF(0, 0, this.getMeasuredWidth() * rad / 100.0F, this.getMeasuredHeight());//盛放半圆的边界矩阵
                //画半圆
                canvas.drawArc(rectf2, 90, 180, false, paint);
            } else if (progress > 100 - rad / 2 && progress < 100) {//进度进入右端圆弧,画圆角矩形
                RectF rectf1 = new RectF(0, 0, this.getMeasuredWidth() * progress
                        / 100.0F, this.getMeasuredHeight());//盛放圆角矩形的边界矩阵
                canvas.drawRoundRect(rectf1, cornerRadius, cornerRadius, paint);
            } else if (progress >= 100) {//满格
                RectF rectf1 = new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());//盛放圆角矩形的边界矩阵
                canvas.drawRoundRect(rectf1, cornerRadius, cornerRadius, paint);
            } else {//画圆弧
                // Reached only when progress is between 1 and rad - 1, so rad is at least 2 and
                // the divisions by rad * 4 never divide by zero. Height 40, width 400, rad 10 and
                // progress 5 give the box 0, 5, 20, 35 in integer arithmetic, a smaller half-disc
                // that grows towards the full cap.
                RectF rectf2 = new RectF(0, this.getMeasuredHeight() * (rad - progress) / (rad * 4), this.getMeasuredWidth() * progress / 100, this.getMeasuredHeight() * (rad * 3 + progress) / (rad * 4));//盛放圆弧的边界矩阵
                canvas.drawArc(rectf2, 90, 180, true, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer halving, so a height of 41 gives a radius of 20.
        cornerRadius = this.getMeasuredHeight() / 2;
    }

}
