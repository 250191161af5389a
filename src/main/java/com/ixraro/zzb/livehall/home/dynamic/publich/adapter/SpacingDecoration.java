/*
 * Splits each horizontal gap between the two neighbouring cells, so every cell in a row gives up
 * the same total width, and adds a top gap on every row except the first.
 */
package com.ixraro.zzb.livehall.home.dynamic.publich.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps (px) between the cells of a grid with spanCount columns; no gap at the outer edges.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;
    public final int spacing;

    public SpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed can report a negative position, and it gets no offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Example with spanCount 3 and spacing 12: the columns get left/right offsets of 0/8, 4/4
        // and 8/0, so each gap is 12 and each cell loses 8.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
