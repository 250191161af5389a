/*
 * Provides a RecyclerView that shows a list of header views above the items of whatever adapter it
 * is given and a list of footer views below them. setAdapter wraps the caller's adapter in a
 * WrapAdapter, and that wrapper maps each position to a header, an inner item or a footer. The
 * wrapper reads headerViews and footerViews live, so adding or removing a view only needs a full
 * refresh of the wrapper. An optional load-more footer is a TextView that stays last among the
 * footers, and setLoadType changes its text. When a GridLayoutManager is in use, a span lookup
 * installed after either setAdapter or setLayoutManager makes headers and footers fill a whole
 * row.
 */
package com.ixraro.zzb.selfview.baseRecycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header views above and footer views below the adapter's items; headers and
 * footers take a whole row in a grid. The load-more footer shows the load type:
 * 3 loading, 6 more can be loaded, 9 no more data, 12 load failed (tap to retry).
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * The load types are compared only in setLoadType's switch, and any value other than these
     * four shows the same text as LOAD_IDLE.
     */
    public static final int LOAD_LOADING = 3;
    public static final int LOAD_IDLE = 6;
    public static final int LOAD_NO_MORE = 9;
    public static final int LOAD_FAILED = 12;

    /**
     * The list order fixes the adapter positions, so headerViews.get(i) is shown at position i.
     */
    public final List<View> headerViews = new ArrayList<>();
    /**
     * Footer k is shown at position headers + inner item count + k.
     */
    public final List<View> footerViews = new ArrayList<>();
    /**
     * Stays null until initFooterView runs, and setLoadType only stores the type until then.
     */
    public TextView footerView;
    public int loadType = LOAD_IDLE;
    public Adapter innerAdapter;
    public WrapAdapter wrapAdapter;
    /**
     * Remembers the lookup this view installed, so applySpanLookup can tell its own lookup from a
     * caller's and does not wrap it a second time.
     */
    private GridLayoutManager.SpanSizeLookup wrapLookup;

    public WrapRecyclerView(@NonNull Context context) {
        super(context);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the list up with its load-more footer. */
    public void init() {
        // Calling it again does nothing, because initFooterView returns once the footer exists.
        initFooterView();
    }

    public void initFooter() {
        initFooterView();
    }

    public void enableLoadMore() {
        initFooterView();
    }

    /** Creates the load-more footer once and adds it below the items. */
    public void initFooterView() {
        // This guard makes init, initFooter and enableLoadMore safe to call more than once, and
        // only one load-more footer is ever added.
        if (footerView != null) {
            return;
        }
        footerView = new TextView(getContext());
        // 12dp in pixels; at density 3.0 this is 36px on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footerView.setPadding(pad, pad, pad, pad);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextSize(13);
        footerView.setTextColor(0xFF999999);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // footerView is already assigned here, but it is not yet in footerViews, so addFooterView
        // appends it after any existing footers.
        addFooterView(footerView);
        // Applies the text for a type set through setLoadType before the footer existed.
        setLoadType(loadType);
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
        // Before the footer exists, the type is only stored and initFooterView shows it later.
        if (footerView == null) {
            return;
        }
        switch (loadType) {
            case LOAD_LOADING:
                footerView.setText("正在加载…");
                break;
            case LOAD_NO_MORE:
                footerView.setText("没有更多了");
                break;
            case LOAD_FAILED:
                footerView.setText("加载失败，点击重试");
                break;
            default:
                footerView.setText("上拉加载更多");
                break;
        }
    }

    public void addHeaderView(View view) {
        // Null views and views already in the list are ignored, so a view cannot take two
        // positions.
        if (view == null || headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        // Before any adapter is set this does nothing, and the view is still shown once an adapter
        // is set because WrapAdapter reads the list directly.
        notifyWrapChanged();
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view)) {
            notifyWrapChanged();
        }
    }

    public void addFooterView(View view) {
        if (view == null || footerViews.contains(view)) {
            return;
        }
        // The load-more footer stays the last one.
        int index = footerView != null && view != footerView && footerViews.contains(footerView)
                ? footerViews.size() - 1 : footerViews.size();
        // With footers [A, load-more], adding B gives index 1 and [A, B, load-more]. If the
        // load-more footer was removed or never created, the view is appended.
        footerViews.add(index, view);
        notifyWrapChanged();
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view)) {
            notifyWrapChanged();
        }
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public int getFootersCount() {
        return footerViews.size();
    }

    /**
     * Every header or footer change refreshes all items, because the new positions are not worked
     * out here.
     */
    public final void notifyWrapChanged() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // A new WrapAdapter is made on each call. Passing null clears both fields, and super then
        // has no adapter.
        innerAdapter = adapter;
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        // The lookup is applied after both setAdapter and setLayoutManager, so the two can be
        // called in either order.
        applySpanLookup();
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        applySpanLookup();
    }

    /** Headers and footers fill a whole row of a grid. */
    public final void applySpanLookup() {
        if (!(getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
        // If the grid already has this view's lookup, nothing is done. Wrapping it again would
        // make getSpanSize call itself through old.
        if (old != null && old == wrapLookup) {
            return;
        }
        grid.setSpanSizeLookup(wrapLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads the wrapAdapter field at call time, so it stays correct after a
                // later setAdapter.
                if (wrapAdapter == null) {
                    return 1;
                }
                if (wrapAdapter.isHeader(position) || wrapAdapter.isFooter(position)) {
                    return grid.getSpanCount();
                }
                // Item positions are shifted back by the header count before a caller's own lookup
                // sees them. With span count 3 and two headers, positions 0 and 1 get 3, and
                // position 2 asks old for position 0. With the default lookup, each item gets span
                // 1.
                return old instanceof GridLayoutManager.DefaultSpanSizeLookup || old == null
                        ? 1 : old.getSpanSize(position - headerViews.size());
            }
        });
    }

    /** The inner adapter with the header and footer views around its items. */
    public final class WrapAdapter extends Adapter<ViewHolder> {

        /** View types of headers/footers are offsets from these bases. */
        public static final int TYPE_HEADER = Integer.MIN_VALUE;
        /**
         * Header i has view type TYPE_HEADER + i and footer k has TYPE_FOOTER + k, so
         * onCreateViewHolder can turn a type back into a list index. The inner adapter's view
         * types must stay outside these two ranges.
         */
        public static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

        public final Adapter inner;

        /**
         * The observer turns inner positions into outer ones by adding the current header count.
         * For example, an insert of 5 items at inner position 0 with 2 headers becomes
         * notifyItemRangeInserted(2, 5).
         */
        public WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is sent as a full refresh rather than being translated.
                    notifyDataSetChanged();
                }
            });
        }

        public boolean isHeader(int position) {
            // Positions run as headers [0, h), inner items [h, h + n), then footers [h + n,
            // total). With h = 2, n = 10 and one footer, position 12 is footer 0.
            return position < headerViews.size();
        }

        public boolean isFooter(int position) {
            // Any position past the inner items counts as a footer, and this method does not check
            // it against getItemCount.
            return position >= headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return TYPE_HEADER + position;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER + (position - headerViews.size() - inner.getItemCount());
            }
            return inner.getItemViewType(position - headerViews.size());
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                // The holder wraps the stored View itself rather than a new one, so each header or
                // footer has a single view instance that is moved into the list.
                return new FixedHolder(detach(headerViews.get(viewType - TYPE_HEADER)));
            }
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
                return new FixedHolder(detach(footerViews.get(viewType - TYPE_FOOTER)));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Headers and footers are fixed views, so there is nothing to bind to them.
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            // The inner adapter receives its own position, with the header offset removed.
            inner.onBindViewHolder(holder, position - headerViews.size());
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + footerViews.size();
        }

        public final View detach(View view) {
            // A View can have only one parent, so it is removed from any earlier container before
            // RecyclerView adds it.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Full-width, wrap-content params are given only when the view has none, so a caller's
            // own params are kept.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }
    }

    /**
     * A plain holder for header and footer views, which need no binding.
     */
    public static final class FixedHolder extends ViewHolder {
        public FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
