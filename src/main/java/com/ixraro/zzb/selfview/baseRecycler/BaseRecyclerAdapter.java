package com.ixraro.zzb.selfview.baseRecycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public OnRecyclerViewListener listener;
    public LinkedList<T> items = new LinkedList<T>();
    public final Context context;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list. Edits made through it show only after a notify call.
     */
    public LinkedList<T> getItemList() {
        return items;
    }

    public OnRecyclerViewListener getListener() {
        return listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.listener = listener;
    }

    public void insertTop(T data) {
        if (data != null) {
            items.addFirst(data);
        }
        notifyItemInserted(0);
    }

    /**
     * Null leaves the current list as it is. An empty list clears it. The whole list is redrawn
     * either way.
     */
    public void replaceData(List<T> data) {
        if (data == null) {
            return;
        }
        items.clear();
        for (int i = 0; i < data.size(); i++) {
            items.add(i, data.get(i));
        }
        notifyDataSetChanged();
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Shallow copy: the new list holds the same item references, but its size and order can change
     * without touching items.
     */
    public ArrayList<T> copyItems() {
        ArrayList<T> clones = new ArrayList<T>();
        for (T d : this.items) {
            clones.add(d);
        }
        return clones;
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
    }

    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(int position);
    }

    public void addData(List<T> data) {
        appendData(data);
    }

    /**
     * Null appends nothing but still triggers a full redraw.
     */
    public void appendData(List<T> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public interface OnDeleteListener {
    }
}
