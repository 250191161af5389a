/*
 * Adds a 2dp left inset before every item of the lists it decorates, and keeps the other offsets
 * from the superclass call.
 */
package com.ixraro.zzb.livehall.home;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import unnamed.DensityUtil;

public class TagDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = DensityUtil.dp2px(view.getContext(),2.0F);
    }
}
