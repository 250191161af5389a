/*
 * A ListView whose scroll-listener and load-more setters accept their argument and do nothing with
 * it.
 */
package com.ixraro.zzb.selfview;

import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListView extends ListView {

    protected LoadMoreListView() {
        super(null);
    }

    // Scroll listeners set from outside are ignored
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener mOnScrollListener) {

    }

    /**
     * The listener is dropped; OnLoadMoreListener declares no methods.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener l) {

    }

    public interface OnLoadMoreListener {
    }
}
