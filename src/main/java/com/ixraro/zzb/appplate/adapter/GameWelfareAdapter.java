/*
 * Binds AppHomeBodyBean.BodyColumnList entries from the inherited items list to rows with an icon,
 * title, subtitle, receive button and detail link. The button image depends on each entry's
 * status: 0 shows the receive image and any other value shows the other image, and markReceived
 * sets status to 1 to switch it. Taps on the button or the detail text go to the
 * WelfareClickListener with false, the row position and the entry's welfareUrl; with no listener
 * they do nothing.
 */
package com.ixraro.zzb.appplate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.AppHomeBodyBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseRecyclerAdapter;

import unnamed.ImageLoader2;
import unnamed.WelfareClickListener;

/**
 * 游戏福利适配器
 *
 */
public class GameWelfareAdapter extends BaseRecyclerAdapter<AppHomeBodyBean.BodyColumnList, GameWelfareAdapter.WelfareViewHolder> {
    public WelfareClickListener listener2;

    public GameWelfareAdapter(Context context, WelfareClickListener listener) {
        super(context);
        listener2 = listener;

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull WelfareViewHolder holder, final int position) {
        AppHomeBodyBean.BodyColumnList item = items.get(position);

        ImageLoader2.displayImage(context, item.url, R.drawable.chat_icon_role_default_circle, holder.icon);
        holder.titleText.setText(item.title);
        holder.subtitleText.setText(item.subtitle);
        if (item.status == 0) {
            holder.receiveButton.setBackgroundResource(R.drawable.image_gamewelfarereceive);
        } else {
            holder.receiveButton.setBackgroundResource(R.drawable.image_gamewelfareobsolete);
        }
        holder.receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener2 != null) {
                    // The entry is looked up by position when tapped, not when bound, so it
                    // reflects the list at click time.
                    listener2.onReceiveClick(false, position, items.get(position).welfareUrl);
                }
            }
        });

        holder.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener2 != null) {
                    listener2.onDetailClick(false, position, items.get(position).welfareUrl);
                }
            }
        });
    }

    @NonNull
    @Override
    public WelfareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gamewelfare, parent, false);
        return new WelfareViewHolder(view);
    }

    public class WelfareViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView titleText;
        public TextView detailText;
        public TextView subtitleText;
        public ImageView receiveButton;

        public WelfareViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iconLet);
            titleText = itemView.findViewById(R.id.tvTitle);
            subtitleText = itemView.findViewById(R.id.tvValue);
            detailText = itemView.findViewById(R.id.tv_detail);
            receiveButton = itemView.findViewById(R.id.imageReceive);
        }
    }

    /**
     * Positions outside 0 to items.size() - 1 are ignored. With three items, markReceived(3)
     * changes nothing, while markReceived(2) sets the last entry's status to 1 and redraws all
     * rows, so its button shows the non-receive image.
     */
    public void markReceived(int position) {
        if(position >=0 && position < items.size()) {
            items.get(position).status = 1;
            notifyDataSetChanged();
        }
    }
}
