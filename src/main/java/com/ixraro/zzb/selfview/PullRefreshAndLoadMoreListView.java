package com.ixraro.zzb.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.zzb.R;

/**
 * List that shows a footer and asks for more data when scrolled to the end.
 */
public class PullRefreshAndLoadMoreListView extends PullToRefreshListView {
    public int scrollState;
    public View footerView;
    public TextView loadMoreText;
    public ProgressBar progressBar;
    public boolean loadingMore;
    /** Cleared by setNoMoreData(true), until setNoMoreData(false). */
    public boolean canLoadMore = true;
    /** Raw Y of the last touch-down on a row (RelativeLayoutInList reports it). */
    public int downRawY;
    public OnLoadMoreListener loadMoreListener;
    public OnScrollListener userScrollListener;

    public PullRefreshAndLoadMoreListView(Context context) {
        super(context);
        initFooter(context);
    }

    public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    /**
     * This listener is always installed. A listener passed to setOnScrollListener only receives
     * forwarded callbacks.
     */
    public OnScrollListener internalScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            PullRefreshAndLoadMoreListView.this.scrollState = scrollState;
            if (userScrollListener != null)
                userScrollListener.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (userScrollListener != null)
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // When every row fits on screen, the footer is hidden and no load is triggered.
            if (visibleItemCount == totalItemCount) {
                updateFooter(true);
            } else {
                if (!loadingMore && canLoadMore) {
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        // Reaching the end while idle does not load, so only an active scroll
                        // triggers it. loadingMore stays set until finishLoadMore, which blocks
                        // repeat calls.
                        if (scrollState == SCROLL_STATE_IDLE)
                            return;
                        showLoadingFooter();
                        loadingMore = true;

                        if (loadMoreListener != null)
                            loadMoreListener.onLoadMore();
                    }
                }
            }
        }
    };

    public final void initFooter(Context context) {
        footerView = View.inflate(context, R.layout.layout_listview_footer, null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.load_more_pb);
        loadMoreText = (TextView) footerView.findViewById(R.id.load_more_tv);
        addFooterView(footerView);
        updateFooter(true);
        // Calls super because this class's override only stores the user listener.
        super.setOnScrollListener(internalScrollListener);
    }

    /**
     * With hide false, the footer's visibility is left as it was. The progress bar is hidden, the
     * end-of-list text is shown and canLoadMore is cleared.
     */
    public final void updateFooter(boolean hide) {
        if (hide) {
            footerView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            loadMoreText.setText("已加载全部");
            canLoadMore = false;
        }
    }

    public final void showLoadingFooter() {
        footerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadMoreText.setText("正在获取更多……");
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.userScrollListener = scrollListener;
    }

    /**
     * Passing true hides the footer. Passing false keeps it with the end-of-list text.
     */
    public void finishLoadMore(boolean noMore) {
        loadingMore = false;
        updateFooter(noMore);
        // Its callers answer a load past the last page themselves, so only setNoMoreData stops it.
        canLoadMore = true;
    }

    /** true: the last page is in, the footer shows the end-of-list text; false: more pages can be loaded. */
    public void setNoMoreData(boolean noMore) {
        loadingMore = false;
        if (noMore) {
            updateFooter(false);
        } else {
            canLoadMore = true;
            updateFooter(true);
        }
    }

    public static interface OnLoadMoreListener {
        void onLoadMore();
    }
}
