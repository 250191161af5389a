/*
 * Lists game roles as RecyclerView rows showing name, avatar, sect, zone, level and a selection
 * icon. The selected row is the one whose getAllAccount() equals the login role from GameSettings,
 * which is reread in the constructor and in each setUsers call. Rows come from setUsers, and
 * getItemCount is zero until then. A tap on a row goes to the listener with its position and bean.
 */
package com.ixraro.zzb.gameassistant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.NostalgicGameUserBean;

import deer.milu.android.view.RoundImageView;

import java.util.ArrayList;

import unnamed.GameSettings;
import unnamed.ImageLoader2;
import unnamed.OnViewItemClickListener;

public class NostalgicRoleLoginAdapter extends RecyclerView.Adapter<NostalgicRoleLoginAdapter.RoleLoginViewHolder> {
    public Context context;

    public OnViewItemClickListener listener;

    public ArrayList<NostalgicGameUserBean> users;

    /**
     * Matched against getAllAccount() rather than the getAccount() text shown in the row, so two
     * rows with the same displayed name can still differ in selection.
     */
    public String selectedAccount = "";


    public NostalgicRoleLoginAdapter(Context context, OnViewItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        selectedAccount = GameSettings.getLoginRole();
    }

    @Override
    public int getItemCount() {
        if (null == users) return 0;
        return users.size();
    }

    public void setUsers(ArrayList<NostalgicGameUserBean> users) {
        this.users = users;
        selectedAccount = GameSettings.getLoginRole();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RoleLoginViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itme_nostalgic_role_login, parent, false);
        return new RoleLoginViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RoleLoginViewHolder holder, final int position) {
        NostalgicGameUserBean user = users.get(position);
        holder.nameText.setText(user.getAccount());
        // Last row hides its divider; the else branch restores it on recycled holders.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        if (selectedAccount.equals(user.getAllAccount())) {
            holder.selectIcon.setBackgroundResource(R.drawable.img_cxgnpselec);
        } else {
            holder.selectIcon.setBackgroundResource(R.drawable.img_cxgnpnoselec); }
        // default_head is passed as the placeholder image for the avatar URL.
        ImageLoader2.displayImageInActivity(context,user.getHeadPortrait(),R.drawable.default_head,holder.headImage);
        // Null or empty sect and zone fall back to the fixed labels "无门派" and "无区服", because
        // TextUtils.isEmpty treats null as empty.
        holder.sectText.setText(!TextUtils.isEmpty(user.getMenpai())?user.getMenpai():"无门派");
        holder.regionText.setText(!TextUtils.isEmpty(user.getZoneWorldName())?user.getZoneWorldName():"无区服");

        // For level 45 the text is "Lv 45". The span over indices 0 to 2 colours only "Lv" orange
        // (#FF834C), and the number keeps the view's default colour.
        String gradeText = "Lv "+user.getLevel();
        SpannableStringBuilder style = new SpannableStringBuilder(gradeText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF834C"));
        style.setSpan(foregroundColorSpan,0,2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.gradeText.setText(style);
        // Each bind replaces the click listener, so a recycled holder reports its new position.
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onItemClick2(view, position, users.get(position));
                }
            }
        });

    }

    public class RoleLoginViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView divider;
        public TextView gradeText;
        public TextView regionText;
        public TextView sectText;
        public RoundImageView headImage;
        public ImageView selectIcon;
        public RelativeLayout itemRoot;

        public RoleLoginViewHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.ivSelect);
            itemRoot = itemView.findViewById(R.id.itemRoot);
            nameText = itemView.findViewById(R.id.tv_name);
            divider = itemView.findViewById(R.id.line);
            headImage = itemView.findViewById(R.id.iv_userHead);
            regionText = itemView.findViewById(R.id.regional_service_tv);
            gradeText = itemView.findViewById(R.id.grade_tv);
            sectText = itemView.findViewById(R.id.sect_tv);
        }
    }


}
