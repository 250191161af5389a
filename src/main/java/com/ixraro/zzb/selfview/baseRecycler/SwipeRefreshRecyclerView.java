/*
 * Frame that inflates a SwipeRefreshLayout around a WrapRecyclerView and drives paging through the
 * recycler's numeric load type. Pull-to-refresh and load-more both go to one OnRefreshListener2.
 * Load-more fires from the adapter when the last row is bound, or from a tap on the footer after
 * setLoadFailed. Callers need to call setAdapter, then setOnRefreshListener, then pass each page
 * to setData, which replaces or appends rows and sets type 9 for a short page or type 6 for a full
 * one.
 */
package com.ixraro.zzb.selfview.baseRecycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixraro.zzb.R;

import java.util.List;

import unnamed.ListUtil;

public class SwipeRefreshRecyclerView extends FrameLayout {
    public SwipeRefreshLayout swipeRefreshLayout;
    public WrapRecyclerView recyclerView;
    public boolean loadMoreEnabled = true;
    public BaseCommonAdapter adapter;
    public OnRefreshListener2 refreshListener;

    public SwipeRefreshRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SwipeRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        View.inflate(getContext(), R.layout.swipe_refresh_recycler_view, this);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_green, R.color.google_red,
                R.color.google_yellow);

        recyclerView = findViewById(R.id.wrapRecyclerView);
        // The footer has to exist before the null check and the layout params set below.
        recyclerView.initFooterView();

        if (recyclerView.footerView != null) {
            // RecyclerView layout params let the footer sit as a full-width row inside the list.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            recyclerView.footerView.setLayoutParams(lp);
            recyclerView.footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // retry loading the next page after a failed load
                    if (recyclerView.getLoadType() == 12 && refreshListener != null) {
                        recyclerView.setLoadType(3);
                        refreshListener.onLoadMore();
                    }
                }
            });
        }

    }

    public WrapRecyclerView getWrapRecyclerView() {
        return recyclerView;
    }

    /**
     * Collapses the footer to zero height when load-more is off, and otherwise lets it wrap its
     * content. Only setDataWithMode calls this, after a short page, so changing loadMoreEnabled
     * alone does not resize the footer.
     */
    public final void updateFooterHeight() {
        if (recyclerView.footerView == null) {
            return;
        }
        int h = loadMoreEnabled
                ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        if (recyclerView.footerView.getLayoutParams() != null) {
            recyclerView.footerView.getLayoutParams().height = h;
        } else {
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, h);
            recyclerView.footerView.setLayoutParams(lp);
        }
    }

    public void addHeaderView(View view) {
        if (recyclerView != null) {
            recyclerView.addHeaderView(view);
        }
    }

    /**
     * An adapter that is not a BaseCommonAdapter throws ClassCastException here, and null is
     * ignored. A vertical LinearLayoutManager replaces whatever layout manager was set before.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            this.adapter = (BaseCommonAdapter) adapter;
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(
                    new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public int getHeadViewCount() {
        return recyclerView.getHeadersCount();
    }

    @Override
    public void setEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setOnRefreshEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    /**
     * The adapter learns about the listener only if setAdapter ran first. If this is called
     * earlier, automatic load-more stays off, because autoLoadMore returns when its listener is
     * null.
     */
    public void setOnRefreshListener(OnRefreshListener2 listener) {
        if (recyclerView != null) {
            swipeRefreshLayout.setOnRefreshListener(listener);
        }
        if (adapter != null) {
            adapter.setListeners(listener, recyclerView);
        }
        refreshListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setLoadFailed() {
        // Type 12 makes the next tap on the footer retry the load (see initView).
        recyclerView.setLoadType(12);
    }

    /** page 1 replaces the rows, later pages append (see setDataWithMode). */
    public void setData(List data, int page) {
        setDataWithMode(data, page);
    }

    /** Whether reaching the end of the list asks for the next page by itself. */
    public void setAutoRefresh(boolean auto) {
        setLoadMoreEnabled(auto);
    }

    public void setData(List data) {
        setDataWithMode(data, 1);
    }

    /**
     * Needs an adapter to be set already. Mode 1 stops the refresh spinner and replaces the rows;
     * any other mode appends them. An empty page or one with fewer than 10 rows sets type 9, which
     * makes autoLoadMore stop asking for more. For example, 7 rows on page 2 are appended and end
     * paging, while 10 rows set type 6 and keep it open.
     */
    public void setDataWithMode(List data, int mode) {
        if (mode == 1) {
            setRefreshing(false);
            adapter.replaceData(data);
        } else {
            adapter.addData(data);
        }
        if (ListUtil.isEmpty(data) || data.size() < 10) {
            recyclerView.setLoadType(9);
            updateFooterHeight();
        } else {
            recyclerView.setLoadType(6);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * One listener type covers both the pull gesture and the next-page request, so a single object
     * can be passed to setOnRefreshListener.
     */
    public static abstract class OnRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    }

}
