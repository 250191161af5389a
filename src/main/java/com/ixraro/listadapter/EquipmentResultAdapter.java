/*
 * Shows equipment attribute results, one row per EquipIdentify.AttrValue, with the attribute name
 * and its value as a percentage. The adapter keeps its own list. setItems copies the given entries
 * into that list and clearItems empties it, and both redraw every row.
 */
package com.ixraro.listadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.utils.EquipIdentify;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.List;

public class EquipmentResultAdapter extends RecyclerView.Adapter<EquipmentResultAdapter.ResultViewHolder> {

    /**
     * The adapter's own methods only change this list in place and never replace it.
     */
    public List<EquipIdentify.AttrValue> items = new ArrayList<>();

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_equipment_result, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        EquipIdentify.AttrValue result = items.get(position);
        holder.attrNameView.setText(result.getName());
        // The value is followed by a percent sign, so a value of 12 shows as "12%".
        holder.rateView.setText(result.getValue() + "%");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 设置数据列表
     */
    public void setItems(List<EquipIdentify.AttrValue> list) {
        items.clear();
        // A null list leaves the adapter empty instead of failing.
        if (list != null) {
            items.addAll(list);
        }
        // Every row is redrawn, because no per-item difference is worked out.
        notifyDataSetChanged();
    }

    /**
     * 清空列表
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public static class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextView attrNameView;
        public TextView rateView;

        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            attrNameView = itemView.findViewById(R.id.attr_name_tv);
            rateView = itemView.findViewById(R.id.rate_tv);
        }
    }
}
