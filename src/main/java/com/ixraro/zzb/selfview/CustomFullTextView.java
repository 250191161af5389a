/*
 * Shows text folded to four lines and ending in a clickable "...全文" tail. After each layout, if
 * the text needs more than four lines while collapsed, it is cut near the end of the fourth line.
 * The text is then rebuilt with the tail coloured and clickable, and a tap on the tail goes to the
 * listener set through setOnClickListener2. setCollapsed switches the line limit between four and
 * unlimited.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class CustomFullTextView extends AppCompatTextView {
    public boolean collapsed = true; //判断当前收齐还是展开，true则为收起
    /**
     * Reused for every rewrite and cleared before it is filled again.
     */
    public SpannableStringBuilder builder;
    public ForegroundColorSpan linkSpan;
    private ClickableSpan clickSpan;

    public OnClickListener expandListener;

    public CustomFullTextView(Context context) {
        this(context, null);
    }

    public CustomFullTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        if (collapsed) {
            // Four matches the line count that onLayout checks before shortening the text.
            setMaxLines(4);
        } else {
            setMaxLines(Integer.MAX_VALUE);
        }
    }

    public void initView() {
        builder = new SpannableStringBuilder();
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the tail would
        // not respond.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public CustomFullTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clickSpan = new ClickableSpan() {   //浅色文字的点击方法
            @Override
            public void onClick(@NonNull View widget) {
                if (expandListener != null) {
                    expandListener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                // A transparent highlight keeps the tail from showing a selection colour when it
                // is pressed.
                setHighlightColor(Color.TRANSPARENT);   //选中效果
            }
        };
        linkSpan = new ForegroundColorSpan(Color.parseColor("#576B95"));
        initView();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //此处可以获取layout对象，所以在此处对TextView中的文字做变更
        if (getLayout().getLineCount() > 4 && collapsed) { //collapsed != false 主要是防止后续变回去的操作
            // getLineVisibleEnd(3) is the end offset of the fourth line, counting from 0. Stepping
            // back five characters leaves room for the five-character tail. Example: a line end of
            // 120 gives textEnd 115, and the spans cover offsets 115 to 120.
            int lineEndIndex = getLayout().getLineVisibleEnd(3);
            //最后一行的前两个文字下标
            int spanStart = lineEndIndex - 2 - 3;
            int textEnd = spanStart > 0 ? spanStart : lineEndIndex;
            String text = String.valueOf(getText().subSequence(0, textEnd));
            builder.clear();
            builder.append(text).append("...").append("全文");
            builder.setSpan(linkSpan, textEnd, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(clickSpan, textEnd, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // After this the view holds only the shortened text plus the tail.
            setText(builder);
        }
    }

    public void setOnClickListener2(OnClickListener e) {
        // Kept apart from the view's normal click listener; only the tail span calls it.
        this.expandListener = e;
    }
}
