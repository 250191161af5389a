/*
 * Draws one line of user text followed by a gender icon and, when BitUtils.isFlagSet accepts
 * certFlag, a certification icon, all sized from the view's measured height. setUserInfo stores
 * the values and requests a redraw. onMeasure picks the height, and onDraw takes the text size and
 * icon size from it.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.ixraro.zzb.R;

import unnamed.BitUtils;

public class UserInfoTextView extends View {
    public String text = "你是玩家么abcdefg";
    public String gender = "0";
    public int certFlag = 0;
    /**
     * Holds a color resource id that onDraw resolves through getResources().getColor, not a color
     * value.
     */
    public int textColor = R.color.black;

    public void setUserInfo(String strText, int textColor, String gender, int certFlag, int dispTextLength) {
        this.textColor = textColor;
        this.gender = gender;
        this.certFlag = certFlag;
        // Truncation needs dispTextLength above 0 and the text longer than both 13 and
        // dispTextLength. Example: a 20-character text with dispTextLength 10 becomes its first 10
        // characters plus "..."; a 12-character text is never cut.
        text = dispTextLength > 0 && strText.length() > 13 && strText.length() > dispTextLength ? strText.substring(0, dispTextLength) + "..." : strText;
        postInvalidate();
    }

    public UserInfoTextView(Context context) {
        super(context);
    }

    public UserInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getTextSize() {
        // Text and icons both use six sevenths of the height, so the default height of 55 gives
        // 47.
        return (int) (getMeasuredHeight() * 6.0 / 7);
    }

    private int getImageHeight() { // 图片高度
        return (int) (getMeasuredHeight() * 6.0 / 7);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint textPaint = new Paint();
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(this.getResources().getColor(textColor));
        textPaint.setAntiAlias(true);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The baseline y is the font descent plus the bottom metric scaled by 7/6 and then by 2.3
        // in scaleSize.
        int horizontalOffset = (int) fm.descent + scaleSize((int) fm.bottom * 7 / 6);
        int space = 3; // 文字和图片的间隙
        int image_height = getImageHeight();
        int left = 0;
        int start = left;
        canvas.drawText(text, start, horizontalOffset, textPaint);
        try {
            // Estimates the text width as the GB2312 byte count times half the text size, so a
            // Chinese character counts as a full text size and a Latin letter as half; the icons
            // start 25 pixels after that. An encoding failure lands in the catch and skips all
            // icons.
            float x = text.getBytes("gb2312").length * textPaint.getTextSize() / 2 + start + 25.0F;
            // Gender "1" draws df_boy and "0" draws df_girl; any other value draws no gender icon.
            if ("1".equals(gender)) {
                Bitmap nan = ((BitmapDrawable) getResources().getDrawable(R.drawable.df_boy)).getBitmap();
                canvas.drawBitmap(nan, null, new RectF(x, left, x + image_height, left + image_height), null);
                // The next icon's x advances by half the bitmap's own width plus the gap, not by
                // the drawn size image_height.
                x += nan.getWidth() / 2 + space;
            } else if ("0".equals(gender)) {
                Bitmap nv = ((BitmapDrawable) getResources().getDrawable(R.drawable.df_girl)).getBitmap();
                canvas.drawBitmap(nv, null, new RectF(x, left, x + image_height, left + image_height), null);
                x += nv.getWidth() / 2 + space;
            }
            if (BitUtils.isFlagSet(certFlag, -1)) {
                Bitmap cert = ((BitmapDrawable) getResources().getDrawable(R.drawable.renzhengcard)).getBitmap();
                canvas.drawBitmap(cert, null, new RectF(x, left, x + image_height, left + image_height), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int scaleSize(int size) {
        return (int) (size * 2.3);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width stays as the superclass measured it; only the height is replaced.
        setMeasuredDimension(getMeasuredWidth(), resolveSize(heightMeasureSpec));
    }

    public final int resolveSize(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int desireSize = MeasureSpec.getSize(measureSpec);
        int resultSize;
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                //不指定和最大都使用默认高度
                resultSize = 55;
                break;
            case MeasureSpec.EXACTLY:
                //具体数值则为当前数值
                resultSize = desireSize;
                break;
            default:
                resultSize = 0;
                break;
        }
        return resultSize;
    }
}
