/*
 * Shows a schedule list in a RecyclerView with fixed header and footer views, plus a banner that
 * is built lazily and placed above them. The presenter from createPresenter owns both lists: the
 * adapter wraps presenter.getItems() and the banner pages come from presenter.getLastItems(). The
 * presenter drives the view through showEmptySchedule, which creates or refreshes the banner, and
 * refreshSchedule, which redraws the list and ends the refresh animations. The activity registers
 * itself as the refresh listener, and its onResult2 callback resets the presenter.
 */
package com.ixraro.zzb.gameassistant.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.adapter.NostalgicGameActivityScheduleAdapter;
import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameActivityScheduleContract$View;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.jivesoftware.smackx.packet.DiscoverItems;

import unnamed.ActivityListBase;
import unnamed.ActivityScheduleViewModel;
import unnamed.DialogHelper2;
import unnamed.OnBannerItemClickListener;
import unnamed.PopupBuilder;
import unnamed.Provider;
import unnamed.ResultListener2;
import unnamed.SlideImageHolder;

public class NostalgicGameActivityScheduleActivity extends BaseMvpActivity<ActivityListBase> implements NostalgicGameActivityScheduleContract$View, ResultListener2 {

    public SmartRefreshLayout refreshLayout;
    public NostalgicGameActivityScheduleAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Null until showEmptySchedule first builds it, and set back to null in onDestroy; that null
     * state decides whether the banner is created or only refreshed.
     */
    public ConvenientBanner banner;
    public View headView;

    @Override
    public void onResult2(@NonNull PopupBuilder popupBuilder) {
        // The PopupBuilder argument is ignored; any callback simply resets the presenter's state.
        presenter.reset();
    }

    @Override
    public ActivityListBase createPresenter() {
        return new ActivityScheduleViewModel();
    }

    @Override
    public int getLayoutId() {
        // The title is set as a side effect of supplying the layout, so it is in place before the
        // layout is inflated.
        titleText = "活动日程";
        return R.layout.activity_nostalgic_game_schedule;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerview);
        initRecyclerView();
        setRefreshListener();
    }

    public final void initBanner() {
        headView = LayoutInflater.from(this).inflate(R.layout.activity_nostalgic_game_schedule_head, null);
        banner = headView.findViewById(R.id.convenientBanner);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // The height is a fixed fraction of the refresh layout's width, for example 1080 px wide
        // gives (int) 334.36 = 334 px. It relies on the refresh layout having been laid out
        // already, since a width of 0 gives a zero-height banner.
        params.height = (int) (refreshLayout.getWidth() * 0.3095890410958904);
        banner.setLayoutParams(params);
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        int[] imageIds = {R.drawable.circular_bannerfalse, R.drawable.circular_banner_fc8652};
        banner.setPageIndicator(imageIds);
        // Pages turn automatically every 3000 ms.
        banner.startTurning(3000L);
        // One SlideImageHolder per page, bound to the presenter's last-items list that also sets
        // looping in showEmptySchedule.
        banner.setPages(new Provider<SlideImageHolder>() {
            @Override
            public SlideImageHolder get() {
                return new SlideImageHolder();
            }
        }, presenter.getLastItems());
        banner.setOnItemClickListener(new OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DiscoverItems.ActivityItem activityItem = presenter.getActivityItem(position);
                // getActivityItem can return null for a position it cannot resolve; the click is
                // then ignored.
                if (activityItem != null) {
                    DialogHelper2.showScheduleActivityDetailsDialog(getSupportFragmentManager(), activityItem);
                }
            }
        });
    }

    public final void addHeaderAndFooter() {
        View header = LayoutInflater.from(this).inflate(R.layout.layout_game_activity_schedule_header, null);
        View footer = LayoutInflater.from(this).inflate(R.layout.layout_game_activity_schedule_footer, null);
        adapter.addHeaderView(header);
        adapter.addFooterView(footer);
    }

    public final void initRecyclerView() {
        // The adapter shares the presenter's item list, so the presenter changes that list and
        // refreshSchedule only has to notify the adapter.
        adapter = new NostalgicGameActivityScheduleAdapter(presenter.getItems());
        recyclerView.setAdapter(adapter);
        // These run after setAdapter, so the fixed header is added first; the banner head later
        // takes index 0 in front of it.
        addHeaderAndFooter();
    }

    public final void setRefreshListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            // The auto-turn is stopped and the reference dropped so no page turn runs against a
            // destroyed activity.
            banner.destroyDrawingCache();
            banner.removeAllViews();
            banner.stopTurning();
            banner = null;
        }
        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
            refreshLayout.finishLoadMore();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showEmptySchedule() {
        if (banner == null) {
            initBanner();
            // Index 0 places the banner above the schedule header added in addHeaderAndFooter.
            adapter.addHeaderView(headView, 0);
        } else {
            banner.notifyDataSetChanged();
        }

        // With one page or none, the banner neither loops nor shows indicator dots.
        banner.setCanLoop(presenter.getLastItems().size() > 1);
        banner.setPointViewVisible(presenter.getLastItems().size() > 1);
    }

    @Override
    public void refreshSchedule() {
        adapter.notifyDataSetChanged();
        // Ends both the pull-to-refresh header and any load-more footer once the data is redrawn.
        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
            refreshLayout.finishLoadMore();
        }
    }
}
