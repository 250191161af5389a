/*
 * Binds cake reward records to list rows, showing the task name, the formatted time and the prize
 * name over alternating row backgrounds.
 */
package com.ixraro.zzb.livehall.anniversarycake;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.entity.AnniversaryCakeRecordResp;
import com.ixraro.zzb.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AnniversaryCakeRecordAdapter extends BaseQuickAdapter<AnniversaryCakeRecordResp.RecordBean,
        BaseViewHolder> {
    /**
     * One formatter is reused for every row. It shows minutes but no seconds. format accepts the
     * record time as a Date or as epoch milliseconds.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINESE);

    public AnniversaryCakeRecordAdapter(@Nullable List<AnniversaryCakeRecordResp.RecordBean> data) {
        super(R.layout.item_anniversary_cake_record, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AnniversaryCakeRecordResp.RecordBean item) {
        // Positions 0, 2, 4 and so on get the translucent white tint, and odd positions are
        // transparent. Both branches set a color because views are recycled between positions.
        if (helper.getAdapterPosition() % 2 == 0) {
            helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ffffff_al_33));
        } else {
            helper.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        helper.setText(R.id.tv_task_name, item.getTaskName())
              .setText(R.id.tv_time, dateFormat.format(item.getTime()))
              .setText(R.id.tv_reward_name, item.getPrizeName());
    }
}
