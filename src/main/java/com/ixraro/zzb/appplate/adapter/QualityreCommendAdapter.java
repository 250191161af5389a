/*
 * Feeds a ViewPager with quality recommendation pages, each showing up to three entries.
 * setDataList must run first: it stores the grouped entries, drops a trailing empty group, and
 * inflates and binds every page view up front into pageViews. pageViews then supplies getCount and
 * the views the pager adds and removes. Tapping an entry logs a statistics event for the current
 * game and opens a video screen or a web screen, depending on contentType.
 */
package com.ixraro.zzb.appplate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixraro.zzb.R;
import com.ixraro.zzb.appplate.AppHomePageFragment;
import com.ixraro.zzb.bean.AppHomeBodyBean;
import com.ixraro.zzb.wxapi.CyjWebActivity;
import com.ixraro.zzb.livehall.home.dynamic.VideoActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader2;
import unnamed.StatUtils;

/**
 * 精品推荐适配器
 */
public class QualityreCommendAdapter extends PagerAdapter {

    /**
     * One prebuilt view per page, in the same order as dataList; null until setDataList runs.
     */
    public ArrayList<View> pageViews;

    public void setDataList(ArrayList<ArrayList<AppHomeBodyBean.BodyColumnList>> dataList) {
        this.dataList = dataList;
        // Only the last group is checked, and at most one empty group is removed. For example,
        // [[a, b, c], [d], []] becomes two pages. The caller's list itself is modified.
        if (dataList != null && dataList.size() > 0 && dataList.get(dataList.size() - 1) != null && dataList.get(dataList.size() - 1).size() == 0) {
            dataList.remove(dataList.size() - 1);
        }
        createPageViews();
    }

    public ArrayList<ArrayList<AppHomeBodyBean.BodyColumnList>> dataList;

    public QualityreCommendAdapter(Context context) {
        this.context = context;
    }

    public Context context;

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        // The page is rebound on every instantiation, so it shows the group currently at this
        // position.
        bindPageItems(pageViews.get(position), dataList.get(position));
        return pageViews.get(position);
    }

    public final void createPageViews() {
        pageViews = new ArrayList<>();
        // pageViews is reset before this check, so a null or empty list gives a count of zero
        // rather than stale pages.
        if (dataList == null || dataList.size() == 0)
            return;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < dataList.size(); i++) {
            View view = inflater.inflate(R.layout.item_qualityrecommend_children, null);
            // 给View填充数据
            bindPageItems(view, dataList.get(i));
            pageViews.add(view);
        }
    }

    public final void bindPageItems(View view, final List<AppHomeBodyBean.BodyColumnList> data) {
        View includeitem1 = view.findViewById(R.id.includeitem1);
        View includeitem2 = view.findViewById(R.id.includeitem2);
        View includeitem3 = view.findViewById(R.id.includeitem3);

        // All three slots start hidden, so a page with fewer entries leaves the rest blank.
        // INVISIBLE keeps their space in the layout. Entries beyond the third are not shown.
        includeitem1.setVisibility(View.INVISIBLE);
        includeitem2.setVisibility(View.INVISIBLE);
        includeitem3.setVisibility(View.INVISIBLE);

        if (data == null)
            return;

        if (data.size() > 0) {
            bindChildItem(includeitem1, data.get(0), 1);
        }
        if (data.size() > 1) {
            bindChildItem(includeitem2, data.get(1), 2);
        }
        if (data.size() > 2) {
            bindChildItem(includeitem3, data.get(2), 3);
        }

    }

    /**
     * itemPosition is the one-based slot, 1 to 3, and is used only in the statistics event name.
     */
    public final void bindChildItem(View view, AppHomeBodyBean.BodyColumnList data, final int itemPosition) {
        view.setVisibility(View.VISIBLE);
        ImageView ivItem = (ImageView) view.findViewById(R.id.iamgeitem);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(data.title);
        ImageLoader2.displayImageWithSize(context, data.url, R.drawable.no_img2, ivItem, 6);
        ImageView ivVideoSign = view.findViewById(R.id.iconVideosign);
        // contentType 0 marks a video, which gets the play sign here and opens VideoActivity when
        // tapped.
        if(data.contentType == 0){
            ivVideoSign.setVisibility(View.VISIBLE);
        }else {
            ivVideoSign.setVisibility(View.GONE);
        }
        bindItemClick(view, data,itemPosition);
    }

    public final void bindItemClick(View view, final AppHomeBodyBean.BodyColumnList data, final int itemPosition) {
        if(data == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(view1 -> {
            if(AppHomePageFragment.currentGame.getGameId() == 3){
                StatUtils.onEvent(context, "home_return_quality_rank" + itemPosition + "_click", "点击精品内容位置 " + itemPosition, 1);
            }else  if(AppHomePageFragment.currentGame.getGameId() == 1) {
            StatUtils.onEvent(context, "home_tianlong_quality_rank" + itemPosition + "_click", "点击查看更多最新推荐 ", 1);
        }
            // Videos get linkUrl as url and the cover image url as frame. Everything else opens
            // CyjWebActivity with only linkUrl.
            if (data.contentType == 0) {
                // 视频
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("url", data.linkUrl);
                intent.putExtra("frame", data.url);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, CyjWebActivity.class);
                intent.putExtra("url", data.linkUrl);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        try {
            ((ViewPager) container).removeView(pageViews.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == o;
    }
}
