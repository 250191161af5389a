/*
 * Binds each prize record to an item_win_prize row as one congratulation line naming the user and
 * the award. Both the user name and the award name are highlighted in one colour.
 */
package com.ixraro.zzb.livehall.turntable;

import android.content.Context;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.TurnTableHomeBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.RecyclerViewHolder;

import unnamed.SpanUtils;

public class WinPrizeAdapter extends BaseCommonAdapter<TurnTableHomeBean.Price> {

    public WinPrizeAdapter(Context context) {
        super(context, R.layout.item_win_prize);
    }


    /**
     * Delegates to the base adapter, so every row uses the same view type.
     */
    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public void convert(RecyclerViewHolder holder, TurnTableHomeBean.Price price) {
        TextView textView = (TextView) holder.getView(R.id.priceTv);
        String nickName = price.getUsername();
        String priceName = price.getAwardname();
        // The user name and award name are passed as the terms to highlight. Both are also part of
        // the sentence being built.
        CharSequence mBuilder = SpanUtils.highlight(context.getResources().getColor(R.color.color_de7121), "恭喜 " + nickName + " 获得 " + priceName + " ", new String[]{nickName, priceName});
        textView.setText(mBuilder);
    }

}
