/*
 * Binds stall tabs by name. The checked stall gets a highlight color and a selection background;
 * the others get a second color and a transparent background.
 */
package com.ixraro.zzb.gameassistant.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;

import java.util.List;

import org.jivesoftware.smackx.packet.DiscoverItems;

public class NostalgicGameStallAdapter extends BaseQuickAdapter<DiscoverItems.StallListItem, BaseViewHolder> {

    public NostalgicGameStallAdapter(@Nullable List<DiscoverItems.StallListItem> data) {
        super(R.layout.item_nostalgic_stall, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DiscoverItems.StallListItem item) {
        holder.setText(R.id.tv_name_item, item.getStallName());
        holder.setTextColor(R.id.tv_name_item, mContext.getResources().getColor(item.isCheck() ? R.color.color_ffec85 : R.color.color_EAD2B6));
        // Both branches set a background, so a recycled view does not keep the selected look.
        if (item.isCheck()) {
            holder.setBackgroundRes(R.id.tv_name_item, R.drawable.ic_stall_select);
        } else {
            holder.setBackgroundColor(R.id.tv_name_item, mContext.getResources().getColor(R.color.transparent_new));
        }
    }
}
