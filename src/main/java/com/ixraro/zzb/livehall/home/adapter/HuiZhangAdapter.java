/*
 * Shows each medal bean's image in a recycled medal row, loading it from the bean's image URL
 * through ImageLoader.
 */
package com.ixraro.zzb.livehall.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.CxgHomeListBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.RecyclerViewHolder;

import unnamed.ImageLoader;

public class HuiZhangAdapter extends BaseCommonAdapter<CxgHomeListBean.HuiZhangBean> {


    public HuiZhangAdapter(Context context) {
        super(context, R.layout.item_medal_img);
    }

    /**
     * The row layout is the same one the integer medal adapter uses, so both can use the same
     * medal_iv view.
     */
    @Override
    public void convert(RecyclerViewHolder holder, CxgHomeListBean.HuiZhangBean huiZhangBean) {
        ImageView medalIv = holder.getView(R.id.medal_iv);

        // A null or empty image url skips loading and clears the image a reused view showed
        // before.
        if (!TextUtils.isEmpty(huiZhangBean.getApp())) {
            ImageLoader.loadImage(context, huiZhangBean.getApp(), medalIv);
        } else {
            medalIv.setImageDrawable(null);
        }
    }
}
