/*
 * Adds explicit refresh control to a pull-to-refresh list base. refresh() scrolls to the top and
 * enters REFRESHING, and both completion calls pick NO_MORE or ORIGNAL from noMore before updating
 * the header.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可下拉刷新的列表：刷新完成后调用 onRefreshComplete 收起头部
 */
public class PullToRefreshListView extends PullToRefreshListViewWithoutFeel {

    /** 本次触摸按下时的 y 坐标 */
    public int startY;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 主动进入刷新状态并通知监听者 */
    public void refresh() {
        // The list jumps to its first item before the state changes.
        setSelection(0);
        state = State.REFRESHING;
        updateHeaderState();
    }

    /** 刷新结束，头部回到初始状态 */
    public void onRefreshComplete() {
        // For example, after onLoadMoreComplete(false) has passed true to setNoMore, this picks
        // NO_MORE when noMore is set.
        state = noMore ? State.NO_MORE : State.ORIGNAL;
        updateHeaderState();
    }

    /** 加载更多结束；hasMore 为 false 时显示已加载全部 */
    public void onLoadMoreComplete(boolean hasMore) {
        setNoMore(!hasMore);
        onRefreshComplete();
    }
}
