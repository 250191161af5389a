/*
 * Shows the custom gift-shape choices, loading each bean's image into item_custom_shape.
 */
package com.ixraro.zzb.livehall.adapater;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.CustomShapeBean;

import java.util.List;

import unnamed.ImageLoader;

public class GiftBoxShapeAdapter extends BaseQuickAdapter<CustomShapeBean, BaseViewHolder> {
    public GiftBoxShapeAdapter(@Nullable List<CustomShapeBean> data) {
        super(R.layout.item_custom_shape, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CustomShapeBean item) {
        boolean selected = item.isSelected();
        ImageView imgCustomShape = helper.getView(R.id.img_custom_shape);
        // The selected state picks the image: the bean's select URL when selected, its plain URL
        // otherwise. A change to isSelected therefore shows only after the row rebinds.
        String imgUrl = selected ? item.getUrlSelect() : item.getUrl();
        ImageLoader.load(mContext, imgUrl, imgCustomShape);
    }
}
