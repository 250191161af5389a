/*
 * Shows a list of name/value pairs, each row reading the name, a full-width colon, then the value.
 * The list starts as five named entries, all valued "--". updateQualifications replaces it with
 * caller data or, when given nothing, with the defaults again, while refresh always goes back to
 * the defaults. Both rebuild the public qualifications list in place and then call
 * notifyDataSetChanged, so every row is rebound.
 */
package com.ixraro.listadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.QualificationData;

import java.util.ArrayList;
import java.util.List;

public class ToolSoulRatioAdapter extends RecyclerView.Adapter<ToolSoulRatioAdapter.QualificationViewHolder> {

    /**
     * Public and mutable; a caller that edits it directly has to notify the adapter itself.
     */
    public List<QualificationData> qualifications;

    public ToolSoulRatioAdapter() {
        qualifications = new ArrayList<>();
        // 默认值：各属性 value 为 "--"
        initDefaults();
    }

    /**
     * Clears before adding, so repeated calls leave exactly five entries rather than piling up
     * duplicates.
     */
    public final void initDefaults() {
        qualifications.clear();
        qualifications.add(new QualificationData("力量", "--"));
        qualifications.add(new QualificationData("灵气", "--"));
        qualifications.add(new QualificationData("体力", "--"));
        qualifications.add(new QualificationData("定力", "--"));
        qualifications.add(new QualificationData("身法", "--"));
    }

    public void refresh() {
        initDefaults();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return qualifications.size();
    }

    @NonNull
    @Override
    public QualificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_qualification, parent, false);
        return new QualificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QualificationViewHolder holder, int position) {
        QualificationData data = qualifications.get(position);
        holder.nameView.setText(data.getName() + "：");
        holder.valueView.setText(data.getValue());
    }

    /**
     * 更新资质数据
     * @param list 新的数据列表，若为空则恢复默认值
     */
    public void updateQualifications(List<QualificationData> list) {
        // Clearing first means that passing this adapter's own qualifications list leaves it empty
        // by the time it is checked, so the defaults are restored.
        qualifications.clear();
        if (list == null || list.isEmpty()) {
            initDefaults();
        } else {
            qualifications.addAll(list);
        }
        notifyDataSetChanged();
    }

    public static class QualificationViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView valueView;

        public QualificationViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_qualification_name);
            valueView = itemView.findViewById(R.id.tv_qualification_value);
        }
    }
}
