/*
 * Binds the live-room "more" grid. Each CXGMoreBean supplies an icon, a title and an id, and every
 * cell gets the fixed itemWidth. A click forwards the view and its bean to the
 * OnMoreItemClickListener set through setOnListener, and one cell can show a red dot.
 */
package com.ixraro.zzb.livehall.adapater;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.CXGMoreBean;

import java.util.List;

import unnamed.OnMoreItemClickListener;

/**
 * 直播间更多
 */

public class CxgMoreAdapter extends BaseQuickAdapter<CXGMoreBean, BaseViewHolder> {
    public CxgMoreAdapter(@Nullable List<CXGMoreBean> data, int itemWidth) {
        super(R.layout.item_moreimag, data);
        this.itemWidth = itemWidth;
    }

    public boolean showRedPoint = false;//是否显示小红点
    public int itemWidth;

    @Override
    public void convert(@NonNull BaseViewHolder helper, final CXGMoreBean item) {
        View tempItem = helper.getView(R.id.item);
        // Mutates the existing layout params, so the width applies from this bind on. setItemWidth
        // does not refresh, so it only affects later binds.
        tempItem.getLayoutParams().width = itemWidth;
        View view_red_point = helper.getView(R.id.view_red_point);
        // Only the cell whose id equals R.id.cxgJf gets the dot, and only while showRedPoint is
        // true. INVISIBLE keeps the dot's space in the other cells.
        if(R.id.cxgJf==item.id&&showRedPoint){
            view_red_point.setVisibility(View.VISIBLE);
        }else{
            view_red_point.setVisibility(View.INVISIBLE);
        }
        helper.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read at click time, so setting it after the rows are bound still
                // takes effect.
                if (listener != null) {
                    listener.onItemClick(v, item);
                }
            }
        });
        ImageView img = helper.getView(R.id.img);
        img.setImageResource(item.imgRes);
        helper.setText(R.id.tv_title, item.title);
    }

    public OnMoreItemClickListener listener;

    public void setOnListener(OnMoreItemClickListener listener) {
        this.listener = listener;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }

    public void setItemWidth(int itemWidth){
        this.itemWidth=itemWidth;
    }
}
