/*
 * Shows a grid or list of photos, loading each item's original image into its ImageView with a
 * placeholder drawable.
 */
package com.ixraro.zzb.livehall.adapater;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.PhotoPgDnBean;

import java.util.List;

import unnamed.ImageLoader;

public class TokimekiPhotoAdapter extends BaseMultiItemQuickAdapter<PhotoPgDnBean.ObjBean.ListBean, BaseViewHolder> {

    public Activity activity;

    public TokimekiPhotoAdapter(List<PhotoPgDnBean.ObjBean.ListBean> data, Activity activity) {
        super(data);
        // Only view type 0 is mapped to a layout, so every item is expected to report type 0.
        addItemType(0, R.layout.item_tokimeki_memorial_layout);
        this.activity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PhotoPgDnBean.ObjBean.ListBean item) {
        ImageView ivPhoto = helper.getView(R.id.tokimeki_memorial_iv);

        ImageLoader.loadImage(mContext, item.getOriginalImg(), R.drawable.no_img2, ivPhoto);
    }
}
