/*
 * Binds gift entries to grid cells for the custom gift list, where a selected gift is marked only
 * by a bordered background on the same views. Each bind runs convert: it sizes the cell, adds a
 * top margin to the first row, picks the icon and the price or free text, then calls bindTags for
 * a single badge and bindViewCount for the count label. The owner sets itemWidth, topRowCount and
 * the two special gift ids. setItemWidth and setGiftIds rebind every row, but setTopRowCount does
 * not. The currency in the price text comes from the static GiftBoxDialog.currencyType.
 */
package com.ixraro.zzb.livehall.giftboxlist;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgGiftInfo;
import com.ixraro.zzb.livehall.dialog.GiftBoxDialog;

import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.DimenUtil;
import unnamed.ImageLoader;

/**
 * 直播间 自定义送礼list ，此Item样式不同于其他Type
 */
public class CustomGiftBoxListAdapter extends BaseQuickAdapter<CxgGiftInfo, BaseViewHolder> {

    /**
     * Width in pixels written onto every cell in convert; set by the constructor or by
     * setItemWidth.
     */
    public int itemWidth;
    /**
     * Read once from AppSettings at construction and narrowed to int; a gift whose type equals it
     * gets the camera badge in bindTags.
     */
    public int cameraGiftType;
    /**
     * pcGiftId and appGiftId are the two gift ids that get the activity badge; both are 0 until
     * setGiftIds is called.
     */
    public long pcGiftId;
    public long appGiftId;
    /**
     * 首排展示个数
     */
    public int topRowCount;

    /**
     * data may be null. topRowCount decides which adapter positions get the extra top margin in
     * convert.
     */
    public CustomGiftBoxListAdapter(@Nullable ArrayList<CxgGiftInfo> data, int itemWidth, int topRowCount) {
        super(R.layout.item_custom_gift_box_list, data);
        cameraGiftType = (int) AppSettings.getCameraGiftType();
        this.itemWidth = itemWidth;
        this.topRowCount = topRowCount;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CxgGiftInfo item) {

        // Holders are recycled, so the width and margin are written on every bind rather than once
        // per holder.
        ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
        lp.width = itemWidth;
        if(lp instanceof GridLayoutManager.LayoutParams){
            GridLayoutManager.LayoutParams lpp = (GridLayoutManager.LayoutParams) lp;
            // When topRowCount equals the span count, this selects exactly the first grid row;
            // e.g. with 4 columns, positions 0 to 3 get a 15dp margin and position 4 gets 0.
            if(helper.getAdapterPosition() < topRowCount){
                lpp.topMargin = DimenUtil.dpToPx(15.0f);
            }else {
                //顶端不需要留白空间
                lpp.topMargin = 0;
            }
        }

        RelativeLayout rlGift = helper.getView(R.id.rl_gift);
        // The background is cleared for unselected gifts so that a recycled view does not keep the
        // border of a gift that was selected before.
        if (item.isSelected()) {
            rlGift.setBackgroundResource(R.drawable.shape_150b0b_stroke_ff5d4b_corner_8);
        } else {
            rlGift.setBackground(null);
        }

        ImageView imgGift = helper.getView(R.id.img_gift);
        TextView tvName = helper.getView(R.id.tv_gift_name);
        TextView tvDesc = helper.getView(R.id.tv_gift_desc);
        tvName.setText(item.getGiftName());

        String imgUrl = "";
        // smallPic is preferred, and iconApp is used when smallPic is null or empty.
        if (TextUtils.isEmpty(item.getSmallPic())) {
            imgUrl = item.getIconApp();
        } else {
            imgUrl = item.getSmallPic();
        }
        ImageLoader.loadImage(mContext, imgUrl, imgGift);


        String desc = "";
        // Group gifts keep an empty desc, so their desc view is hidden below. Item type 14 shows
        // the free string, type 666 with freeMark 369 shows the gift's own description, and other
        // gifts show a price: altPrice when currencyType is 1, getPrice when it is 2. Any other
        // currencyType leaves desc empty.
        if (!item.isGroupGift()) {
            if (item.getItemType() == 14) {
                desc = mContext.getString(R.string.free);
            } else if (item.getItemType() == 666 && item.freeMark == 369) {
                desc = item.getDes();
            } else {
                switch (GiftBoxDialog.currencyType) {
                    case 1:
                        desc = mContext.getString(R.string.guard_xingzuan, item.altPrice);
                        break;
                    case 2:
                        desc = mContext.getString(R.string.guard_yuanbao, item.getPrice());
                        break;
                }
            }
        }

        // INVISIBLE, unlike GONE, still reserves the view's space in the layout.
        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(desc);
        } else {
            //desc为空时隐藏desc
            tvDesc.setVisibility(View.INVISIBLE);
        }

        bindTags(helper, item);

        bindViewCount(helper, item);

        //针对View事件做处理
        helper.addOnClickListener(R.id.tv_send_gift);
    }

    /**
     * Looks up the single count label and passes it to bindCountView.
     */
    public final void bindViewCount(@NonNull BaseViewHolder helper, CxgGiftInfo item) {
        TextView tvCount = helper.getView(R.id.view_count);
        bindCountView(tvCount, item);
    }

    /**
     * Shows at most one badge. All five are hidden first because the holder may be recycled, then
     * the first match wins in this order: privilege, camera, blind box, activity, combo, week
     * star. E.g. a blind box with min wealth level 3 shows only the privilege badge.
     */
    public final void bindTags(@NonNull BaseViewHolder helper, CxgGiftInfo item) {
        ImageView imgCamera = helper.getView(R.id.img_camera);
        TextView tvRandom = helper.getView(R.id.tv_random);
        TextView tvActivity = helper.getView(R.id.tv_activity);
        TextView tvTag = helper.getView(R.id.tv_tag);
        TextView giftPrivilegeTv = helper.getView(R.id.gift_privilege_tv);

        imgCamera.setVisibility(View.GONE);
        tvActivity.setVisibility(View.GONE);
        tvRandom.setVisibility(View.GONE);
        tvTag.setVisibility(View.GONE);
        giftPrivilegeTv.setVisibility(View.GONE);

        if (item.getMinWealthLevel() > 0) {
            giftPrivilegeTv.setVisibility(View.VISIBLE);
        } else if (item.getGiftType() == cameraGiftType) {
            imgCamera.setVisibility(View.VISIBLE);
        } else if (item.isBlindBox()) {
            tvRandom.setVisibility(View.VISIBLE);
        } else if (item.getItemType() == 666 && item.freeMark == 369 || item.getGiftId() == pcGiftId || item.getGiftId() == appGiftId) {
            tvActivity.setVisibility(View.VISIBLE);
        } else if (item.isShowCombo()) {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(R.string.combo);
        } else if (item.isWeekStarGift()) {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(R.string.week);
        }
    }

    /**
     * 设置礼物顶部数量
     */
    public void setTopRowCount(int topRowCount) {
        // Does not rebind; the new value takes effect as rows are next bound, which is why the
        // fragment calls setItemWidth right after this.
        this.topRowCount = topRowCount;
    }

    /**
     * Hides the label, then checks three cases in order. Free type 14 with isFree 3 shows
     * freeGiftCount capped at 99+. Type 666 with freeMark 369 always shows, with "0" for a zero or
     * negative count. Group gifts show getCount in full. E.g. 150 shows as 99+ in the first two
     * cases and as 150 for a group gift.
     */
    public final void bindCountView(TextView tvCount, CxgGiftInfo giftInfo) {
        // 默认不可见
        tvCount.setVisibility(View.GONE);

        if (giftInfo.getItemType() == 14 && giftInfo.isFree == 3) {
            //限量免费礼物
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(formatCount(giftInfo.freeGiftCount, false));
        } else if (giftInfo.getItemType() == 666 && giftInfo.freeMark == 369) {
            //限量活动礼物
            tvCount.setVisibility(View.VISIBLE);
            if(giftInfo.freeGiftCount > 0){
                tvCount.setText(formatCount(giftInfo.freeGiftCount, false));
            }else {
                tvCount.setText("0");
            }
        } else if (giftInfo.isGroupGift()) {
            //group礼物显示完整数量
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(formatCount(giftInfo.getCount(), true));
        }

    }

    /**
     * Rebinds all rows so every cell picks up the new width in convert.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        notifyDataSetChanged();
    }


    /**
     * 设置特殊礼物Id
     */
    public void setGiftIds(long pcId, long appId) {
        // The ids only affect the badge chosen in bindTags, so all rows are rebound for them to
        // show.
        this.pcGiftId = pcId;
        this.appGiftId = appId;
        notifyDataSetChanged();
    }

    /**
     * @param showFull 是否全展示，否则超过99显示99+
     */
    public final String formatCount(int count, boolean showFull) {
        // In capped mode any count above 99 becomes 99+, while 99 itself and negative counts print
        // unchanged.
        if (showFull) {
            return count + "";
        } else {
            return count > 99 ? "99+" : count + "";
        }
    }
}
