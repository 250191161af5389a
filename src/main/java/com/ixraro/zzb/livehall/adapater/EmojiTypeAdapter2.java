/*
 * A tab strip built on BaseQuickAdapter in which selection is a plain index. Each row's icon is
 * picked from its emoji type and from whether it is selected. setSelectedPosition redraws every
 * row so the previous tab loses its highlight. Nothing here reacts to clicks.
 */
package com.ixraro.zzb.livehall.adapater;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.EmojiTypeResp;

import java.util.List;

/**
 * 直播间表情
 */

public class EmojiTypeAdapter2 extends BaseQuickAdapter<EmojiTypeResp.EmojiBean, BaseViewHolder> {
    public int selectedPosition = 0;

    public EmojiTypeAdapter2(@Nullable List<EmojiTypeResp.EmojiBean> data) {
        super(R.layout.emoji_cxg_itemicon, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, EmojiTypeResp.EmojiBean item) {
        // The row's adapter position is compared rather than the item, so the selection follows
        // the row index.
        helper.setImageResource(R.id.imagEmojiType, getIconResource(item.getEmojiType(),
                selectedPosition == helper.getAdapterPosition()));
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public final int getIconResource(int emojiType, boolean selected) {
        // Types 2 and 3 have their own icon pairs. Every other type, including 1, falls back to
        // the base pair.
        switch (emojiType) {
            case 2:
                return selected ? R.drawable.icon_cxgoldemoji_2 : R.drawable.icon_cxgoldemoji_2_no;
            case 3:
                return selected ? R.drawable.icon_cxgoldemoji_3 : R.drawable.icon_cxgoldemoji_3_no;
            default:
                return selected ? R.drawable.icon_cxgoldemoji : R.drawable.icon_cxgoldemoji_no;
        }
    }

}
