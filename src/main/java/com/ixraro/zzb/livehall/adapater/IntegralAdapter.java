/*
 * Lists point tasks, each row showing the task name, a reward description, progress as
 * (done/total), an icon and a state label that can be tapped to claim. The state comes from the
 * bean: received when getReceive is the string "true", claimable when progress equals total,
 * otherwise in progress. A claim sends receiveIntegral for the task id, keeps the label
 * unclickable while the request runs, and on success calls the inherited item click listener and
 * shows the server message. doubleIntegral, set from outside, switches the description text.
 */
package com.ixraro.zzb.livehall.adapater;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.BaseBean;
import com.ixraro.zzb.livehall.home.bean.IntegralBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseRecyclerAdapter;

import io.reactivex.functions.Action;
import unnamed.BaseSubscriber;
import unnamed.HttpRequest;
import unnamed.ImageLoader;
import unnamed.IntegralApi;
import unnamed.RxSchedulers;
import unnamed.Subscription;
import unnamed.ToastUtil;

public class IntegralAdapter extends BaseRecyclerAdapter<IntegralBean.StubBean, IntegralAdapter.IntegralViewHolder> {
    /**
     * Read at bind time, so a change shows only on rows bound after it is set.
     */
    public boolean doubleIntegral = false;

    public IntegralAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final IntegralViewHolder holder, final int position) {
        final IntegralBean.StubBean bean = dataList.get(position);
        holder.titleView.setText(bean.getTaskName());
        if (doubleIntegral) {//双倍积分活动进行中
            // In double mode the shown amount is code halved by integer division, e.g. code 20
            // shows 10 and code 15 shows 7.
            holder.descView.setText(String.format(context.getString(R.string.cxg_double_integral_des), String.valueOf(bean.getCode() / 2)));
        } else {
            holder.descView.setText(String.format(context.getString(R.string.cxg_integral_des), String.valueOf(bean.getCode())));
        }
        // Progress 3 of total 5 renders as "(3/5)".
        holder.countView.setText(String.format("(%s/%s)", bean.getProgress(), bean.getTotal()));
        if ("true".equals(bean.getReceive())) {//已领取
            holder.stateView.setBackgroundResource(0);
            holder.stateView.setTextColor(context.getResources().getColor(R.color.color_BBBBBB));
            holder.stateView.setText(context.getString(R.string.cxg_integral_already_received));
            // The listener is cleared in both non-claimable branches, so a recycled holder never
            // keeps a claim listener from an earlier row.
            holder.stateView.setOnClickListener(null);
        } else {
            // Equality is the only claimable case; any other progress falls to the in-progress
            // branch.
            if (bean.getProgress() == bean.getTotal()) {//可领取
                holder.stateView.setTextColor(context.getResources().getColor(R.color.color_FF6D14));
                holder.stateView.setBackgroundResource(R.drawable.shape_orangeff6d14_corner20);
                holder.stateView.setText(context.getString(R.string.cxg_integral_receive));
                holder.stateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpRequest.create(IntegralApi.class).receiveIntegral("" + bean.getId())
                                .compose(RxSchedulers.applySchedulers())
                                .doFinally(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        // doFinally runs on success, error or disposal, so the
                                        // label becomes clickable again whatever the outcome.
                                        holder.stateView.setClickable(true);
                                    }
                                })
                                .subscribe(new BaseSubscriber(null) {
                                    @Override
                                    public void onResult(Object obj) {
                                        onReceived((BaseBean) obj);
                                    }

                                    public void onReceived(BaseBean baseBean) {
                                        // The listener receives the state label and the position
                                        // from this bind, letting the host react to a finished
                                        // claim before the toast appears.
                                        if (onItemClickListener != null) {
                                            onItemClickListener.onItemClick(holder.stateView, position);
                                        }
                                        ToastUtil.show(baseBean.getMsg());
                                    }

                                    @Override
                                    public void onSubscribe(Subscription s) {
                                        super.onSubscribe(s);
                                        // Disabled as soon as the subscription starts, so tapping
                                        // does nothing while a claim is pending.
                                        holder.stateView.setClickable(false);
                                    }
                                });
                    }
                });
            } else {//进行中
                holder.stateView.setBackgroundResource(0);
                holder.stateView.setTextColor(context.getResources().getColor(R.color.color_BBBBBB));
                holder.stateView.setText(context.getString(R.string.cxg_integral_not_receive));
                holder.stateView.setOnClickListener(null);
            }

        }

        // The divider is hidden on the last row only; INVISIBLE keeps its space.
        if (position == dataList.size() - 1) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        ImageLoader.loadIcon(context, dataList.get(position).getUrl(), 0, holder.iconView);
    }

    @Override
    public IntegralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IntegralViewHolder(View.inflate(context, R.layout.item_integral, null));
    }

    public class IntegralViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView countView;
        public TextView descView;
        public TextView stateView;
        public View lineView;
        public View itemLayout;

        public IntegralViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.circleImageIv);
            titleView = (TextView) view.findViewById(R.id.contentTv);
            countView = (TextView) view.findViewById(R.id.countTv);
            descView = (TextView) view.findViewById(R.id.desTv);
            stateView = (TextView) view.findViewById(R.id.stateTv);
            lineView = view.findViewById(R.id.lineView);
            itemLayout = view.findViewById(R.id.item);
        }
    }

    public void setDoubleIntegral(boolean doubleIntegral) {
        this.doubleIntegral = doubleIntegral;
    }
}
