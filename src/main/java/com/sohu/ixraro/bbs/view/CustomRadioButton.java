/*
 * Draws a RadioButton whose left compound drawable and text are centred together horizontally, by
 * shifting the canvas before the normal drawing runs. Without a left drawable the button draws as
 * usual.
 */
package com.sohu.ixraro.bbs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 自定义组件。
 * 任务：根据drawableLeft的宽度，把图片和文本整体水平居中绘制。
 * implements：onDraw
 */
public class CustomRadioButton extends RadioButton {

    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {

        Drawable[] drawables = this.getCompoundDrawables();

        if (null != drawables) {
            Drawable drawableLeft = drawables[0];

            if (null != drawableLeft) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                // Body width is text plus icon plus gap; e.g. width 200, text 60, icon 24, padding
                // 6 gives 90, so the canvas moves (200-90)/2 = 55 px right.
                float bodyWidth = textWidth + drawableWidth + drawablePadding;

                //把画布水平平移，使图片和文本整体居中
                canvas.translate((this.getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
