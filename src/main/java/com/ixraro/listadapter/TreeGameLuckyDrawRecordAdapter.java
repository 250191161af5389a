/*
 * Shows lucky-draw win records as an endless loop, wrapping each adapter position modulo the
 * record count. Each row fills one string resource with the player's role name, the lottery mode
 * and the award name.
 */
package com.ixraro.listadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.TreeGameRewardRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖中奖记录循环列表适配器
 */
public class TreeGameLuckyDrawRecordAdapter extends BaseQuickAdapter<TreeGameRewardRecordBean, BaseViewHolder> {
    public String recordFormat;

    public TreeGameLuckyDrawRecordAdapter(Context mContext, ArrayList<TreeGameRewardRecordBean> datas) {
        super(R.layout.item_tree_game_lucky_draw_record, datas);
        // The format is read once here and must accept three string arguments in that order.
        this.recordFormat = mContext.getString(R.string.user_use_lucky_draw);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TreeGameRewardRecordBean item) {
        // Binding uses the wrapped position rather than the item argument; with 4 records,
        // position 9 shows record 1.
        int position = helper.getAdapterPosition() % mData.size();
        TreeGameRewardRecordBean bean = mData.get(position);
        helper.setText(R.id.tv_record, String.format(recordFormat, bean.getRoleName(), bean.getLotteryModeString(), bean.getAwardName()));
    }
    @Override
    public int getItemViewType(int position) {
        List<TreeGameRewardRecordBean> mData = this.mData;
        return super.getItemViewType(mData!=null?position % mData.size():position);
    }
    @Override
    public int getItemCount() {
        // Returning 0 for a null or empty list keeps the modulo above from dividing by zero.
        if (mData == null || mData.isEmpty())
            return 0;
        return Integer.MAX_VALUE;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        protected ViewHolder() {
            super(null);
        }
    }
}
