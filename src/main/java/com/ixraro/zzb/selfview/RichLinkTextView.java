/*
 * A View that draws one orange label prefix (in comment mode: label, name and sub-label) followed
 * by gray text, wrapping the text across lines. Wrapping is estimated from an average-character
 * ratio, not measured per character. onMeasure must run first: measureWidth stores viewWidth, and
 * measureHeight then uses it to set lineCount, which onDraw reads to decide how many lines to
 * draw. label and text, plus nameText and subLabel in comment mode, must be non-null before
 * measuring, because they are concatenated and measured.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.ixraro.zzb.R;

public class RichLinkTextView extends View {
    public Paint paint;
    public String text;
    /**
     * The first baseline is at 48 px and each further line sits 48 px lower.
     */
    public int lineHeight; //行高
    public int viewWidth; //整个View的宽度
    public String label; //标签
    public String nameText; //name
    public  boolean isComment; //是否是留言
    public String subLabel;
    public int firstLineIndent;
    public int otherLineIndent;
    /**
     * Set only when the height spec is not EXACTLY; otherwise it stays 0 and onDraw draws just the
     * first line.
     */
    public int lineCount;

    public RichLinkTextView(Context context) {
        super(context);
        init();
    }

    private void init(){
        paint = new Paint();
        lineHeight = 48;
    }


    /**
     * 获取标签栏目的宽度
     */
    public final float measureLabelWidth(Paint paint){
        if (isComment) {
            // Comment mode adds two spaces and a full-width colon; onDraw subtracts this width to
            // find room on the first line.
            return  paint.measureText(label + subLabel + nameText + "  ：");
        } else {

            return paint.measureText(label + "：");
        }
    }


    /**
     * 获得文字的宽度
     */
    public final float measureTextWidth(Paint paint){
        return paint.measureText(text);
    }


    /**
     * 获取标签栏目加上文字的总宽度
     */
    public final float measureTotalWidth(Paint paint){
        if (isComment) {
            return paint.measureText(label + subLabel + nameText
                    + text + "  ：");
        } else {

            return paint.measureText(label + text + "：");
        }
    }

    public int getIu1() {
        return firstLineIndent;
    }

    public void setIu1(int firstLineIndent) { this.firstLineIndent = firstLineIndent; }

    public int getIu2() { return otherLineIndent; }

    public void setIu2(int otherLineIndent) { this.otherLineIndent = otherLineIndent; }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getU1() {
        return label;
    }

    public void setU1(String newLabel) {
        // Text longer than 10 characters becomes its first 8 plus "...", so a 12-character label
        // shows 11 characters, while exactly 10 is kept; a null argument throws
        // NullPointerException.
        if(newLabel.length() > 10){
            newLabel = newLabel.substring(0, 8) + "...";
        }
        this.label = newLabel;
    }

    public String getU2() {
        return subLabel;
    }

    public void setU2(String subLabel) {
        String newLabel = subLabel;
        if(newLabel.length() > 10){
            newLabel = newLabel.substring(0, 8) + "...";
        }
        this.subLabel = newLabel;
    }

    public void setComment(boolean isComment) {
        this.isComment = isComment;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor("#00000000"));
        int allWidth = getWidth();
        // This text size must match the one in measureHeight, or the line count will not fit the
        // drawing.
        paint.setTextSize(40);
        paint.setFakeBoldText(false);
        paint.setColor(getResources().getColor(R.color.graytitle));
        measureTotalWidth(paint);
        // Estimated characters per full line, assuming equal widths: width 600, text 1200 px wide
        // with 60 characters gives 30.
        float lineChar = allWidth / measureTextWidth(paint) * text.length();
        // With a 200 px label, (600 - 200) / 1200 × 60 = 20 characters fit on the first line; the
        // value is then clamped to [0, length].
        float firstLineChar = (allWidth - measureLabelWidth(paint)) / measureTextWidth(paint) * text.length();
        if(firstLineChar > text.length()){
            firstLineChar = text.length();
        }
        if(firstLineChar < 0){
            firstLineChar = 0;
        }
        String line = text.substring(0, (int)firstLineChar);
        if (isComment) {
            paint.setColor(getResources().getColor(R.color.new_color_orange));
            float start = 0;
            canvas.drawText(label + " ", start, lineHeight, paint);
            // Each piece advances x by its measured width, truncated to whole pixels.
            start = (int) (start + paint.measureText(label + " "));

            paint.setColor(getResources().getColor(R.color.graytitle));
            canvas.drawText(nameText, start, lineHeight, paint);
            start = (int) (start + paint.measureText(nameText + " "));

            paint.setColor(getResources().getColor(R.color.new_color_orange));
            canvas.drawText(subLabel, start, lineHeight, paint);
            start = (int) (start + paint.measureText(subLabel));

            paint.setColor(getResources().getColor(R.color.graytitle));
            canvas.drawText("：", start, lineHeight, paint);
            start = (int) (start + paint.measureText("："));
            canvas.drawText(line, start, lineHeight, paint);
        } else {

            paint.setColor(getResources().getColor(R.color.new_color_orange));
            float start = 0;
            canvas.drawText(label + "：", start, lineHeight, paint);
            start = (int) (start + paint.measureText(label + "："));

            paint.setColor(getResources().getColor(R.color.graytitle));
            canvas.drawText(line, start, lineHeight, paint);
        }

        // i is the end index of the second line and top its start; the loop draws lineCount - 2
        // further lines at y = 96, 144, and so on, clamping i to the text length.
        int i = (int) lineChar + (int) firstLineChar;
        int top = (int) firstLineChar;
        int y = lineHeight * 2;
        for (int j = 2; j < lineCount; j++) {
            if (i > text.length()) {
                i = text.length();
            }
            line = text.substring(top, i);
            canvas.drawText(line, 0, y, paint);
            top = i;
            i += (int)lineChar;
            y += lineHeight;
        }

        // The reset clears size and color, which onDraw and measureHeight set again before using
        // the paint.
        paint.reset();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width must be measured first because measureHeight divides by viewWidth.
        widthMeasureSpec = measureWidth(widthMeasureSpec);
        heightMeasureSpec = measureHeight(heightMeasureSpec);

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public final int measureWidth(int measureSpec){
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // The spec size is used for every mode, so the view always takes the full offered width.
        viewWidth = specSize;
        return viewWidth;
    }

    public final int measureHeight(int measureSpec){
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        //下边文字的长度是带着label的
        if(specMode !=  MeasureSpec.EXACTLY){
            paint.setTextSize(40);
            // A total of 1500 px at width 600 gives 1500 / 600 + 2 = 4 lines, so the height is 4 ×
            // 48 - 48 + 10 = 154, enough for three baselines plus 10 px.
            lineCount = (int)measureTotalWidth(paint)/viewWidth + 2; //计算一共需要多少行，至少得2行
            specSize = lineCount * lineHeight - lineHeight + 10;
        }
        return specSize;
    }
}
