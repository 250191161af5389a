/*
 * Binds home-page hot recommendation entries to RecyclerView rows. Each row's icon and right-hand
 * text are chosen from the entry's contentType1. Rows come from the base adapter's items list. A
 * tap records a statistics event named by the static AppHomePageFragment.currentGame id, then
 * hands the tapped entry to the ContentClickListener given at construction.
 */
package com.ixraro.zzb.appplate.adapter;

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
import com.ixraro.zzb.appplate.AppHomePageFragment;
import com.ixraro.zzb.bean.AppHomeBodyBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseRecyclerAdapter;

import unnamed.ContentClickListener;
import unnamed.StatUtils;

/**
 * 热点推荐
 */
public class HotRecommendAdapter extends BaseRecyclerAdapter<AppHomeBodyBean.BodyColumnList, HotRecommendAdapter.HotViewHolder> {

    /**
     * May be null; taps are then still logged but not forwarded.
     */
    public ContentClickListener itemClickListener;

    public HotRecommendAdapter(Context context, ContentClickListener itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
    }

    @Override
    @NonNull
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout root keeps its layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_hotrecommend, parent, false);
        HotViewHolder holder = new HotViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder holder, int position) {
        AppHomeBodyBean.BodyColumnList hotData = items.get(position);
        holder.titleText.setText(hotData.title);
        // Type 1 is a notice and 2 an activity, and both show the date. Every other value,
        // including 0, is treated as hot content and shows the visit count.
        int showType = hotData.contentType1;
        if (showType == 1) {
            // 公告
            holder.typeIcon.setBackgroundResource(R.drawable.icon_hot_notice);
            holder.rightText.setText(hotData.dateline);
        } else if (showType == 2) {
            // 活动
            holder.typeIcon.setBackgroundResource(R.drawable.icon_hot_activity);
            holder.rightText.setText(hotData.dateline);
        } else {
            // 热点
            holder.typeIcon.setBackgroundResource(R.drawable.icon_hot_mosthot);
            holder.rightText.setText(hotData.visitNum);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only game ids 3 and 1 record an event; for any other id the tap is forwarded
                // without statistics. Ranks are one-based, so the row at position 0 logs
                // home_return_hot_rank1_click.
                if(AppHomePageFragment.currentGame.getGameId() == 3){
                    StatUtils.onEvent(context, "home_return_hot_rank" + (position + 1) + "_click", "点击热点推荐位置" + (position + 1), 1);
                }else  if(AppHomePageFragment.currentGame.getGameId() == 1 ){
                    StatUtils.onEvent(context, "home_tianlong_hot_rank" + (position + 1) + "_click", "点击查看更多热点推荐" + (position + 1), 1);
                }
                if (itemClickListener != null) {
                    // The entry is read again at click time, using the position captured when this
                    // row was bound.
                    itemClickListener.onContentClick(false, items.get(position), null);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Looks up the four views of item_hotrecommend once per inflated row. Its own onClick does
     * nothing; taps go to the listener set on rootLayout during binding.
     */
    public class HotViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public RelativeLayout rootLayout;
        public ImageView typeIcon;
        public TextView titleText;
        public TextView rightText;

        public HotViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rlItemRoot);
            typeIcon = (ImageView) itemView.findViewById(R.id.iconItemType);
            titleText = (TextView) itemView.findViewById(R.id.tvText);
            rightText = (TextView) itemView.findViewById(R.id.tvRightText);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
