/*
 * View holder that finds child views by id once, caches them, and offers chained setters (text,
 * color, image, visibility) that return the holder. Its click helpers send taps on chosen child
 * views to the adapter's OnRecyclerViewListener together with the holder's layout position. The
 * listener is read at tap time, so one set after binding still receives the taps. The alias
 * setters at the end only forward to the numbered setters or the listener methods.
 */
package com.ixraro.zzb.selfview.baseRecycler;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Per-holder cache keyed by view id; entries stay valid because a holder keeps the same
     * itemView for its whole life.
     */
    public SparseArray<View> views = new SparseArray<>();
    public BaseCommonAdapter adapter;
    public View itemView;

    public RecyclerViewHolder(View itemView, BaseCommonAdapter adapter) {
        super(itemView);
        this.itemView = itemView;
        this.adapter = adapter;
    }

    public static BaseCommonAdapter getAdapter(RecyclerViewHolder viewHolder) {
        return viewHolder.adapter;
    }

    /**
     * The cast is unchecked. Asking for a type the view is not throws ClassCastException at the
     * caller's assignment. An id that is not in the row yields null, which the setters below then
     * dereference.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A null result is stored too, but get returns null for it, so the search repeats on
            // the next call.
            views.put(viewId, view);
        }
        return (T) view;
    }


    public RecyclerViewHolder setText2(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * A missing view is skipped silently, and if the adapter has no listener a tap does nothing.
     */
    public RecyclerViewHolder setItemClickListener(int viewId) {
        final View view = getView(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapter(RecyclerViewHolder.this).getListener() != null) {
                        // Layout position is read at tap time, so a row that has moved since
                        // binding reports where it is now.
                        getAdapter(RecyclerViewHolder.this).getListener().onItemClick(view, getLayoutPosition());
                    }
                }
            });
        }
        return this;
    }

    public RecyclerViewHolder setItemLongClickListener(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (getAdapter(RecyclerViewHolder.this).getListener() != null) {
                        // DefaultRecyclerListener subclasses get onViewLongClick; other listeners
                        // get onItemLongClick(view, position), which by default forwards to the
                        // position-only form. The returned boolean decides whether the long press
                        // is consumed.
                        if (getAdapter(RecyclerViewHolder.this).getListener() instanceof BaseCommonAdapter.DefaultRecyclerListener) {
                            return ((BaseCommonAdapter.DefaultRecyclerListener) getAdapter(RecyclerViewHolder.this).getListener()).onViewLongClick(view, getLayoutPosition());
                        }
                        return getAdapter(RecyclerViewHolder.this).getListener().onItemLongClick(view, getLayoutPosition());
                    }
                    return false;
                }
            });
        }
        return this;
    }

    public RecyclerViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }


    public RecyclerViewHolder setVisibility2(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public RecyclerViewHolder setTextColor(int textViewId, int color) {
        TextView textView = getView(textViewId);
        textView.setTextColor(color);
        return this;
    }


    // ---- the same setters under the names some adapters use

    public RecyclerViewHolder setText(int viewId, String text) {
        return setText2(viewId, text);
    }

    public RecyclerViewHolder setVisibility(int viewId, int visibility) {
        return setVisibility2(viewId, visibility);
    }

    /** Taps on view viewId go to the adapter's row listener. */
    public RecyclerViewHolder bindClick(int viewId) {
        return setItemClickListener(viewId);
    }

    public RecyclerViewHolder addOnClickListener(int viewId) {
        return setItemClickListener(viewId);
    }

    public RecyclerViewHolder addOnLongClickListener(int viewId) {
        return setItemLongClickListener(viewId);
    }
}
