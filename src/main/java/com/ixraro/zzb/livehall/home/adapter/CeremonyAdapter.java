/*
 * Shows a list of drawable resource ids as medal images, one item_medal_img row per id.
 */
package com.ixraro.zzb.livehall.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.RecyclerViewHolder;

public class CeremonyAdapter extends BaseCommonAdapter<Integer> {


    public CeremonyAdapter(Context context) {
        super(context, R.layout.item_medal_img);
    }

    /**
     * Each item already is a drawable resource id, so it is set directly with no image loading.
     */
    @Override
    public void convert(RecyclerViewHolder holder, Integer huiZhangBean) {
        ImageView medalIv = holder.getView(R.id.medal_iv);
        medalIv.setImageResource(huiZhangBean);
    }
}
