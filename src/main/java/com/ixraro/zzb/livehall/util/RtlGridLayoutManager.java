/*
 * Grid layout manager that lays its items out right-to-left regardless of the layout direction of
 * the device or the view.
 */
package com.ixraro.zzb.livehall.util;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import android.util.AttributeSet;

public class RtlGridLayoutManager extends GridLayoutManager {

    public RtlGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RtlGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean isLayoutRTL() {
        // Returning true unconditionally mirrors the grid, so the first span sits at the right
        // edge.
        return true;
    }
}
