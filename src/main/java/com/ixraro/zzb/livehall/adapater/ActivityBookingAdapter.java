/*
 * Binds activity booking entries to list rows showing a title, start time, status badge, picture
 * and text. Each row's picture height comes from the container width passed to the constructor.
 * Clicks on the row or its status button both report the view and the row's position to the base
 * adapter's listener.
 */
package com.ixraro.zzb.livehall.adapater;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.ActivityBookingBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseRecyclerAdapter;

import unnamed.DensityUtil;
import unnamed.ImageLoader;
import unnamed.TimeUtil;

public class ActivityBookingAdapter extends BaseRecyclerAdapter<ActivityBookingBean.SubActivityBean,ActivityBookingAdapter.ItemHolder> {

    /**
     * This width is in pixels and is read when each holder is built, so it must be set before rows
     * are created.
     */
    public int containerWidth;//图片的容器的宽度

    public ActivityBookingAdapter(Context context,int width) {
        super(context);
        this.containerWidth = width;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        ActivityBookingBean.SubActivityBean bean = items.get(position);
        // The holder stores the position on every bind, so a click reports the row it currently
        // shows rather than the one it was created for.
        holder.position = position;
        holder.titleView.setText(bean.getTitle());
        // start_time is multiplied by 1000 as a long, turning seconds into milliseconds without
        // int overflow.
        holder.timeView.setText(TimeUtil.formatTime(1000L * bean.getStart_time()) + "开始");

        // Statuses 1 and 2 share the in-progress badge. Any other status shows booked or bookable
        // depending on the reservation flag.
        if(bean.getStatus() == 1 || bean.getStatus() ==2){
            holder.statusButton.setBackgroundResource(R.drawable.img_activitying);
        }else{
            if(bean.isReservation()){
                holder.statusButton.setBackgroundResource(R.drawable.img_activityed);
            }else{
                holder.statusButton.setBackgroundResource(R.drawable.img_activityreserve);
            }
        }

        ImageLoader.loadImage(context,bean.getPicture(),R.drawable.img_cxgdefaultbanner,holder.imageView,0);
        holder.contentView.setText(bean.getContent());
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_actvitybooking, parent, false);
        ItemHolder itemHolder = new ItemHolder(view);
        return itemHolder;
    }

    /**
     * As an inner class, the holder reads the enclosing adapter's context and containerWidth
     * directly.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public RelativeLayout rootLayout;
        public TextView titleView;
        public TextView timeView;
        public TextView statusButton;
        public ImageView imageView;
        public TextView contentView;

        public int position;

        public ItemHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.itemRoot);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            statusButton = (TextView)itemView.findViewById(R.id.buOk);
            imageView = (ImageView) itemView.findViewById(R.id.imgActivity);
            contentView = (TextView) itemView.findViewById(R.id.tvText);
            // Height is the width less 20dp, divided by 3; at 3x density, 1080 gives (1080-60)/3 =
            // 340.
            imageView.getLayoutParams().height = (containerWidth - DensityUtil.dp2px(context,20))/3;
            rootLayout.setOnClickListener(this);
            statusButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(getListener() != null){
                // Both clickable views use this handler, so the listener tells them apart by the
                // view it receives.
                getListener().onItemClick(view,position);
            }
        }
    }
}
