/*
 * Renders GuardBean time options as labels, highlighting the chosen one and showing a discount
 * marker where the bean is flagged. Taps are passed to the item click listener inherited from the
 * base adapter, which also supplies dataList and context.
 */
package com.ixraro.zzb.livehall.adapater;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.GuardBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseRecyclerAdapter;

public class GuideTimeAdapter extends BaseRecyclerAdapter<GuardBean.TimeBean, GuideTimeAdapter.ViewHolder> {
    public GuideTimeAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final GuardBean.TimeBean bean = dataList.get(position);
        holder.timeView.setText(bean.getTime());
        // The listener keeps the position from this bind and reports the whole item layout as the
        // clicked view; with no listener set, taps do nothing.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemLayout, position);
                }
            }
        });
        // Both branches set background and text color, so a recycled holder never keeps the
        // previous item's selection look.
        if (bean.isChoose()) {
            holder.timeView.setBackgroundResource(R.drawable.shape_gradient_orange_corner);
            holder.timeView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.timeView.setBackgroundResource(R.drawable.shape_white_strokebdbdbd_corner);
            holder.timeView.setTextColor(context.getResources().getColor(R.color.graytopic));
        }

        // GONE rather than INVISIBLE, so a hidden marker takes up no space.
        if (bean.isDiscount()) {
            holder.discountView.setVisibility(View.VISIBLE);
        }else{
            holder.discountView.setVisibility(View.GONE);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the inflater applies no layout params from the item root.
        return new ViewHolder(View.inflate(context, R.layout.item_guide_time, null));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public View discountView;
        public View itemLayout;

        public ViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.timeTv);
            discountView = view.findViewById(R.id.discountIv);
            itemLayout = view.findViewById(R.id.itemRl);
        }
    }
}
