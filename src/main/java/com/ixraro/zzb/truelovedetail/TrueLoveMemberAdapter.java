/*
 * Binds one group member per row of a BaseQuickAdapter list. Each row gets a rank from its adapter
 * position and a level badge built from the group name and the member's level. It also shows the
 * name, the join-day label followed by the day count, and the avatar.
 */
package com.ixraro.zzb.truelovedetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.entity.TrueLoveMemberBean;
import com.ixraro.zzb.R;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.WealthBadgeRenderer;

/**
 * @描述 真爱团成员adapter
 */
public class TrueLoveMemberAdapter extends BaseQuickAdapter<TrueLoveMemberBean, BaseViewHolder> {

    public String joinDayLabel;
    public String groupName;

    public TrueLoveMemberAdapter(Context context, @Nullable List<TrueLoveMemberBean> data, String groupName) {
        super(R.layout.item_true_love_member, data);
        this.groupName = groupName;
        // The join-day label is resolved once here instead of on every bind.
        joinDayLabel = context.getString(R.string.join_group_day);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TrueLoveMemberBean item) {
        TextView rankText = helper.getView(R.id.tv_rank);
        // Cleared first because a recycled row may still show a number from an earlier binding,
        // while the top three rows show only a background image.
        rankText.setText("");
        int position = helper.getAdapterPosition();
        switch (position) {
            case 0:
                rankText.setBackgroundResource(R.drawable.ic_rank_1);
                break;
            case 1:
                rankText.setBackgroundResource(R.drawable.ic_rank_2);
                break;
            case 2:
                rankText.setBackgroundResource(R.drawable.ic_rank_3);
                break;
            default:
                // Positions are 0-based, so the fifth row, at position 4, shows 5.
                rankText.setText(String.valueOf(position + 1));
                rankText.setBackground(null);
                break;
        }
        Bitmap bitmap = WealthBadgeRenderer.createLevelBadge(mContext, groupName,
                item.getLevel());
        // The badge is cleared when the renderer returns no bitmap.
        if (bitmap != null) {
            helper.setImageBitmap(R.id.img_badge, bitmap);
        } else {
            ((ImageView) helper.getView(R.id.img_badge)).setImageDrawable(null);
        }
        // The label is joined directly to the day value, with no separator added here.
        helper.setText(R.id.tv_name, item.getUserName())
                .setText(R.id.tv_day, joinDayLabel +
                        item.getDay());
        ImageLoader.load(mContext, item.getIcon(), (ImageView) helper.getView(R.id.img_head));
    }
}
