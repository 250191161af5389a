/*
 * A vertical LinearLayoutManager for a picker wheel. On attach it pads the RecyclerView so the
 * first and last items can reach the centre line. After each layout pass it reports the item
 * nearest the centre; when scrolling stops it also smooth-scrolls that item onto centerOffset
 * first. The listener fires only when the centre position changes. All items are assumed to be
 * itemHeight tall.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WheelLayoutManager extends LinearLayoutManager {
    public final int itemHeight;       // 每项高度
    public final int centerOffset;     // 中心区域偏移
    public RecyclerView recyclerView;  // 关联的RecyclerView
    /**
     * Starting at -1 ensures the first valid centre position is reported.
     */
    public int currentPosition = -1;   // 当前中心项位置
    public OnCenterItemChangedListener listener;
    public final int topPadding;
    public final int bottomPadding;

    public interface OnCenterItemChangedListener {
        void onCenterItemChanged(int position);
    }

    public WheelLayoutManager(
            Context context,
            int itemHeight,
            int visibleItems
    ) {
        super(context);
        this.itemHeight = itemHeight;
        // With itemHeight 40 and visibleItems 5: centerOffset (2 + 0.5) × 40 = 100, topPadding 80
        // and bottomPadding 80. With 4 visible items, bottomPadding drops to 40.
        this.centerOffset = (int)((visibleItems/2 + 0.5f) * itemHeight);
        this.topPadding = (visibleItems / 2) * itemHeight;
        this.bottomPadding = (visibleItems - visibleItems/2 - 1) * itemHeight;
    }

    public final void alignCenterItem() {
        if (recyclerView == null) return;

        View centerView = findCenterView();
        if (centerView == null) return;

        // A positive offset means the item sits below the centre line, and scrolling by it lifts
        // the content. That scroll ends in an idle state, which calls this again until the item is
        // within 1 px.
        int centerY = (centerView.getTop() + centerView.getBottom()) / 2;
        int offset = centerY - centerOffset;

        if (Math.abs(offset) > 1) {
            recyclerView.smoothScrollBy(0, offset);
        }
    }

    // 寻找中心项
    public View findCenterView() {
        // Picks the child whose centre is closest to centerOffset; on a tie the earlier child is
        // kept.
        int minDelta = Integer.MAX_VALUE;
        View centerView = null;

        for (int j = 0; j < getChildCount(); j++) {
            View child = getChildAt(j);
            if (child == null) continue;

            int centerY = (child.getTop() + child.getBottom()) / 2;
            int delta = Math.abs(centerY - centerOffset);

            if (delta < minDelta) {
                minDelta = delta;
                centerView = child;
            }
        }
        return centerView;
    }

    public int getCenterPosition() {
        View view = findCenterView();
        return view == null ? RecyclerView.NO_POSITION : getPosition(view);
    }

    public int getCenterOffset() {
        return centerOffset;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public final void notifyCenterItemChanged() {
        int newPosition = getCenterPosition();
        if (newPosition != RecyclerView.NO_POSITION &&
                newPosition != currentPosition) {
            currentPosition = newPosition;
            if (listener != null) {
                listener.onCenterItemChanged(newPosition);
            }
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerView = view;
        // clipToPadding is turned off so items stay visible inside the padding. The top and bottom
        // padding set in the layout are replaced.
        view.setClipToPadding(false);
        view.setPadding(
                view.getPaddingLeft(),
                topPadding,
                view.getPaddingRight(),
                bottomPadding
        );
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Checked after every layout, so adapter changes can also report a new centre.
        notifyCenterItemChanged();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            alignCenterItem();
            notifyCenterItemChanged();
        }
    }

    public void setOnCenterItemChangedListener(OnCenterItemChangedListener listener) {
        this.listener = listener;
    }
    public void scrollToCenterPosition(int position) {
        // Offset 0 puts the item right after the top padding: with the numbers above, 80 + 20 =
        // 100, which is exactly centerOffset. The check is posted so it runs after the scroll has
        // been laid out.
        scrollToPositionWithOffset(position, 0);
        if (recyclerView != null) {
            recyclerView.post(this::notifyCenterItemChanged);
        }
    }

}
