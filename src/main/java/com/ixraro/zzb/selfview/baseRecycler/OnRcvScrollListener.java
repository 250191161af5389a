/*
 * Tracks how far a RecyclerView has scrolled and calls a load-more hook when scrolling stops at
 * the end of the list. onScrolled works out the layout manager kind once and caches it. On every
 * scroll event it stores the highest visible adapter position in lastVisibleItem.
 * onScrollStateChanged later compares that stored value with the item count. Subclasses override
 * onLoadMore to fetch more items; the loadMoreEnabled flag is only stored and exposed through its
 * getter and setter.
 */
package com.ixraro.zzb.selfview.baseRecycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * @描述 监听器，监听RecyclerView滑动
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Last state passed to onScrollStateChanged, one of the RecyclerView SCROLL_STATE_ constants;
     * the initial 0 equals SCROLL_STATE_IDLE.
     */
    public int scrollState = 0;
    /**
     * Highest visible adapter position from the latest onScrolled call; it stays 0 until the first
     * scroll event.
     */
    public int lastVisibleItem;
    /**
     * Per-span buffer for StaggeredGridLayoutManager, allocated once with the span count and
     * reused on every later scroll.
     */
    public int[] lastPositions;
    public boolean loadMoreEnabled = false;
    public LAYOUT_MANAGER_TYPE layoutManagerType;

    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    /**
     * 滚动状态改变
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int totalItemCount = layoutManager.getItemCount();
        int visibleItemCount = layoutManager.getChildCount();
        // Fires only when idle, with at least one child laid out and the last visible position at
        // the final index: with 20 items, lastVisibleItem 19 passes because 19 >= 19.
        if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisibleItem >= totalItemCount - 1) {
            onLoadMore();
        }
    }

    /**
     * 滚动中
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The kind is resolved on the first scroll and kept for the life of this listener, so the
        // instanceof checks run once; any other manager type throws here.
        if (layoutManagerType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LINEAR:
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GRID:
                lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // Staggered spans end at different positions, so the largest value across all
                // spans counts as the last visible item.
                lastVisibleItem = findMax(lastPositions);
                break;
        }
    }

    /**
     * 找最大值
     */
    public final int findMax(int[] lastPositions) {
        // Expects a non-empty array, because element 0 seeds the maximum; for {7, 9, 8} the loop
        // returns 9.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public boolean isLoadMoreEnabled() {
        return this.loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean flag) {
        this.loadMoreEnabled = flag;
    }

    /**
     * 加载更多
     */
    public void onLoadMore() {
    }
}
