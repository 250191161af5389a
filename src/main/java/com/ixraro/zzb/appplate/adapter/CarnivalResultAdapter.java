/*
 * Fills one text view per row with the getLoginCnCiphertext value of each
 * ValidateTicketBean.DataBean entry.
 */
package com.ixraro.zzb.appplate.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.ValidateTicketBean;

public class CarnivalResultAdapter extends BaseQuickAdapter<ValidateTicketBean.DataBean, BaseViewHolder> {
    /**
     * The row layout is chosen by the caller and must contain a TextView with id tvText.
     */
    public CarnivalResultAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ValidateTicketBean.DataBean bean) {
        TextView tvText = holder.getView(R.id.tvText);
        tvText.setText(bean.getLoginCnCiphertext());
    }
}
