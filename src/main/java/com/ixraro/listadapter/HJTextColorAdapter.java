/*
 * Shows a palette of text colours, one per HJTextColorItem. Each row copies its selected state
 * from the item and paints its swatch view with a drawable that GradientUtils builds from the
 * item's colour.
 */
package com.ixraro.listadapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.entity.HJTextColorItem;
import com.ixraro.zzb.R;

import java.util.List;

import unnamed.GradientUtils;

public class HJTextColorAdapter extends BaseQuickAdapter<HJTextColorItem, BaseViewHolder> {

    public HJTextColorAdapter(@Nullable List<HJTextColorItem> data) {
        super(R.layout.item_hj_text_color, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, HJTextColorItem item) {
        // The selected state goes on the row root, not on the swatch view.
        helper.itemView.setSelected(item.isSelected());
        helper.getView(R.id.view_color).setBackground(GradientUtils.getColorDrawable(item.getColor()));
    }
}
