/*
 * Lists tree-game reward records, each showing the award name and its creation day formatted as
 * year.month.day.
 */
package com.ixraro.zzb.livehall.adapater;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.TreeGameRewardRecordBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TreeGameRewardRecordAdapter extends BaseQuickAdapter<TreeGameRewardRecordBean, BaseViewHolder> {

    public SimpleDateFormat sdf;
    public TreeGameRewardRecordAdapter(@Nullable List<TreeGameRewardRecordBean> data) {
        super(R.layout.item_tree_game_reward_record, data);
        // One formatter is created per adapter and reused for every row.
        sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINESE);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TreeGameRewardRecordBean item) {
        helper.setText(R.id.tv_tree_game_record_name,item.getAwardName())
                .setText(R.id.tv_tree_game_record_time,sdf.format(new Date(item.getCreateTime() * 1000L)));
    }
}
