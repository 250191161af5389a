/*
 * Binds home-page newest recommendation entries to RecyclerView rows showing title, date, visit
 * count and a rounded cover image. Each tap logs one total-hits statistics event chosen by the
 * static AppHomePageFragment.currentGame id. It then passes the tapped entry to the
 * ContentClickListener supplied to the constructor.
 */
package com.ixraro.zzb.appplate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.topic.util.RoundCornerImageView;
import com.ixraro.zzb.R;
import com.ixraro.zzb.appplate.AppHomePageFragment;
import com.ixraro.zzb.bean.AppHomeBodyBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseRecyclerAdapter;

import unnamed.ContentClickListener;
import unnamed.ImageLoader2;
import unnamed.ScreenUtil;
import unnamed.StatUtils;

/**
 * 最新推荐
 */
 public class NewestRecommendAdapter extends BaseRecyclerAdapter<AppHomeBodyBean.BodyColumnList, NewestRecommendAdapter.NewestViewHolder> {

    /**
     * Null is allowed; taps are then only counted, not forwarded.
     */
    public ContentClickListener itemClickListener;

    public NewestRecommendAdapter(Context context, ContentClickListener baseItemClickListener) {
        super(context);
        itemClickListener = baseItemClickListener;
    }

    @Override
    @NonNull
    public NewestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_newestrecommend, parent, false);
        NewestViewHolder viewHolder = new NewestViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull NewestViewHolder holder, int position) {
        AppHomeBodyBean.BodyColumnList newestData = items.get(position);
        holder.titleText.setText(newestData.title);
        holder.timeText.setText(newestData.dateline);
        holder.viewCountText.setText(newestData.visitNum);
        // The radius is reapplied on every bind, as pixels converted from 8dp, before the image
        // load starts.
        holder.coverImage.setRectAdius(ScreenUtil.dp2px(8.0F));
        // Loads smallImg into the cover, passing the no_img2 drawable as the default image.
        ImageLoader2.displayImageWithSize(context, newestData.smallImg, R.drawable.no_img2, holder.coverImage, 8);

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the hot list, the event name and label are the same for every position,
                // so only the total number of taps is counted. Ids other than 3 and 1 log nothing.
                if(AppHomePageFragment.currentGame.getGameId() == 3){
                    StatUtils.onEvent(context, "home_return_recommend_hits", "最新推荐帖子总点击量 ", 1);
                }else  if(AppHomePageFragment.currentGame.getGameId() == 1 ){
                    StatUtils.onEvent(context, "home_tianlong_recommend_hits", "最新推荐帖子总点击量 ", 1);
                }
                if (itemClickListener != null) {
                    // Reads the entry at click time from the position captured when the row was
                    // bound.
                    itemClickListener.onContentClick(false, items.get(position), null);
                }
            }
        });
    }


    /**
     * Holds the row's views, looked up once when the row is inflated. imageBBs in
     * item_newestrecommend must be a RoundCornerImageView or the cast fails.
     */
    public class NewestViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootLayout;
        public TextView titleText;
        public TextView timeText;
        public TextView viewCountText;
        public RoundCornerImageView coverImage;

        public NewestViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rlItemRoot);
            titleText = (TextView) itemView.findViewById(R.id.tvText);
            timeText = (TextView) itemView.findViewById(R.id.tvTime);
            viewCountText = (TextView) itemView.findViewById(R.id.tvViewingNumber);
            coverImage = (RoundCornerImageView) itemView.findViewById(R.id.imageBBs);
        }
    }
}
