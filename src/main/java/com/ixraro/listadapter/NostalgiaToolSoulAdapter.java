/*
 * Shows an array of text options, one title per entry, with a separator line under every row
 * except the last. Tapping a title reports the view, its position and its text to the
 * OnViewItemClickListener. That listener is set in the constructor and can be replaced with
 * setOnItemListener. setItems swaps in a new array, while refresh only redraws.
 */
package com.ixraro.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.R;

import unnamed.OnViewItemClickListener;

public class NostalgiaToolSoulAdapter extends RecyclerView.Adapter<NostalgiaToolSoulAdapter.ToolViewHolder> {

    public Context context;
    public String[] items;
    public OnViewItemClickListener itemListener;

    public NostalgiaToolSoulAdapter(Context context, OnViewItemClickListener itemListener) {
        this.context = context;
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        // A null array counts as empty, so no row is bound before setItems is called.
        return items == null ? 0 : items.length;
    }

    public void setOnItemListener(OnViewItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setItems(String[] items) {
        // The array is kept by reference, so entries changed in place only show after refresh().
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_text, parent, false);
        return new ToolViewHolder(view);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ToolViewHolder holder, final int position) {
        // Both branches set the separator because holders are recycled: a holder that was last
        // must show its line again in any other row.
        if (position == items.length - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        String title = items[position];
        holder.titleView.setText(title);
        // A new listener is made on each bind. It reads itemListener and items when clicked, so a
        // listener swapped in later is used. The position is the one captured at bind time.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick2(v,position,items[position]);
                }
            }
        });
    }

    public class ToolViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView lineView;

        public ToolViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            lineView = (TextView) itemView.findViewById(R.id.line);
        }
    }
}
