/*
 * Lists gift-box type names as selectable text tabs.
 */
package com.ixraro.zzb.livehall.adapater;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.GiftBoxType;

import java.util.List;

public class GiftBoxTypeAdapter extends BaseQuickAdapter<GiftBoxType, BaseViewHolder> {
    public GiftBoxTypeAdapter(@Nullable List<GiftBoxType> data) {
        super(R.layout.item_gift_box_type, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GiftBoxType item) {
        TextView tv = helper.getView(R.id.tv_type);
        tv.setText(item.getTypeName());
        // Sets the view's selected state from the bean, which state-list styling can use. The
        // adapter changes no bean itself, so whoever toggles isSelected must refresh the rows.
        tv.setSelected(item.isSelected());
    }
}
