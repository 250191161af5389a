/*
 * Binds each cancellation Stub into an item_cancel_condition row with its title and content. The
 * condition string selects the style: "no_condition" shows the content and colours the title
 * graytitle. Any other value, including null, hides the content and uses graytopic.
 */
package com.ixraro.zzb.cancel;

import android.content.Context;
import android.view.View;

import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgCancelBean;
import com.ixraro.zzb.selfview.NewMsgTipView;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.RecyclerViewHolder;

public class CancelConditionAdapter extends BaseCommonAdapter<CxgCancelBean.Stub>{

    /**
     * Read at bind time, so only rows bound after setCondition take the new style.
     */
    public String condition;

    public CancelConditionAdapter(Context context) {
        super(context, R.layout.item_cancel_condition);
    }

    @Override
    public void convert(RecyclerViewHolder holder, CxgCancelBean.Stub stub) {
        NewMsgTipView circleView = (NewMsgTipView) holder.getView(R.id.circleView);
        // Set on every bind because row holders are reused.
        circleView.setFillColor(context.getResources().getColor(R.color.graytopic));
        holder.setText2(R.id.titleTv, stub.getTitle());
        holder.setText2(R.id.cancelDesTv,stub.getContent());
        if ("no_condition".equals(condition)) {
            holder.setVisibility2(R.id.cancelDesTv,View.VISIBLE);
            holder.setTextColor(R.id.titleTv,context.getResources().getColor(R.color.graytitle));
        } else {
            holder.setVisibility2(R.id.cancelDesTv,View.GONE);
            holder.setTextColor(R.id.titleTv,context.getResources().getColor(R.color.graytopic));
        }

    }

    public void setCondition(String condition) {
        this.condition = condition;
    }


    public String getCondition() {
        return condition;
    }
}
