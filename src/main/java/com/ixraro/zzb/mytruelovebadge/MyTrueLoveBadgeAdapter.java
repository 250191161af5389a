/*
 * Binds each TrueLoveBadgeExpBean to one row of the badge list: a badge bitmap drawn from name and
 * level, an icon and nickname, a rank line and a wear or take-down button. The more and operate
 * views are registered for child clicks on every bind, so the activity's child-click listener
 * receives taps on them.
 */
package com.ixraro.zzb.mytruelovebadge;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.entity.TrueLoveBadgeExpBean;
import com.ixraro.zzb.R;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.WealthBadgeRenderer;

/**
 * 描述:我的真爱团徽章
 *
 */
public class MyTrueLoveBadgeAdapter extends BaseQuickAdapter<TrueLoveBadgeExpBean, BaseViewHolder> {

    public int wearColor, takeDownColor;

    public MyTrueLoveBadgeAdapter(Context context, @Nullable List<TrueLoveBadgeExpBean> data) {
        super(R.layout.item_my_true_love_badge, data);
        // Both button colours are resolved once from the context here rather than on every bind.
        wearColor = ContextCompat.getColor(context, R.color.color_FF8846);
        takeDownColor = ContextCompat.getColor(context, R.color.color_97d8ff);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, TrueLoveBadgeExpBean item) {
        helper.setImageBitmap(R.id.img_badge, WealthBadgeRenderer.drawBadge(mContext, item.getName(), item.getLevel()));
        ImageLoader.loadImage(mContext, item.getIcon(), R.drawable.xc_default, helper.getView(R.id.img_head));
        helper.setText(R.id.tv_name, item.getNickname()).
                setText(R.id.tv_rank, mContext.getString(R.string.true_love_rank, item.getRank()));
        TextView operateText = helper.getView(R.id.tv_badge_operate);
        // An equipped badge offers take down in takeDownColor, and an unequipped one offers wear
        // in wearColor. Both text and colour are set on every bind because rows are recycled.
        operateText.setText(item.isEquip() ? R.string.take_down : R.string.wear);
        operateText.setTextColor(item.isEquip() ? takeDownColor : wearColor);
        // The exp image is hidden when isDown is true and shown otherwise.
        helper.setGone(R.id.img_exp, item.isDown());
        helper.addOnClickListener(R.id.tv_more, R.id.tv_badge_operate);
    }
}
