/*
 * Shows the accounts offered for face-scan login in a RecyclerView, one row per
 * CxgUserAdapterBean, labelled with its account name. Callers hand in the list through updateData
 * or updateGrid. Both also set the column count and redraw every row, and getItemCount and
 * onBindViewHolder then read that list. A tap on a row goes to the OnViewItemClickListener with
 * the current column count and that row's bean.
 */
package com.ixraro.face.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;

import java.util.ArrayList;

import unnamed.OnViewItemClickListener;

/**
 * AliFaceAdapter
 * 扫脸登录Adapter
 */
public class AliFaceAdapter extends RecyclerView.Adapter<AliFaceAdapter.AliFaceViewHolder> {
    public Context context;
    public OnViewItemClickListener listener;
    public ArrayList<CxgUserAdapterBean> beans;
    /**
     * Its only use in this class is as the second argument of onItemClick2 on a click; it stays 3
     * until updateData or updateGrid replaces it.
     */
    public int columns = 3;

    public AliFaceAdapter(Context mContext, OnViewItemClickListener listener) {
        this.context = mContext;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first updateData or updateGrid, counts as zero rows, so
        // onBindViewHolder never touches it.
        return beans == null ? 0 : beans.size();
    }

    public void setOnItemListener(OnViewItemClickListener listener) {
        this.listener = listener;
    }

    public void updateData(ArrayList<CxgUserAdapterBean> beans, int columns) {
        this.columns = columns;
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public AliFaceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ali_face, viewGroup, false);
        return new AliFaceViewHolder(view);
    }

    /**
     * Like updateData but always sets 6 columns, so a click after this call reports 6 instead of
     * the default 3.
     */
    public void updateGrid(ArrayList<CxgUserAdapterBean> beans) {
        this.columns = 6;
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AliFaceViewHolder aliFaceViewHolder, final int position) {
        final CxgUserAdapterBean bean = beans.get(position);
        aliFaceViewHolder.nameText.setText(bean.getAccount());
        // Both branches are needed because holders are recycled: a holder once bound as the last
        // row would otherwise keep its divider GONE when rebound higher up.
        if (position == getItemCount() - 1) {
            aliFaceViewHolder.divider.setVisibility(View.GONE);
        } else {
            aliFaceViewHolder.divider.setVisibility(View.VISIBLE);
        }
        aliFaceViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a later setOnItemListener applies
                // to rows already bound; with a null listener clicks do nothing.
                if (listener != null) {
                    // Passes the bean this row was bound to, which is the account it displays.
                    listener.onItemClick2(v, columns, bean);
                }
            }
        });
    }

    public class AliFaceViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView nameText;
        public TextView divider;

        public AliFaceViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.itemRoot);
            nameText = (TextView) itemView.findViewById(R.id.tvText);
            divider = (TextView) itemView.findViewById(R.id.line);
        }
    }
}
