/*
 * Lets a lucky-draw prize row scroll endlessly: the item count is Integer.MAX_VALUE, and each
 * position wraps modulo the real list size to pick a bean and a view type. Each item is forced to
 * the width given at construction.
 */
package com.ixraro.listadapter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.TreeGameRewardBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

/**
 * 抽奖奖品循环列表适配器
 */
public class TreeGameLuckyDrawAdapter extends BaseQuickAdapter<TreeGameRewardBean, BaseViewHolder> {
    public int itemWidth;


    public TreeGameLuckyDrawAdapter(ArrayList<TreeGameRewardBean> data, int itemWidth) {
        super(R.layout.item_tree_game_lucky_draw, data);
        this.itemWidth = itemWidth;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TreeGameRewardBean item) {

        helper.itemView.getLayoutParams().width = itemWidth;
        // The item argument is not used; the wrapped position picks the bean, e.g. with 6 prizes,
        // position 14 shows prize 2.
        int position = helper.getAdapterPosition() % mData.size();
        ImageView iv = helper.getView(R.id.img);
        ImageLoader.loadImage(mContext, mData.get(position).getImgUrl(), iv);
    }
    @Override
    public int getItemViewType(int position) {
        List<TreeGameRewardBean> mData = this.mData;
        // View types are taken from the wrapped position so they match the bean being shown.
        return super.getItemViewType(mData!=null?position % mData.size():position);
    }
    @Override
    public int getItemCount() {
        // An empty list returns 0, so the modulo in the other methods never divides by zero.
        if (mData == null || mData.isEmpty())
            return 0;
        return Integer.MAX_VALUE;
    }
}
