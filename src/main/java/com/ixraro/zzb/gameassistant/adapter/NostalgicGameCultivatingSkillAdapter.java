/*
 * Lists name/value pairs of cultivation skill data. Only item type 0 is registered, and convert
 * writes each item's name and value into two text views.
 */
package com.ixraro.zzb.gameassistant.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;

import java.util.List;

import org.jivesoftware.smackx.packet.DiscoverItems;

/**
 * 情怀游戏详情中 修炼技能适配器
 */
public class NostalgicGameCultivatingSkillAdapter extends BaseMultiItemQuickAdapter<DiscoverItems.UserDetailsItem.JuanData.ItemInforData, BaseViewHolder> {


    public NostalgicGameCultivatingSkillAdapter(List<DiscoverItems.UserDetailsItem.JuanData.ItemInforData> data) {
        super(data);
        // Type 0 is the only layout registered with this multi-item adapter, so items are expected
        // to report type 0.
        addItemType(0, R.layout.cultivating_skill_data);

    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DiscoverItems.UserDetailsItem.JuanData.ItemInforData data) {
        TextView titleTv = helper.getView(R.id.cultivating_skill_title_tv);
        // An empty name or value clears the view's current text.
        if (!TextUtils.isEmpty(data.getName())) {
            titleTv.setText(data.getName());
        } else {
            titleTv.setText("");
        }
        TextView dataTv = helper.getView(R.id.cultivating_skill_data_tv);
        if (!TextUtils.isEmpty(data.getValue())) {
            dataTv.setText(data.getValue());
        } else {
            dataTv.setText("");
        }
    }
}
