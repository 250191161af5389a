/*
 * Binds one WeekStarBean into each cell of a room card's week-star grid, using the
 * item_weekstart_img layout.
 */
package com.ixraro.zzb.livehall.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.WeekStarBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.RecyclerViewHolder;

import unnamed.ImageLoader;

public class RoomListWeekStartAdapter extends BaseCommonAdapter<WeekStarBean> {

    public RoomListWeekStartAdapter(Context context) {
        super(context, R.layout.item_weekstart_img);
    }

    @Override
    public void convert(RecyclerViewHolder holder, WeekStarBean bean) {
        RelativeLayout mWeekstartRel = (RelativeLayout) holder.getView(R.id.weekstart_rela);
        ImageView weekstartAct = (ImageView) holder.getView(R.id.activity_icon);
        ImageView weekstartIv = (ImageView) holder.getView(R.id.weekStartIv);
        ImageView bgIv = (ImageView) holder.getView(R.id.bg_iv);

        // A non-empty frame image switches the cell to the layered view, with the icon image drawn
        // over the frame image. Otherwise the single app image is shown and the layered group is
        // hidden. Both branches set both visibilities, so a recycled cell never keeps the other
        // style.
        if (!TextUtils.isEmpty(bean.getFrameImage())) {
            mWeekstartRel.setVisibility(View.VISIBLE);
            weekstartAct.setVisibility(View.GONE);
            ImageLoader.displayImage(context,bean.getIconImage(),weekstartIv);
            ImageLoader.displayImage(context,bean.getFrameImage(),bgIv);
        } else {
            ImageLoader.displayImage(context,bean.getApp(),weekstartAct);
            mWeekstartRel.setVisibility(View.GONE);
            weekstartAct.setVisibility(View.VISIBLE);
        }
    }
}
