/*
 * Binds stall record rows with time, money, goods and stall labels.
 */
package com.ixraro.zzb.gameassistant.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;

import java.util.List;

public class NostalgicGameStallRecordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public NostalgicGameStallRecordAdapter(@Nullable List<String> data) {
        super(R.layout.item_nostalgic_stall_record, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        // The item string is not read; every row gets the same fixed text in all four fields.
        helper.setText(R.id.tv_time_record, "2022-11-22");
        helper.setText(R.id.tv_money_record, "2022");
        helper.setText(R.id.tv_goods_record, "御瑶盘");
        helper.setText(R.id.tv_stall_record, "杂货摊位");
    }
}
