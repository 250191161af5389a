/*
 * A ScrollView whose fling starts at a quarter of the requested vertical velocity, so flings
 * travel slower and shorter.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可改变滑动速度的scrollView
 */
public class FastScrollview extends ScrollView {
    public FastScrollview(Context context) {
        super(context);
    }

    public FastScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void fling(int velocityY) {
        // Integer division truncates toward zero. Example: 8000 px/s becomes 2000, and -8001
        // becomes -2000.
        super.fling(velocityY / 4);// 降低fling的速度
    }
}
