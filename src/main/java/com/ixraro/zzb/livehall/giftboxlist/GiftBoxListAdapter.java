/*
 * Binds gift entries to grid cells for the standard gift list. Each cell has two alternative view
 * sets, a normal one and a selected one, and convert shows one of them. When a selected gift is
 * comboing, both sets are hidden and a ComboView is shown and started; its onCombo callback clicks
 * the cell view, and onComboEnd clears the flag and rebinds the list. bindTags writes to the set
 * that matches the selection, bindViewCount fills the count labels of both sets, and the price
 * text follows the static GiftBoxDialog.currencyType. The owner sets itemWidth and the two special
 * gift ids, and each setter rebinds all rows.
 */
package com.ixraro.zzb.livehall.giftboxlist;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgGiftInfo;
import com.ixraro.zzb.livehall.dialog.GiftBoxDialog;
import com.ixraro.zzb.selfview.ComboView;

import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.ImageLoader;

public class GiftBoxListAdapter extends BaseQuickAdapter<CxgGiftInfo, BaseViewHolder> {

    /**
     * Cell width in pixels; convert also sizes the ComboView from it.
     */
    public int itemWidth;
    /**
     * Read once from AppSettings when the adapter is built, so a later change in AppSettings is
     * not seen here; gifts of this type get the camera badge.
     */
    public int cameraGiftType;
    /**
     * pcGiftId and appGiftId are gift ids that earn the activity badge; both are 0 until
     * setGiftIds runs.
     */
    public long pcGiftId;
    public long appGiftId;

    /**
     * Uses the two-state item layout; topRowCount is not stored by this adapter.
     */
    public GiftBoxListAdapter(@Nullable ArrayList<CxgGiftInfo> data, int itemWidth, int topRowCount) {
        super(R.layout.item_gift_box_list, data);
        cameraGiftType = (int) AppSettings.getCameraGiftType();
        this.itemWidth = itemWidth;
    }

    @Override
    public void convert(@NonNull final BaseViewHolder helper, final CxgGiftInfo item) {
        // Written on every bind because holders are recycled between positions.
        helper.itemView.getLayoutParams().width = itemWidth;

        RelativeLayout rlGift = helper.getView(R.id.rl_gift);
        final RelativeLayout rlSelectedGift = helper.getView(R.id.rl_gift_selected);
        final ComboView comboView = helper.getView(R.id.combo_view);
        // Dividing by 0.75 makes the ComboView a third wider than the cell; e.g. a 90px cell gives
        // a 120px ComboView.
        comboView.getLayoutParams().width = (int) (itemWidth / 0.75f);

        ImageView imgGift;
        TextView tvName;
        TextView tvDesc;

        // The sets are switched with GONE, and the image, name and desc views are taken from the
        // set being shown, so the shared code below fills only that set.
        if (item.isSelected()) {
            rlGift.setVisibility(View.GONE);

            // While comboing, the selected set is INVISIBLE rather than GONE, so it still reserves
            // its space under the ComboView.
            if (item.isComboing()) {
                rlSelectedGift.setVisibility(View.INVISIBLE);
                comboView.setVisibility(View.VISIBLE);
                // The listener captures this holder and item. onCancel only clears the comboing
                // flag, while onComboEnd also rebinds every row, which brings the item back to the
                // plain selected state.
                comboView.setOnComboListener(new ComboView.OnComboListener() {
                    @Override
                    public void onCombo() {
                        helper.itemView.callOnClick();
                    }

                    @Override
                    public void onFirstCombo() {
                    }

                    @Override
                    public void onCancel() {
                        item.setComboing(false);
                    }

                    @Override
                    public void onComboEnd() {
                        item.setComboing(false);
                        notifyDataSetChanged();
                    }
                });

                comboView.startCombo();
            } else {
                // Both non-combo branches call cancelCombo and clearListener, so a holder reused
                // from a comboing item does not keep that item's combo running or its listener
                // attached.
                rlSelectedGift.setVisibility(View.VISIBLE);
                comboView.setVisibility(View.GONE);
                comboView.cancelCombo();
                comboView.clearListener();
            }

            imgGift = helper.getView(R.id.img_gift_selected);
            tvName = helper.getView(R.id.tv_gift_name_selected);
            tvDesc = helper.getView(R.id.tv_gift_desc_selected);
        } else {
            rlGift.setVisibility(View.VISIBLE);
            rlSelectedGift.setVisibility(View.GONE);
            comboView.setVisibility(View.GONE);
            comboView.cancelCombo();
            comboView.clearListener();

            imgGift = helper.getView(R.id.img_gift);
            tvName = helper.getView(R.id.tv_gift_name);
            tvDesc = helper.getView(R.id.tv_gift_desc);
        }

        tvName.setText(item.getGiftName());
        String imgUrl = "";
        // The small picture wins, and iconApp is used when smallPic is null or empty.
        if (TextUtils.isEmpty(item.getSmallPic())) {
            imgUrl = item.getIconApp();
        } else {
            imgUrl = item.getSmallPic();
        }
        ImageLoader.loadImage(mContext, imgUrl, imgGift);

        String desc = "";
        // Group gifts get no desc. Type 14 shows the free string, type 666 with freeMark 369 shows
        // getDes, and any other gift shows altPrice for currency 1 or getPrice for currency 2. Any
        // other currency leaves desc empty, so the view is hidden.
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

        // INVISIBLE keeps the view's space, unlike GONE.
        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(desc);
        } else {
            // desc为空时隐藏desc
            tvDesc.setVisibility(View.INVISIBLE);
        }

        bindTags(helper, item);

        bindViewCount(helper, item);
    }

    /**
     * Fills both the selected and the normal count label whatever the selection, so the set
     * convert shows already holds the current count.
     */
    public final void bindViewCount(@NonNull BaseViewHolder helper, CxgGiftInfo item) {
        TextView tvCount = helper.getView(R.id.view_count_selected);
        bindCountView(tvCount, item);

        tvCount = helper.getView(R.id.view_count);
        bindCountView(tvCount, item);
    }

    /**
     * Takes the badge views from the set that matches the selection, hides all five, then shows at
     * most one. The first match wins, in the order privilege, camera, blind box, activity, combo,
     * week star.
     */
    public final void bindTags(@NonNull BaseViewHolder helper, CxgGiftInfo item) {
        ImageView imgCamera;
        TextView tvRandom;
        TextView tvActivity;
        TextView tvTag;
        TextView giftPrivilegeTv;
        if (item.isSelected()) {
            imgCamera = helper.getView(R.id.img_camera_selected);
            tvRandom = helper.getView(R.id.tv_random_selected);
            tvActivity = helper.getView(R.id.img_activity_selected);
            tvTag = helper.getView(R.id.tv_tag_selected);
            giftPrivilegeTv = helper.getView(R.id.gift_privilege_select_tv);
        } else {
            imgCamera = helper.getView(R.id.img_camera);
            tvRandom = helper.getView(R.id.tv_random);
            tvActivity = helper.getView(R.id.tv_activity);
            tvTag = helper.getView(R.id.tv_tag);
            giftPrivilegeTv = helper.getView(R.id.gift_privilege_tv);
        }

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
        } else if (item.getItemType() == 666 && item.freeMark == 369 ||
            item.getGiftId() == pcGiftId || item.getGiftId() == appGiftId) {
            // Reached for type 666 with freeMark 369, or when the gift id equals either special
            // id, because && binds tighter than ||.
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
     * A limited free or activity gift whose freeGiftCount is 0 or less has its label hidden,
     * unlike the custom list, which shows 0. E.g. a count of 0 hides the label, 5 shows 5 and 120
     * shows 99+. Group gifts always show their full count.
     */
    public final void bindCountView(TextView tvCount, CxgGiftInfo giftInfo) {
        // 默认不可见
        tvCount.setVisibility(View.GONE);

        boolean noGift = false;
        if (giftInfo.getItemType() == 14 && giftInfo.isFree == 3) {
            //限量免费礼物
            noGift = (giftInfo.freeGiftCount <= 0);
            tvCount.setVisibility(noGift ? View.GONE : View.VISIBLE);
            tvCount.setText(formatCount(giftInfo.freeGiftCount, false));
        } else if (giftInfo.getItemType() == 666 && giftInfo.freeMark == 369) {
            //限量活动礼物
            noGift = (giftInfo.freeGiftCount <= 0);
            tvCount.setVisibility(noGift ? View.GONE : View.VISIBLE);
            tvCount.setText(formatCount(giftInfo.freeGiftCount, false));
        } else if (giftInfo.isGroupGift()) {
            //group礼物显示完整数量
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(formatCount(giftInfo.getCount(), true));
        }
    }

    /**
     * Rebinds every row so that the cells and their ComboViews take the new width.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        notifyDataSetChanged();
    }

    public void setGiftIds(long pcId, long appId) {
        // All rows are rebound because the ids change which gifts get the activity badge.
        this.pcGiftId = pcId;
        this.appGiftId = appId;
        notifyDataSetChanged();
    }

    /**
     * The capped form turns any count above 99 into 99+, and the full form prints the number as it
     * is.
     */
    public final String formatCount(int count, boolean showFull) {
        if (showFull) {
            return count + "";
        } else {
            return count > 99 ? "99+" : count + "";
        }
    }

}
