/*
 * Binds barrage colour options into fixed-width gradient chips. Lock visibility follows whether
 * the viewer's level is below an item's minimum level, and the frame follows the item's selected
 * flag. The level given to the constructor can later be changed through setLevel, which redraws
 * every chip.
 */
package com.ixraro.zzb.livehall.adapater;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.BarrageResp;

import java.util.List;

import unnamed.DimenUtil;
import unnamed.StringUtil;

public class PaintballAdapter2 extends BaseQuickAdapter<BarrageResp.BarrageBean, BaseViewHolder> {
    public int level;
    public int cornerRadius;
    public int itemWidth;
    public PaintballAdapter2(@Nullable List<BarrageResp.BarrageBean> data,int level,int itemWidth) {
        super(R.layout.item_cxg_paintball, data);
        this.level = level;
        this.itemWidth = itemWidth;
        // The 50dp radius is converted to pixels once here and reused by every background built
        // below.
        cornerRadius = DimenUtil.dp2px(50.0F);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BarrageResp.BarrageBean item) {
        helper.getView(R.id.cl_item_parent).getLayoutParams().width = itemWidth;
        TextView itemView = helper.getView(R.id.tvItem);
        // 设置背景色
        itemView.setBackground(buildBackground(item.getColors()));
        itemView.setText(item.getBarrageColorName());
        helper.setGone(R.id.imagLock,level < item.getMinLevel())
                .setGone(R.id.imagFrame,item.isSelected());
    }   
    
    public final Drawable buildBackground(String[] strArray){
        int[] colors = null;
        // Each entry gets its own gray as the fallback value, so the two colours are resolved
        // independently rather than all-or-nothing as in PaintballAdapter.
        if(strArray != null && strArray.length >= 2){
            colors = new int[]{
                    StringUtil.parseColorOr(strArray[0].trim(),Color.parseColor("#E2E2E2")),
                    StringUtil.parseColorOr(strArray[1].trim(),Color.parseColor("#DEDEDE"))
            };
        }else {
            colors = new int[]{Color.parseColor("#E2E2E2"), Color.parseColor("#DEDEDE")};
        }
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.
                LEFT_RIGHT, colors);
        gradientDrawable.setCornerRadius(cornerRadius);
        return gradientDrawable;
    }
    
    public void setLevel(int level){
        this.level = level;
        // Every row's lock depends on level, so all rows are rebound rather than a single one.
        notifyDataSetChanged();
    }
}
