/*
 * Adds gaps between the cells of the publish grid. Every cell gets spacing below it and to its
 * right, except the last cell in each row.
 */
package com.ixraro.zzb.livehall.home.dynamic;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

//发布页九宫格布局分割线
public class PublishDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;

    public PublishDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        final int itemPostion = parent.getChildLayoutPosition(view);
        outRect.bottom = spacing;
        // With spanCount 3, positions 2, 5 and 8 end their rows and get no right gap.
        if ((itemPostion + 1) % spanCount == 0) {
            outRect.right = 0;
        } else {
            outRect.right = spacing;
        }
    }
}
