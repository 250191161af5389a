/*
 * Feeds a RecyclerView banner from a list by mapping each adapter position to a list index with
 * position modulo list size. When infiniteLoop is true, getItemCount reports three times the list
 * size, so the list shows three times in a row. getItemViewType, onBindViewHolder and the click
 * listener all use the same modulo index, so looped copies behave like their source item.
 * holderFactory supplies the layout and holder for each view type, and decorator sizes new item
 * views and pads each bound one.
 */
package com.ixraro.zzb.livehall.banner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.livehall.banner.holder.Holder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.ItemLayoutHelper;
import unnamed.ViewTyped;
import unnamed.BannerHolderCreator;
import unnamed.OnItemClickListener;

public class VBPageAdapter<T> extends RecyclerView.Adapter<Holder> {
    public List<T> items;
    /**
     * Changing this through setInfiniteLoop only changes getItemCount; the RecyclerView picks up
     * the new count after a notify call on this adapter.
     */
    public boolean infiniteLoop;
    public OnItemClickListener itemClickListener;
    public ItemLayoutHelper decorator;
    public BannerHolderCreator holderFactory;

    public boolean isInfiniteLoop() {
        return infiniteLoop;
    }

    public VBPageAdapter(BannerHolderCreator holderFactory, List<T> items, boolean infiniteLoop) {
        super();
        this.holderFactory = holderFactory;
        this.items = items;
        this.infiniteLoop = infiniteLoop;
        // Each adapter creates and owns its own decorator; callers cannot pass one in.
        decorator = new ItemLayoutHelper();
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (items != null && items.size() != 0) {
            // Example: 4 items with infiniteLoop give 12 positions, and position 9 maps back to
            // index 1; without the loop the same list gives 4.
            itemCount = (infiniteLoop) ? items.size() * 3 : items.size();
        } else {
            itemCount = 0;
        }
        return itemCount;
    }
    @Override
    public int getItemViewType(int position) {
        if(items != null) {
            // Uses the same modulo as onBindViewHolder, so a looped copy gets its source item's
            // type; with 3 items, position 7 reads index 1.
            int index = position % items.size();
            // Only ViewTyped entries pick their own view type. Other entries fall back to the
            // RecyclerView default type of 0.
            if(index < items.size() && items.get(index) instanceof ViewTyped) {
                return ((ViewTyped) items.get(index)).getViewType();
            }
        }
        return super.getItemViewType(position);
    }

    @NotNull
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The factory maps a view type to a layout, so every type a ViewTyped item can return
        // needs a layout the factory knows.
        int layoutId = holderFactory.getLayoutId(viewType);
        // attachToRoot is false because RecyclerView attaches the view itself; parent is still
        // passed so the layout's params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Width is set once per created holder, not on each bind.
        decorator.setItemWidth(parent, view);
        return holderFactory.createHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Padding is given the adapter position and the full count, not the list index, so it
        // depends on where the holder sits among all looped positions.
        decorator.applyPadding(holder.itemView, position, getItemCount());
        int index = position % items.size();
        // The holder receives the real list index, never the looped adapter position.
        holder.bind(items.get(index), index);
        if (itemClickListener != null) {
            // A new listener per bind carries the list index, so clicks report 0 to size-1 even
            // from the second or third copy of the list.
            holder.itemView.setOnClickListener(new ItemClickListener(index));
        }
    }


    public class ItemClickListener implements View.OnClickListener {
        public int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Checked again at click time because setOnItemClickListener can replace or clear the
            // listener after the view was bound.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    }

    /**
     * Real item count, unaffected by infiniteLoop, unlike getItemCount.
     */
    public int getDataSize() {
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Only swaps the reference; the RecyclerView shows the new list after a notify call on this
     * adapter.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }
}
