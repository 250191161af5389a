/*
 * Shows the accounts offered for classic face-scan login, one row per CxgUserAdapterBean, and
 * marks the row whose getCnMaster value equals an account read from GameSettings.getAccountAli.
 * The list comes in through updateData or updateGrid, and both redraw every row. updateData and
 * resetSelection also re-read the stored account. A tap forwards the column count and the row's
 * bean to the OnViewItemClickListener. A divider sits under every row except the last.
 */
package com.ixraro.face.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;

import java.util.ArrayList;

import unnamed.GameSettings;
import unnamed.OnViewItemClickListener;

/**
 * ClassicsFaceAdapter
 * 经典扫脸登录Adapter
 */
public class ClassicsFaceAdapter extends RecyclerView.Adapter<ClassicsFaceAdapter.ClassicsViewHolder> {
    public Context context;
    public OnViewItemClickListener listener;
    public ArrayList<CxgUserAdapterBean> beans;
    public int columns = 3;
    /**
     * Holds the stored selection; it is re-read in the constructor, updateData and resetSelection,
     * but not in updateGrid.
     */
    public String selectedMaster = "";

    public ClassicsFaceAdapter(Context mContext, OnViewItemClickListener listener) {
        this.context = mContext;
        this.listener = listener;
        selectedMaster = GameSettings.getAccountAli();
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding never reads it before data arrives.
        return beans == null ? 0 : beans.size();
    }

    public void setOnItemListener(OnViewItemClickListener listener) {
        this.listener = listener;
    }

    public void updateData(ArrayList<CxgUserAdapterBean> beans, int columns) {
        selectedMaster = GameSettings.getAccountAli();
        this.columns = columns;
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public ClassicsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choicenaturaluser, viewGroup, false);
        return new ClassicsViewHolder(view);
    }

    /**
     * Re-reads the stored account and redraws all rows without touching the list, so the check
     * mark follows a changed value from getAccountAli.
     */
    public void resetSelection() {
        selectedMaster = GameSettings.getAccountAli();
        notifyDataSetChanged();
    }

    /**
     * Keeps whatever selection was last read and forces 6 columns, which a later click reports to
     * the listener in place of the default 3.
     */
    public void updateGrid(ArrayList<CxgUserAdapterBean> beans) {
        this.columns = 6;
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ClassicsViewHolder classicsViewHolder, final int position) {
        final CxgUserAdapterBean bean = beans.get(position);
        classicsViewHolder.nameText.setText(bean.getAccount());
        // Both branches set visibility because a recycled holder bound earlier as the last row
        // would otherwise keep its divider hidden.
        if (position == getItemCount() - 1) {
            classicsViewHolder.divider.setVisibility(View.GONE);
        } else {
            classicsViewHolder.divider.setVisibility(View.VISIBLE);
        }
        // equals is called on selectedMaster, so a null getCnMaster simply shows the unselected
        // icon; both branches set a drawable so a recycled holder never keeps a stale check mark.
        if (selectedMaster.equals(bean.getCnMaster())) {
            classicsViewHolder.selectIcon.setBackgroundResource(R.drawable.img_cxgnpselec);
        } else {
            classicsViewHolder.selectIcon.setBackgroundResource(R.drawable.img_cxgnpnoselec);
        }
        classicsViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the bean this row was bound to, which is the account it displays.
                    listener.onItemClick2(v, columns, bean);
                }
            }
        });
    }

    public class ClassicsViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView nameText;
        public TextView divider;
        public ImageView selectIcon;

        public ClassicsViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.itemRoot);
            nameText = (TextView) itemView.findViewById(R.id.tvText);
            divider = (TextView) itemView.findViewById(R.id.line);
            selectIcon = (ImageView) itemView.findViewById(R.id.ivSelect);
        }
    }
}
