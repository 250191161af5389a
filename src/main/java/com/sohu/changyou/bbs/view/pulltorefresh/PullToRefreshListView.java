/*
 * Wraps a ListView in the pull-to-refresh base, passes adapter and item listeners straight
 * through, and tracks scrolling to report when the end of the list is reached. The list is created
 * with this view as its scroll listener. onScroll records whether the end is in view, and
 * onScrollStateChanged fires OnLastItemVisibleListener once scrolling comes to rest there. Both
 * then forward to the listener given to setOnScrollListener. isReadyForPullStart lets the base
 * start a pull only while the list is empty or shown from its very top.
 */
package com.sohu.changyou.bbs.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView；滚到最后一项时通知 OnLastItemVisibleListener
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    public OnLastItemVisibleListener onLastItemVisibleListener;
    public AbsListView.OnScrollListener onScrollListener;
    /**
     * Set on every onScroll and read when the scroll state changes; it is false for an empty list.
     */
    public boolean lastItemVisible;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        // Registering this view is what keeps lastItemVisible current; another listener put
        // directly on the list would stop both the end-of-list callback and the forwarding.
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    public boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // With no items or no laid-out rows there is nothing to scroll back to, so a pull may
        // start.
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        // The first row must be position 0 with its top at or below the top padding, e.g. padding
        // 8 and top 8 is ready, top -3 is not.
        return list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        getRefreshableView().setOnItemLongClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Stored rather than set on the list, which must keep this view as its listener; calls
        // reach it after this view's own handling.
        onScrollListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    /**
     * 空视图放在列表所在的容器里，列表没有数据时显示
     */
    public void setEmptyView(View emptyView) {
        // A view that already has a parent is only handed to the list and is not added to the
        // wrapper a second time.
        if (emptyView.getParent() == null) {
            refreshableViewWrapper.addView(emptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops at the end, so one fling gives one call rather than one
        // per scroll frame.
        if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && onLastItemVisibleListener != null) {
            onLastItemVisibleListener.onLastItemVisible();
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True once first + visible reaches total - 1, e.g. 10 + 10 with 20 items gives 20 >= 19.
        lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
