/*
 * Binds anniversary cake rewards to item views, optionally forcing each item's size, outlining the
 * selected reward and loading its image. setItemSize only affects items bound after the call.
 */
package com.ixraro.listadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.entity.AnniversaryCakeJackpotResp;
import com.ixraro.zzb.R;

import java.util.List;

import unnamed.ImageLoader;

/**
 * 周年蛋糕奖励列表适配器
 */
public class AnniversaryCakeJackpotAdapter extends BaseQuickAdapter<AnniversaryCakeJackpotResp.Reward,BaseViewHolder> {
    public Context context;
    public int itemWidth,itemHeight;
    public AnniversaryCakeJackpotAdapter(Context context,@Nullable List<AnniversaryCakeJackpotResp.Reward> data) {
        super(R.layout.item_anniversary_cake_reward, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AnniversaryCakeJackpotResp.Reward item) {
        // The default width of 0 leaves the layout's own size alone; once the width is positive,
        // itemHeight is applied as well, even if it is 0.
        if(itemWidth>0){
            ViewGroup.LayoutParams linearParams =helper.itemView.getLayoutParams();
            linearParams.height = itemHeight;
            linearParams.width = itemWidth;
        }

        if(item.isSelected())
            helper.itemView.setBackgroundResource(R.drawable.shape_ff00ecff_corner_14);
        else
            helper.itemView.setBackgroundColor(0);

        ImageView iv = helper.getView(R.id.img_reward);
        ImageLoader.loadImage(context,item.getImage(),iv);
    }

    public void setItemSize(int width,int height){
        itemWidth = width;
        itemHeight = height;
    }
}
