/*
 * Binds CityInfoBean entries to item_city_switch rows, each showing two images loaded from the
 * bean's icon resources: the small city icon and the name icon, with no text.
 */
package com.ixraro.zzb.appplate.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.entity.CityInfoBean;
import com.ixraro.zzb.R;

import java.util.List;

import unnamed.ImageLoader2;

/**
 * 城市选择适配器
 */
public class CitySelectAdapter extends BaseQuickAdapter<CityInfoBean, BaseViewHolder> {

    /**
     * A null list is accepted and passed straight to the base adapter.
     */
    public CitySelectAdapter(@Nullable List<CityInfoBean> data) {
        super(R.layout.item_city_switch, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CityInfoBean bean) {
        ImageView imageView = holder.getView(R.id.iv_city_item);
        ImageLoader2.displayResourceImage(mContext, bean.getCitySmallIcon(), imageView);

        ImageView imgNameCh = holder.getView(R.id.iv_name_city);
        ImageLoader2.displayResourceImage(mContext, bean.getNameIcon(), imgNameCh);
    }
}
