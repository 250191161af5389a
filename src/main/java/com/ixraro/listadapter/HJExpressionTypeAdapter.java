/*
 * Renders the expression category tabs. Each row's view is the ImageView itself: it shows the
 * category icon and takes the item's selected state, so the active tab can be drawn differently.
 */
package com.ixraro.listadapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.entity.HJExpressionItem;
import com.ixraro.zzb.R;

import java.util.List;

public class HJExpressionTypeAdapter extends BaseQuickAdapter<HJExpressionItem, BaseViewHolder> {

    public HJExpressionTypeAdapter(@Nullable List<HJExpressionItem> data) {
        super(R.layout.item_hj_expression_type, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, HJExpressionItem item) {
        // This cast requires the item layout's root to be an ImageView; any wrapper layout would
        // throw a ClassCastException here.
        ImageView imageView = (ImageView) helper.itemView;
        imageView.setImageResource(item.getResId());
        imageView.setSelected(item.isSelected());
    }
}
