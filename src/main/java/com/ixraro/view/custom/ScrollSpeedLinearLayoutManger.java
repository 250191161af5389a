/*
 * Replaces LinearLayoutManager's smooth scroll with one that runs at an adjustable number of
 * milliseconds per pixel and ends with the target item centred in the list. The inner scroller
 * reads speedFactor from its enclosing manager, so a changed factor applies to scrolls started
 * after the change.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * Milliseconds per pixel, so larger values scroll slower; at 1.5 a 1000-pixel scroll takes
     * about 1.5 seconds.
     */
    public float speedFactor = 1.5f;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        ScrollSpeedSmoothScroller scroller = new ScrollSpeedSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }


    public class ScrollSpeedSmoothScroller extends LinearSmoothScroller {
        public ScrollSpeedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return getSpeedFactor(ScrollSpeedLinearLayoutManger.this);
        }

        @Nullable
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
        }


        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Aligns the item's centre with the list's centre and ignores snapPreference. For box
            // 0–1000 and view 100–300 the result is 500 − 200 = 300 pixels.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    public void resetSpeedFactor() {
        speedFactor = 1.5f;
    }


    public static float getSpeedFactor(ScrollSpeedLinearLayoutManger scrollSpeedLinearLayoutManger) {
        return scrollSpeedLinearLayoutManger.speedFactor;
    }
}
