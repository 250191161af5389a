/*
 * Adapter base for lists that use one item layout. It inflates getItemLayoutId into a
 * RecyclerViewHolder, hands each row to the subclass's convert, and asks for the next page once
 * the last row is bound. Paging needs setListeners to supply both the load-more listener and the
 * WrapRecyclerView, whose footer and load type decide whether the request goes out.
 */
package com.ixraro.zzb.selfview.baseRecycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * 便利普通的adapter
 */
public abstract class BaseCommonAdapter<T> extends BaseRecyclerAdapter<T, RecyclerViewHolder> {
    public int layoutId;
    public SwipeRefreshRecyclerView.OnLoadMoreListener loadMoreListener;
    public WrapRecyclerView wrapRecyclerView;

    public BaseCommonAdapter(Context context, @LayoutRes int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    /**
     * Every view type gets the constructor's layout; subclasses can override this to choose a
     * layout by type.
     */
    public int getItemLayoutId(int type) {
        return layoutId;
    }

    /**
     * Fires at most once per load. Type 3 is set before onLoadMore runs, so binding the last row
     * again while the type is 3, or while it is 9 as after a short page, does nothing. With 20
     * items, binding position 19 calls onLoadMore, while position 18 returns early.
     */
    public final void autoLoadMore(final int position) {
        if (loadMoreListener == null) {
            return;
        }
        if (position < getItemCount() - 1) {
            return;
        }
        if (wrapRecyclerView == null || wrapRecyclerView.footerView == null) {
            return;
        }
        int footersCount = wrapRecyclerView.getFootersCount();
        if (footersCount == 0) {
            return;
        }
        if (wrapRecyclerView.getLoadType() == 9
                || wrapRecyclerView.getLoadType() == 3) {
            return;
        }
        if (position == getItemCount() - 1) {
            wrapRecyclerView.setLoadType(3);
            //加载下一页的数据
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Returns null past the end, so convert must accept null; a negative pos still throws from the
     * list.
     */
    public T getItem(int pos) {
        if (pos > items.size() - 1) {
            return null;
        }
        return items.get(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        convert(holder, getItem(position));
        autoLoadMore(position);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false), this);
    }

    public void setListeners(SwipeRefreshRecyclerView.OnLoadMoreListener loadMoreListener, WrapRecyclerView wrapRecyclerView) {
        this.loadMoreListener = loadMoreListener;
        this.wrapRecyclerView = wrapRecyclerView;
    }


    public abstract void convert(RecyclerViewHolder holder, T t);

    public static abstract class DefaultRecyclerListener implements OnRecyclerViewListener {
        @Override
        public boolean onItemLongClick(int position) {
            return false;
        }

        /**
         * RecyclerViewHolder calls this instead of onItemLongClick when the adapter's listener is
         * of this type; returning false leaves the long press unconsumed.
         */
        public boolean onViewLongClick(View view, int position) {
            return false;
        }
    }
}
