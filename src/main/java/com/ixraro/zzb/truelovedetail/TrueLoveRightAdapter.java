/*
 * Renders each privilege row as a level badge for the group name at the fixed level "30", taking
 * nothing from the row's item.
 */
package com.ixraro.zzb.truelovedetail;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.entity.TrueLoveRightBean;
import com.ixraro.zzb.R;

import java.util.List;

import unnamed.WealthBadgeRenderer;

/**
 * @描述 真爱团特权的adapter
 */
public class TrueLoveRightAdapter extends BaseQuickAdapter<TrueLoveRightBean, BaseViewHolder> {

    public String groupName;

    public TrueLoveRightAdapter(@Nullable List<TrueLoveRightBean> data, String groupName) {
        super(R.layout.item_true_love_right, data);
        // The group name is fixed at construction and used for every row.
        this.groupName = groupName;
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, TrueLoveRightBean item) {

        Bitmap b = WealthBadgeRenderer.createLevelBadge(mContext, groupName,
                "30");
        // A null bitmap leaves the view's previous image in place.
        if (b != null) {
            helper.setImageBitmap(R.id.img_badge, b);
        }
    }
}
