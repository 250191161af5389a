/*
 * Adds a 10 dp gap below every item in the decorated list, converted to pixels with the item's
 * context; other offsets are left untouched.
 */
package com.ixraro.zzb.cancel;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.DensityUtil2;

public class CancelDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = DensityUtil2.dp2px(view.getContext(), 10f);
    }
}
