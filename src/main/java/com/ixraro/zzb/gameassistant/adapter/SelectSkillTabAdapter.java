/*
 * Shows skill tabs as RecyclerView rows, each with a background image, a skill icon and a title.
 * Each row's look comes from its bean's isSelect flag, which decides both the background drawable
 * and the title colour. The adapter never changes isSelect itself. A tap on a tab's background
 * goes to the listener, and the caller must update the beans and call setSkills again for the new
 * selection to show.
 */
package com.ixraro.zzb.gameassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.bean.SelectSkillTabBean;

import java.util.List;

import unnamed.OnViewItemClickListener;

public class SelectSkillTabAdapter extends RecyclerView.Adapter<SelectSkillTabAdapter.SkillTabViewHolder> {
    public Context context;

    public OnViewItemClickListener listener;

    public List<SelectSkillTabBean> skills;

    public SelectSkillTabAdapter(Context context, OnViewItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no tabs until setSkills is called.
        if (null == skills) return 0;
        return skills.size();
    }

    /**
     * Stores the caller's list reference and redraws all tabs. This is the way to show a changed
     * isSelect state.
     */
    public void setSkills(List<SelectSkillTabBean> skills) {
        this.skills = skills;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SkillTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cultivating_skills, parent, false);
        return new SkillTabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SkillTabViewHolder holder, final int position) {
        SelectSkillTabBean skillTabBean = skills.get(position);
        // Selected tabs get the select background and a white title; the others get the unselect
        // background and a muted title. Both are set on every bind for recycled holders.
        if (skillTabBean.isSelect()) {
            holder.backImage.setImageResource(R.drawable.game_skill_select);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.backImage.setImageResource(R.drawable.game_skill_unselect);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_90847D));
        }
        // getDrawable() is used as a drawable resource id, not a Drawable object.
        holder.skillImage.setImageResource(skillTabBean.getDrawable());
        holder.nameText.setText(skillTabBean.getTitle());

        // Only the background image takes clicks, so taps on the icon or title outside it are not
        // reported.
        holder.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onItemClick2(view, position, skills.get(position));
                }
            }
        });
    }

    public class SkillTabViewHolder extends RecyclerView.ViewHolder {
        public final ImageView backImage;
        public final ImageView skillImage;
        public final TextView nameText;

        public SkillTabViewHolder(@NonNull View itemView) {
            super(itemView);
            this.backImage = itemView.findViewById(R.id.skill_back_iv);
            this.skillImage = itemView.findViewById(R.id.skill_iv);
            this.nameText = itemView.findViewById(R.id.skill_name_tv);
        }
    }


}
