/*
 * Image view whose height is measured under the same constraint as its width.
 */
package com.ixraro.zzb.livehall.home;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 专为宽充满 高度等于宽 设计
 */

public class SquareImageView extends AppCompatImageView {


    public SquareImageView(Context context) {
        super(context);
    }



    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec means an exact width of 300 pixels also yields
        // an exact height of 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
