/*
 * A RelativeLayout that keeps a map of view groups by id and a list of open ids next to its child
 * views. reset empties all three together.
 */
package com.ixraro.zzb.livehall.agora.ui;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

public class VideoGridContainer extends RelativeLayout {
    public SparseArray<ViewGroup> viewGroups;
    public List<Integer> openIds;

    public final void reset() {
        removeAllViews();
        viewGroups.clear();
        openIds.clear();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching from the window runs reset. Children and both collections are cleared, so
        // nothing from an earlier attachment carries over.
        reset();
    }

    protected VideoGridContainer() {
        super(null);
    }
}
