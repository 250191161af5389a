/*
 * Quick adapter built with layout id 0 that reports a fixed five rows of a single view type,
 * whatever data it holds. convert only looks up the icon view when an item is present.
 */
package com.ixraro.zzb.gameassistant.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.bean.HyperLinkBean;

public class PetEquipDialogAdapter extends BaseQuickAdapter<HyperLinkBean, BaseViewHolder> {

    @Override
    public void convert(@NonNull BaseViewHolder holder, HyperLinkBean item) {
        if (item != null) {
            ImageView imageView = holder.getView(R.id.iv_icon_pet_equip);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is a constant 5, independent of the data list.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected PetEquipDialogAdapter() {
        super(0);
    }
}
