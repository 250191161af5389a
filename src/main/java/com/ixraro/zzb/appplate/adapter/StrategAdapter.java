/*
 * Binds home-page strategy entries to RecyclerView rows, reusing the hot recommendation row layout
 * with a fixed hot icon and the entry's visit count. A tap logs a statistics event for the row's
 * one-based position under the static AppHomePageFragment.currentGame id. It then forwards the
 * entry through the StrategyClickListener passed to the constructor.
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

import unnamed.StatUtils;
import unnamed.StrategyClickListener;

public class StrategAdapter extends BaseRecyclerAdapter<AppHomeBodyBean.BodyColumnList, StrategAdapter.StrategViewHolder> {


    /**
     * May be null, in which case taps are only logged.
     */
    public StrategyClickListener itemClickListener;

    public StrategAdapter(Context context, StrategyClickListener itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
    }

    @Override
    @NonNull
    public StrategViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shares item_hotrecommend with HotRecommendAdapter, so the holder looks up the same view
        // ids.
        View view = LayoutInflater.from(context).inflate(R.layout.item_hotrecommend, parent, false);
        StrategViewHolder holder = new StrategViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StrategViewHolder holder, int position) {

        AppHomeBodyBean.BodyColumnList data = items.get(position);
        holder.titleText.setText(data.title);
        // Every row gets the same icon; unlike the hot list, there is no type check.
        holder.typeIcon.setBackgroundResource(R.drawable.hot_icon);
            holder.rightText.setText(data.visitNum);

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Game ids 3 and 1 log events named by rank. For example, position 2 gives
                // home_tianlong_hot_Strateg3_click for id 1. Other ids log nothing.
                if(AppHomePageFragment.currentGame.getGameId() == 3){
                    StatUtils.onEvent(context, "home_return_hot_Strateg" + (position + 1) + "_click", "点击热点攻略位置" + (position + 1), 1);
                }else  if(AppHomePageFragment.currentGame.getGameId() == 1 ){
                    StatUtils.onEvent(context, "home_tianlong_hot_Strateg" + (position + 1) + "_click", "点击查看更多热点攻略" + (position + 1), 1);
                }
                if (itemClickListener != null) {
                    // The entry is read again at click time from the position captured when the
                    // row was bound.
                    itemClickListener.onStrategyClick(false, items.get(position), null);
                }
            }
        });
    }

    /**
     * Its onClick is empty; row taps are handled by the listener set on rootLayout in
     * onBindViewHolder.
     */
    public class StrategViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public RelativeLayout rootLayout;
        public ImageView typeIcon;
        public TextView titleText;
        public TextView rightText;

        public StrategViewHolder(View itemView) {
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
