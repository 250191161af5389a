/*
 * Lays out recommendation cards whose size comes from the screen width and whose text and cover
 * image come from a HomeRecommendList.LikeBean. Every card except the last gets a right gap.
 */
package com.ixraro.zzb.appplate.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.HomeRecommendList;

import deer.milu.android.view.RoundImageView;

import unnamed.ScreenUtil;
import unnamed.ImageLoader2;

/**
 * 猜你喜欢列表
 *
 */
public class GuessLikeAdapter extends BaseQuickAdapter<HomeRecommendList.LikeBean, BaseViewHolder> {

    public final int cardWidth;
    public final int cardHeight;
    public final int cardMargin;

    public GuessLikeAdapter() {
        super(R.layout.item_guesslike);
        cardWidth = (int) (ScreenUtil.getScreenWidth() * 0.32f);
        // Width is 32% of the screen and height a fixed fraction of that width: on a 1080 px
        // screen, width = (int) 345.6 = 345 and height = (int) 278.875 = 278.
        cardHeight = (int) (cardWidth * 0.80833334f);

        // 卡片之间的间隙
        cardMargin = ScreenUtil.dp2px(10.0F);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, HomeRecommendList.LikeBean item) {
        int itemPosition = holder.getAdapterPosition();

        ConstraintLayout itemRoot = holder.getView(R.id.cl_item_root);
        RoundImageView imgMain = holder.getView(R.id.img_main);
        TextView tvLabel = holder.getView(R.id.tv_label);
        TextView tvRoomName = holder.getView(R.id.tv_room_name);
        TextView tvName = holder.getView(R.id.tv_name);

        // A null item gets no text or image set, only the sizing below.
        if(item != null) {
            tvName.setText(item.nickname);
            tvRoomName.setText(item.roomName);

            // isEmpty covers both null and empty descriptions, hiding the label in either case.
            if(TextUtils.isEmpty(item.description)) {
                tvLabel.setVisibility(View.GONE);
            } else {
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setText(item.description);
            }

            ImageLoader2.displayImage(mContext, item.coverPic, R.drawable.img_cxgdefault, imgMain);
        }

        // 对根布局尺寸和边距进行调整
        ViewGroup.LayoutParams layoutParams = itemRoot.getLayoutParams();
        // Size and margin are applied only when the root's params are RecyclerView.LayoutParams;
        // any other params are left untouched.
        if(layoutParams instanceof  RecyclerView.LayoutParams) {
            // 布局参数为RecyclerView.LayoutParams，确认边距等属性是否可用
            RecyclerView.LayoutParams recordLayoutParams = (RecyclerView.LayoutParams) layoutParams;
            layoutParams.width = cardWidth;
            layoutParams.height = cardHeight;

            // The margin is reset to 0 for the last card because holders are reused, and a holder
            // bound earlier at another position would otherwise keep its gap.
            if(itemPosition != getData().size() - 1) {
                recordLayoutParams.rightMargin = cardMargin;
            } else {
                recordLayoutParams.rightMargin = 0;
            }
        }
    }
}
