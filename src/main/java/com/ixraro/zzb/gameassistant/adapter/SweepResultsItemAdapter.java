/*
 * Row adapter over String items that loads an image from the fixed string "url" into each row's
 * round avatar, with default_head as the placeholder. It also looks up the reward name text view,
 * and the int argument goes straight to the base adapter.
 */
package com.ixraro.zzb.gameassistant.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.RecyclerViewHolder;

import deer.milu.android.view.RoundImageView;

import unnamed.ImageLoader2;

/**
 *
 * @des列表适配器
 */
public class SweepResultsItemAdapter extends BaseCommonAdapter<String> {
    public SweepResultsItemAdapter(Context context, int i) {
        super(context, i);
    }

    @Override
    public void convert(RecyclerViewHolder holder, String rewardBean) {
        RoundImageView backImage = (RoundImageView) holder.getView(R.id.iv_userHead);

        ImageLoader2.displayImageInActivity(context,"url",R.drawable.default_head,backImage);
        TextView roleNameText = (TextView) holder.getView(R.id.activity_reward_name_tv);

    }
}
