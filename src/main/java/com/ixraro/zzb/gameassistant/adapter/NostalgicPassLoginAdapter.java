/*
 * Lists accounts as RecyclerView rows, each showing the account name, a divider and a selected or
 * unselected icon. A row counts as selected when its getCnMaster() equals the master name read
 * from GameSettings, which is reread in the constructor and in every setUsers call. The caller
 * supplies rows through setUsers; until then the adapter reports zero items. A tap on a row goes
 * to the listener's onItemClick2 with the view, the row position and that row's bean.
 */
package com.ixraro.zzb.gameassistant.adapter;

import android.content.Context;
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

import java.util.ArrayList;

import unnamed.GameSettings;
import unnamed.OnViewItemClickListener;

/**
 * 怀旧游戏通行证登录
 */
public class NostalgicPassLoginAdapter extends RecyclerView.Adapter<NostalgicPassLoginAdapter.PassLoginViewHolder> {
    public Context context;

    public OnViewItemClickListener listener;

    public ArrayList<NostalgicGameUserBean> users;

    /**
     * Compared with each row's getCnMaster() during binding. It is refreshed only in the
     * constructor and in setUsers, so a new master name takes effect on the next setUsers call.
     */
    public String selectedCnMaster = "";


    public NostalgicPassLoginAdapter(Context context, OnViewItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        selectedCnMaster = GameSettings.getMasterName();
    }

    @Override
    public int getItemCount() {
        // A null list means setUsers has not been called yet, so the list shows no rows rather
        // than failing.
        if (null == users) return 0;
        return users.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy, rereads the selected master and
     * redraws every row.
     */
    public void setUsers(ArrayList<NostalgicGameUserBean> users) {
        this.users = users;
        selectedCnMaster = GameSettings.getMasterName();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PassLoginViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choicenaturaluser, parent, false);
        return new PassLoginViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PassLoginViewHolder holder, final int position) {
        NostalgicGameUserBean user = users.get(position);
        holder.nameText.setText(user.getAccount());
        // Hides the divider under the last row: with 3 users, only position 2 hides it. The else
        // branch is needed because recycled holders may arrive with the divider already hidden.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Both icon branches are set on every bind so a recycled holder never keeps an old
        // selection mark.
        if (selectedCnMaster.equals(user.getCnMaster())) {
            holder.selectIcon.setBackgroundResource(R.drawable.img_cxgnpselec);
        } else {
            holder.selectIcon.setBackgroundResource(R.drawable.img_cxgnpnoselec); }

        // The position is captured when the row is bound, and the bean at that index is read from
        // users at the moment of the click.
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onItemClick2(view, position, users.get(position));
                }
            }
        });

    }

    public class PassLoginViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView divider;
        public ImageView selectIcon;
        public RelativeLayout itemRoot;

        public PassLoginViewHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.ivSelect);
            itemRoot = itemView.findViewById(R.id.itemRoot);
            nameText = itemView.findViewById(R.id.tvText);
            divider = itemView.findViewById(R.id.line);
        }
    }


}
