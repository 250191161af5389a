/*
 * Lists the gift quantity presets from CxgGiftList.getGiftMultiCountList(). A preset turns into a
 * combo button while its comboing flag is set. In that state, the combo view's callbacks re-click
 * the row on each combo tick and clear the flag when the combo ends. A refresh then rebinds the
 * row to its normal look.
 */
package com.ixraro.zzb.livehall.adapater;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgGiftList;
import com.ixraro.zzb.selfview.ComboView;

public class GiftMultiCountAdapter extends
        BaseQuickAdapter<CxgGiftList.GiftMultiCount, BaseViewHolder> {
    public GiftMultiCountAdapter() {
        super(R.layout.item_gift_multi_count, CxgGiftList.getGiftMultiCountList());
    }

    @Override
    public void convert(@NonNull final BaseViewHolder h, final CxgGiftList.GiftMultiCount item) {
        h.setText(R.id.tv_multi_count_name, item.getName())
                .setText(R.id.tv_multi_count_desc, item.getDesc())
                .setGone(R.id.tv_multi_count_desc, item.getCount() > 0);
        LinearLayout llMulti = h.getView(R.id.ll_multi);
        final ComboView comboView = h.getView(R.id.combo_view);
        if(item.isComboing()) {
            // INVISIBLE keeps the row's size while the combo view takes its place.
            llMulti.setVisibility(View.INVISIBLE);
            comboView.setVisibility(View.VISIBLE);
            comboView.setOnComboListener(new ComboView.OnComboListener(){
                @Override
                public void onFirstCombo() {
                }
                @Override
                public void onCombo() {
                    // Performs a click on the whole row, so each combo tick goes through the same
                    // click handling as a tap.
                    h.itemView.callOnClick();  // 触发 连击
                }
                @Override
                public void onCancel() {
                    // Only the flag is cleared here. No refresh is requested.
                    item.setComboing(false);
                }
                @Override
                public void onComboEnd() {
                    item.setComboing(false);
                    GiftMultiCountAdapter.this.notifyDataSetChanged();
                }
            });
            comboView.startCombo();
        } else {
            llMulti.setVisibility(View.VISIBLE);
            comboView.setVisibility(View.GONE);
            // Holders are recycled, so a view reused for an idle preset must stop any running
            // combo and drop an old listener that points at another item.
            comboView.cancelCombo();
            comboView.clearListener();
        }
    }
}
