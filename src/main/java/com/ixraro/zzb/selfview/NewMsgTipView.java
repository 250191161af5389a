package com.ixraro.zzb.selfview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Count badge drawn as a rounded pill, or as a plain dot when numVisible is false. Nothing is
 * drawn when num is 0 or less.
 */
@SuppressLint("DrawAllocation")
public class NewMsgTipView extends View {
    public int num = 0;
    public boolean actual;
    public boolean numVisible = true;
    public int strokeColor = Color.TRANSPARENT;
    public int strokeWidth = 2;
    public int color = Color.RED;

    public NewMsgTipView(Context context) {
        this(context, null);
    }

    public NewMsgTipView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public Paint paint;

    public NewMsgTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(strokeWidth);
    }

    public final int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int result = 0;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                String text = "";
                // Counts above 99 show as "99+" unless actual is set, in which case the full
                // number is shown.
                if (num <= 99) {
                    text += num;
                } else if (actual) {
                    text += num;
                } else {
                    text = "99+";
                }
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                result = paddingTop + bounds.height() + paddingBottom
                        + (strokeColor == Color.TRANSPARENT ? 0 : strokeWidth * 2);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = getMinimumHeight() + paddingTop + paddingBottom + (strokeColor == Color.TRANSPARENT ? 0 : strokeWidth * 2);
                break;
        }
        return result;
    }

    public final int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int result = 0;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                String text = "";
                if (num <= 99) {
                    text += num;
                } else if (actual) {
                    // The full count gets two trailing spaces, widening the pill.
                    text += num + "  ";
                } else {
                    text = "99+";
                }
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                result = paddingLeft + bounds.right + paddingRight
                        + (strokeColor == Color.TRANSPARENT ? 0 : strokeWidth);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = getMinimumWidth() + paddingLeft + paddingRight + (strokeColor == Color.TRANSPARENT ? 0 : strokeWidth);
                break;
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num <= 0) return;
        // The border runs from strokeWidth to these edges, and the fill is inset one stroke
        // further inside it.
        int right = getWidth() - strokeWidth * 2;
        int bottom = getHeight() - strokeWidth * 2;
        if (!numVisible) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            // The dot has a radius of a quarter of the height and is centred in the left square of
            // the view.
            canvas.drawCircle(getHeight() / 2, getHeight() / 2, getHeight() / 4, paint);
            return;
        }

        boolean hasStroke = strokeColor != Color.TRANSPARENT;
        if (hasStroke) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            RectF border = new RectF(strokeWidth, strokeWidth, right, bottom);
            // A corner radius of half the bottom edge makes the ends semicircular.
            canvas.drawRoundRect(border, bottom / 2, bottom / 2, paint);
        }
        RectF rect = new RectF(hasStroke ? strokeWidth * 2 : 0, hasStroke ? strokeWidth * 2 : 0,
                right - (hasStroke ? strokeWidth : 0), bottom - (hasStroke ? strokeWidth : 0));

        String text = "";
        if (num <= 99) {
            text += num;
        } else if (actual) {
            text += num;
        } else {
            text = "99+";
        }

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, bottom / 2, bottom / 2, paint);
        paint.setColor(Color.WHITE);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the text vertically. Rect top 4, bottom 30, font top -20, bottom 5:
        // (30+4-5+20)/2 = 24.
        int baseline = (int) (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(text, rect.centerX(), baseline, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);
        if (measureHeight > 0) {
            // Text size follows the height. For example, 34px gives (34-2)*5/8 = 20px. It is set
            // before measureWidth, so the width is measured with the new size.
            paint.setTextSize((measureHeight - 2) * 5 / 8f);
        }
        // The width never falls below the height, so a single digit still gets a round badge.
        setMeasuredDimension(Math.max(measureHeight, measureWidth(widthMeasureSpec)),
                measureHeight);
    }

    /**
     * This setter and the colour and actual setters do not invalidate, so changes appear on the
     * next measure or draw.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getNum() {
        return num;
    }

    /**
     * Switches to dot mode and forces num to 1 so onDraw does not skip drawing. No relayout is
     * requested.
     */
    public void setFillColor(int color) {
        this.color = color;
        numVisible = false;
        num = 1;
        postInvalidate();
    }

    public void setActual(boolean actual) {
        this.actual = actual;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setNumVisible(boolean visible) {
        this.numVisible = visible;
    }

    /**
     * Relayout is requested because the width depends on the number of digits.
     */
    public void setNum(int num) {
        this.num = num;
        requestLayout();
        this.postInvalidate();
    }

}
