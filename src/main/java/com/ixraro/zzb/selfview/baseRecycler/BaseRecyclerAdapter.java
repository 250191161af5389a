/*
 * Generic adapter base that keeps rows in a LinkedList, whose size is getItemCount. Its methods
 * replace, append or prepend rows, each followed by the matching RecyclerView notify call. Several
 * methods are aliases (addData/addDataList/appendData, setData/setDataList,
 * getItemList/getDataList), so adapters written against different names share one list. Click
 * listeners are only stored here; the view holder calls them.
 */
package com.ixraro.zzb.selfview.baseRecycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public OnRecyclerViewListener listener;
    /**
     * This is the live list behind the adapter, so code that edits it directly must call a notify
     * method itself.
     */
    public LinkedList<T> items = new LinkedList<T>();
    /** The same list as items, under the name some adapters use. */
    public final LinkedList<T> dataList = items;
    /** Taps on a row's view, for adapters that report (view, position). */
    public OnItemClickListener onItemClickListener;
    public final Context context;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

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

    /**
     * Null is ignored; otherwise the new row goes to position 0 and only that single insertion is
     * announced.
     */
    public void insertTop(T data) {
        if (data != null) {
            items.addFirst(data);
            notifyItemInserted(0);
        }
    }

    /**
     * Unlike setData, a null list leaves the current rows in place instead of clearing them.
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
     * Returns a new ArrayList holding the same element objects, so reordering or removing entries
     * in it leaves the adapter's rows untouched.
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

        /**
         * By default the press falls through unconsumed.
         */
        default boolean onItemLongClick(int position) {
            return false;
        }

        /** A long press on view of row position; by default the same as onItemLongClick(position). */
        default boolean onItemLongClick(View view, int position) {
            // Listeners that only care about the position can override the one-argument form and
            // still receive view long presses.
            return onItemLongClick(position);
        }
    }

    /** Appends one row. */
    public void addData(T item) {
        // The item is not null-checked: a null item still becomes a row and is announced at the
        // last index.
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addData(List<T> data) {
        appendData(data);
    }

    /**
     * Null adds nothing but still triggers a full notifyDataSetChanged.
     */
    public void appendData(List<T> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public interface OnDeleteListener {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public List<T> getDataList() {
        return items;
    }

    /** Replaces the rows (null clears them). */
    public void setData(List<T> data) {
        // Clearing comes first, so passing null leaves an empty list and redraws it.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setDataList(List<T> data) {
        setData(data);
    }

    public void addDataList(List<T> data) {
        appendData(data);
    }
}
