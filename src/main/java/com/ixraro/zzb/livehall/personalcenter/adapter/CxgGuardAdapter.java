/*
 * Shows a list of guard entries in a RecyclerView, one inflated row per SubGuardBean, filling
 * avatar, nickname, end time and a live marker. Row taps go to an optional listener along with the
 * position and the bean. The adapter holds the caller's list reference rather than a copy.
 * setGuards only swaps that reference, so the RecyclerView does not redraw until the adapter is
 * notified.
 */
package com.ixraro.zzb.livehall.personalcenter.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.personalcenter.bean.GuardListBean;
import com.ixraro.zzb.selfview.ClickImageView;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.OnItemClickListener;

public class CxgGuardAdapter extends RecyclerView.Adapter<CxgGuardAdapter.GuardViewHolder> {
    public Context context;
    public List<GuardListBean.SubGuardBean> guards;
    public OnItemClickListener<GuardListBean.SubGuardBean> listener;

    public CxgGuardAdapter(Context context, List<GuardListBean.SubGuardBean> guardBeans, OnItemClickListener<GuardListBean.SubGuardBean> listener) {
        this.guards = guardBeans;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return guards != null ? guards.size() : 0;
    }

    /**
     * Null is accepted here, and getItemCount then reports zero rows.
     */
    public void setGuards(List<GuardListBean.SubGuardBean> guards) {
        this.guards = guards;
    }

    @Override
    public GuardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params but attachToRoot is false, because RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_cxgguard, parent, false);
        return new GuardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GuardViewHolder holder, final int position) {
        // The position is always below getItemCount(), so the list is non-null when this runs.
        final GuardListBean.SubGuardBean guard = guards.get(position);
        ImageLoader.loadAvatar(context, guard.getUserIcon(), R.drawable.chat_icon_role_default_circle, holder.headImage);
        holder.nameView.setText(guard.getNickName());
        holder.endTimeView.setText("有效期至：" + guard.getEndTime());
        // Only the value 1 shows the live icon. Hiding it explicitly matters because a recycled
        // holder may still show it from an earlier row.
        if (guard.getIsLive() == 1) {
            holder.liveIcon.setVisibility(View.VISIBLE);
        } else {
            holder.liveIcon.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, so a recycled row reports the bean and position it
        // was last bound to.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null if the constructor got none, and taps are then ignored.
                if (listener != null) {
                    listener.onItemClick(v, position, guard);
                }
            }
        });
    }

    /**
     * Looks up the child views once per inflated row, so binding does not repeat findViewById.
     */
    public class GuardViewHolder extends RecyclerView.ViewHolder {
        public View rootView;//根view
        public ClickImageView headImage;
        public TextView nameView;
        public TextView endTimeView;
        public ImageView liveIcon;

        public GuardViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            headImage = (ClickImageView) itemView.findViewById(R.id.imageHead);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            endTimeView = (TextView) itemView.findViewById(R.id.tvEndtime);
            liveIcon = (ImageView) itemView.findViewById(R.id.imgLive);
        }
    }
}
