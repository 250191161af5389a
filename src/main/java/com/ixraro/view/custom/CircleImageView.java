/*
 * ImageView that recolours a ShapeDrawable background's paint instead of replacing the background,
 * and on API levels below Lollipop grows its measured size by extraPadding on each side.
 */
package com.ixraro.view.custom;

import android.annotation.SuppressLint;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

@SuppressLint("ViewConstructor")
public class CircleImageView extends ImageView {

    public int extraPadding;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Example: measured 40×40 with extraPadding 4 becomes 48×48; on Lollipop and later the
            // measured size is kept.
            super.setMeasuredDimension(getMeasuredWidth() + extraPadding * 2, getMeasuredHeight() + extraPadding * 2);
        }
    }


    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Any other background type ignores the call entirely.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    protected CircleImageView() {
        super(null);
    }
}
