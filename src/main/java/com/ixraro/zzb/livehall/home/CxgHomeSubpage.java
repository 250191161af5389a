/*
 * Shows one tab of a live-hall home screen as a two-column grid list with an optional image banner
 * header and, on the page whose id argument is "302", an activity-booking header that flips
 * through upcoming activities. Data is loaded lazily, once the view exists and the page is
 * visible. Requests go to a presenter, which reports back through the view callbacks: showBanner,
 * onActivitiesLoaded, setLoadingState, resetLoadMore and onRefreshDone. Reserving or cancelling
 * runs through onClick, an optional confirm popup, presenter.changeReservation and
 * onReserveResult, which updates the cached list, the button image and the device calendar. A
 * local login broadcast triggers reloads, and the inflated root view is kept and reused across
 * view recreation.
 */
package com.ixraro.zzb.livehall.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mobstat.StatService;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.CYContentInformation;
import com.ixraro.zzb.livehall.home.bean.ActivityBookingBean;
import com.ixraro.zzb.livehall.home.bean.BannerBean;
import com.ixraro.zzb.selfview.baseRecycler.OnRcvScrollListener;
import com.ixraro.zzb.selfview.baseRecycler.WrapRecyclerView;
import com.ixraro.zzb.wxapi.CyjWebActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerHolderView;
import unnamed.CalendarUtil;
import unnamed.CancelBookingPopup;
import unnamed.CxgHomeCallback;
import unnamed.CxgHomePresenter;
import unnamed.CxgHomePresenterImpl;
import unnamed.CxgHomeView;
import unnamed.ActionResultHelper;
import unnamed.DimenUtil;
import unnamed.HolderCreator;
import unnamed.OnBannerItemClickListener;
import unnamed.PermissionDeniedException;
import unnamed.PermissionUtil;
import unnamed.Refreshable;
import unnamed.StringUtil;
import unnamed.TimeUtil;
import unnamed.ToastUtil;

/**
 * 首页活动预定和直播大厅列表页面
 */
public class CxgHomeSubpage extends Fragment implements CxgHomeView, Refreshable, View.OnClickListener {
    /**
     * Set only through setPresenter, which the presenter implementation's constructor calls from
     * initViews; every later presenter call relies on that having happened.
     */
    public CxgHomePresenter presenter;
    public View rootView;
    public ConvenientBanner banner;
    public View loadingView;
    public ProgressBar loadingBar;
    public TextView loadingText;
    public SwipeRefreshLayout swipeRefresh;
    public WrapRecyclerView recyclerView;
    public View headerView;
    public ImageView logoImage;
    public ViewFlipper reserveFlipper;
    /**
     * Last list passed to showActivityBooking; the flipper buttons' tags are indices into this
     * list.
     */
    public List<ActivityBookingBean.SubActivityBean> activities;
    /**
     * Index into activities of the item being reserved or cancelled, or -1 when none is pending;
     * onReserveResult uses it to flip the cached reservation flag.
     */
    public int selectedIndex = -1;
    public CancelBookingPopup bookingPopup;
    /**
     * Set only when the user asks to cancel an existing reservation, and read by the popup's
     * confirm button.
     */
    public ActivityBookingBean.SubActivityBean selectedActivity;
    /**
     * Becomes true on the first loadData call and is never reset, so lazy loading runs once per
     * fragment instance.
     */
    public boolean loaded = false;
    public String loadingMessage;
    public String errorMessage;
    /**
     * True only while the loading view shows the error text; it makes a tap on the loading view
     * retry the list request.
     */
    public boolean loadFailed;
    /**
     * Guards against overlapping load-more requests; set by the scroll listener and cleared by
     * resetLoadMore.
     */
    public boolean loadingMore;
    /**
     * Together with visibleToUser, decides when the deferred first load may start; onCreateView
     * clears it and onViewCreated sets it.
     */
    public boolean viewCreated = false;
    public boolean visibleToUser = false;
    public BroadcastReceiver loginReceiver;
    public LocalBroadcastManager broadcastManager;
    /**
     * May be null; the refresh listener and most performAction paths check for that.
     */
    public CxgHomeCallback actionHandler;

    /**
     * Load-more fires only when no load-more is in flight, the listener's own load-more flag reads
     * false and no pull-to-refresh is running. resetLoadMore sets that flag when no pages remain,
     * and the refresh listener clears it.
     */
    public OnRcvScrollListener scrollListener = new OnRcvScrollListener() {
        @Override
        public void onLoadMore() {
            super.onLoadMore();
            if (!loadingMore && !isLoadMoreEnabled() && !swipeRefresh.isRefreshing()) {
                loadingMore = true;
                // Puts the list footer into load type 3 before asking the presenter for the next
                // page of this page id.
                recyclerView.setLoadType(3);
                presenter.loadMore(getPageId());
            }
        }
    };

    /**
     * 重置加载更多状态
     */
    @Override
    public void resetLoadMore(boolean hasMore) {
        // This does nothing unless a load-more request is pending. When hasMore is true, the flag
        // is still cleared but the listener's load-more setting is left unchanged.
        if (loadingMore) {
            // With no further pages, the footer is switched to load type 9 and the listener's flag
            // is set, which blocks later onLoadMore calls until a refresh clears it.
            if (!hasMore) {
                recyclerView.setLoadType(9);
                scrollListener.setLoadMoreEnabled(true);
            }
            loadingMore = false;
        }
    }

    /**
     * 滚动到页面顶端
     */
    @Override
    public void scrollToTop() {
        // Does nothing when the list is already at the top, because canScrollVertically(-1) is
        // then false.
        if (recyclerView != null && recyclerView.canScrollVertically(-1)) {
            // The cast holds because initViews installs a GridLayoutManager; the jump to position
            // 0 with offset 0 is immediate, with no animation.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * 日历权限被拒绝时的提示
     */
    public void showCalendarRefuseDialog() {
        PermissionUtil.showMessage(getHostContext(),
                getResources().getString(R.string.permission_calendar_refuse), false);
    }

    /**
     * 日历权限被拒绝时的提示
     */
    public void showCalendarRefuseToast() {
        PermissionUtil.showMessage(getHostContext(),
                getResources().getString(R.string.permission_calendar_refuse), false);
    }

    /**
     * 获取当前页面ID
     *
     * @return 页面ID
     */
    public String getPageId() {
        // Returns null when the fragment has no arguments or no "id" entry; comparisons with "302"
        // then fail, so the booking header is never requested.
        if (getArguments() != null) {
            return getArguments().getString("id");
        }

        return null;
    }

    /**
     * 添加直播列表项目底部填充View
     */
    public final void addBottomPadding() {
        // The footer fills the width, and its height comes from DimenUtil.getPaddingHeight(); it
        // keeps the last grid row clear of whatever overlaps the bottom of the list.
        View padding = new View(getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, DimenUtil.getPaddingHeight());
        padding.setLayoutParams(params);
        recyclerView.addFooterView(padding);
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    /**
     * 初始化View
     */
    public final void initViews() {
        // Presenter在构造时通过setPresenter回传给本页面
        new CxgHomePresenterImpl(this);
        // Both messages must be set before setLoadingState(3) below, which writes loadingMessage
        // into the loading text.
        loadingMessage = getActivity().getResources().getString(R.string.loading);
        errorMessage = "数据加载失败，点击加载";
        loadingMore = false;
        // Views are looked up from rootView, so onCreateView must inflate it before calling this
        // method.
        loadingView = rootView.findViewById(R.id.loadingView);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        loadingText = (TextView) rootView.findViewById(R.id.loadingText);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipView);
        recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.selfRecycler);
        // Two spans per row; scrollToTop casts back to this manager type.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.init();
        addBottomPadding();
        // Shows the progress bar and loading text until the presenter reports a result.
        setLoadingState(3);
        // On login, a page that has already loaded reloads its list. Activities are requested on
        // every page, but onActivitiesLoaded ignores the result unless the page id is "302".
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (loaded) {
                    presenter.reload(getPageId());
                }

                presenter.loadActivities();
            }
        };
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
        // This is registered here for the first view and again in onCreateView() for each
        // recreated view. It is unregistered in onDestroyView() and again in onDestroy().
        broadcastManager.registerReceiver(loginReceiver, new IntentFilter("cxg_login_success_action"));
    }

    /**
     * 加载首页数据
     */
    public final void loadData() {
        // Set before the requests go out, so that a second visibility or view-created event
        // arriving meanwhile cannot start a duplicate load.
        loaded = true;
        presenter.loadList(getPageId());

        // Only page "302" shows the booking header. Clearing the selection first keeps a stale
        // index from pointing into the list that is about to be replaced.
        if ("302".equals(getPageId())) {
            presenter.loadBookingInfo();
            selectedIndex = -1;
            selectedActivity = null;
            presenter.loadActivities();
        }
    }

    /**
     * 绑定监听器
     */
    public final void bindListeners() {
        // Spinner colours cycle through the four listed colour resources.
        swipeRefresh.setColorSchemeResources(R.color.google_blue, R.color.google_green,
                R.color.google_red, R.color.google_yellow);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh(getPageId());
                // Paging starts again after a refresh; load-more waits until the refresh ends.
                scrollListener.setLoadMoreEnabled(false);

                if (actionHandler != null) {
                    actionHandler.onRefresh();
                }

                // Refresh repeats the booking requests that loadData makes for page "302", again
                // dropping any pending selection.
                if ("302".equals(getPageId())) {
                    presenter.loadBookingInfo();
                    selectedIndex = -1;
                    selectedActivity = null;
                    presenter.loadActivities();
                }
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while loading or when the empty-data text is shown; only after
                // a failure state (types 9 or 33) does a tap show the spinner and request the list
                // again.
                if (loadFailed) {
                    setLoadingState(3);
                    presenter.loadList(getPageId());
                }
            }
        });
    }

    /**
     * 生命周期方法，View初始化完毕
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load waits for both this flag and the visibility hint; whichever of the two
        // arrives last triggers loadData.
        viewCreated = true;

        if (visibleToUser && !loaded) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;

        // Mirrors onViewCreated. If the hint arrives before the view exists, loading is deferred
        // until onViewCreated runs.
        if (isVisibleToUser && viewCreated && !loaded) {
            loadData();
        }
    }

    /**
     * 刷新完毕通知
     *
     * @param action 消息标识
     */
    @Override
    public void onRefreshDone(int action) {
        // Only action 1 stops the pull-to-refresh spinner; other action values are ignored here.
        if (action == 1) {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * 获取RecyclerView实例
     *
     * @return RecyclerView实例
     */
    @Override
    public WrapRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 一个页面不显示时触发
     */
    @Override
    public void onPageReleased() {

    }

    /**
     * 一个页面显示时触发
     */
    @Override
    public void onPageSelected() {

    }

    /**
     * 更新轮播图片
     *
     * @param bannerList Banner列表
     */
    public final void updateBanner(ArrayList<BannerBean.ObjBean> bannerList) {
        // Does nothing when the banner has not been created or the list is null.
        if (banner != null && bannerList != null) {
            // Each page is drawn by a new BannerHolderView; indicator images alternate between the
            // two drawables, and pages turn every 3000 ms.
            banner.setPages(new HolderCreator<BannerHolderView>() {
                @Override
                public BannerHolderView createHolder() {
                    return new BannerHolderView();
                }
            }, bannerList);
            banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            banner.setPageIndicator(new int[]{R.drawable.circular_bannerfalse, R.drawable.circular_banner_while});
            banner.startTurning(3000L);
        }
    }

    /**
     * 显示Banner
     *
     * @param banners Banner数据列表
     */
    @Override
    public void showBanner(ArrayList<BannerBean.ObjBean> banners) {
        // The banner is inflated on the first call only, provided the fragment is attached; later
        // calls just rebind data.
        if (banner == null && getActivity() != null) {
            // The minimum height is a third of the value returned by getScreenHeight(); for
            // example, 1920 gives 640 pixels.
            int mWidth = DimenUtil.getScreenHeight();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View bannerView = inflater.inflate(R.layout.layout_cxgbanner, null);
            banner = (ConvenientBanner) bannerView.findViewById(R.id.banner);
            banner.setOnItemClickListener(new OnBannerItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // Logs a click event to Baidu statistics before handling the tapped banner,
                    // which is fetched from the presenter by index.
                    StatService.onEvent(CYSecurity_Application.getInstance(), "xiu_banner", "幻灯图", 1);
                    handleBannerClick(presenter.getBanner(index));
                }
            });
            banner.setMinimumHeight(mWidth / 3);

            // The banner must sit above the booking header. If that header already exists, it is
            // removed and added again after the banner to restore the order.
            if (headerView == null) {
                recyclerView.addHeaderView(banner);
            } else {
                recyclerView.removeHeaderView(headerView);
                recyclerView.addHeaderView(banner);
                recyclerView.addHeaderView(headerView);
            }

            updateBanner(banners);
        } else {
            // Also reached when the fragment is detached and the banner was never created; both
            // calls then do nothing.
            updateBanner(banners);

            if (banner != null) {
                banner.notifyDataSetChanged();
            }
        }
    }

    /**
     * 响应Banner点击
     */
    public final void handleBannerClick(BannerBean.ObjBean banner) {
        if (banner != null) {
            // URL type 0 opens a web page, type 1 opens a live master, and any other type is
            // ignored.
            int type = banner.getUrlType();

            switch (type) {
                case 0 : {
                    CYContentInformation info = new CYContentInformation();
                    // Appends a fixed query string to the banner URL; a URL containing "demand"
                    // also gets info type -5.
                    info.setContentUrl(banner.getUrl() + "?openInner=openInner&dzappbbshub=1");
                    info.setComment(false);

                    if (banner.getUrl().contains("demand")) {
                        info.setInfo_type(-5);
                    }

                    // The web activity receives its content through this static field rather than
                    // the intent, so the field must be set before startActivity.
                    ConstantValue.contentInfo = info;
                    Intent intent = new Intent(getActivity(), CyjWebActivity.class);
                    intent.putExtra("pageTitle", banner.getTitle());
                    startActivity(intent);
                }
                break;

                case 1 : {
                    // Action type 1 goes to onMasterAction with both ids when a handler is set.
                    performAction(banner.getMasterId(), banner.getMasterNo(), 1);
                }
                break;

                default :
                    break;
            }
        }
    }

    /**
     * 触发直播事件，打开直播间
     *
     * @param masterId 主播id
     * @param masterNo 主播号码
     * @param actionType 事件类型
     */
    @Override
    public void performAction(long masterId, long masterNo, int actionType) {
        // Type 0 opens by masterId through openMaster. Every other type passes both ids to
        // onMasterAction, or is skipped when no handler is set; the calls in this class always
        // pass type 1.
        if (actionType == 0) {
            actionHandler.openMaster(masterId);
        } else if (actionHandler != null) {
            actionHandler.onMasterAction(masterId, masterNo);
        }
    }

    /**
     * 获取活动是否已预约的消息回调方法
     *
     * @param activityData 活动数据列表
     */
    @Override
    public void onActivitiesLoaded(List<ActivityBookingBean.SubActivityBean> activityData) {
        // Results for any page other than "302" are dropped, because the login receiver requests
        // activities on every page.
        if (!"302".equals(getPageId())) {
            return;
        }

        if (activityData == null || activityData.size() == 0) {
            // With no activities, the flipper is emptied and the booking header is taken out of
            // the list.
            clearReserveFlipper();

            if (headerView != null && recyclerView != null) {
                recyclerView.removeHeaderView(headerView);

                // The banner is removed and re-added so that it stays the list's header after the
                // booking header is gone.
                if (banner != null) {
                    recyclerView.removeHeaderView(banner);
                    recyclerView.addHeaderView(banner);
                }
            }
        } else {
            showActivityBooking(activityData);
        }
    }

    /**
     * 显示提交预定的响应结果
     *
     * @param actionType 预定动作类型
     * @param responseMessage 服务端返回的信息
     * @param activity      预定的活动
     */
    public void onReserveResult(int actionType, String responseMessage, ActivityBookingBean.SubActivityBean activity) {
        // The server message is always shown, even when activity is null and nothing else changes.
        ToastUtil.show(responseMessage);

        if (activity != null) {
            // Type 1 is the cancel request sent from the popup's confirm button; any other type,
            // such as the 0 sent for a new booking, counts as a reservation.
            if (actionType == 1) {
                // The bounds check skips the cached list update when no item is selected or the
                // list has since shrunk.
                if (activities != null && activities.size() > selectedIndex && selectedIndex >= 0) {
                    activities.get(selectedIndex).setReservation(false);
                }

                updateReserveButton(false);
                CalendarUtil.cancelEvent(getContext(), activity.getTitle());
            } else {
                if (activities != null && activities.size() > selectedIndex && selectedIndex >= 0) {
                    activities.get(selectedIndex).setReservation(true);
                }

                updateReserveButton(true);
                // Start and end times are multiplied by 1000 to convert seconds to milliseconds
                // before the calendar entry is written; for example, 1000 becomes 1000000.
                CalendarUtil.addEvent(getContext(), activity.getTitle(), activity.getContent(),
                        activity.getStart_time() * 1000L, activity.getEnd_time() * 1000L, 10);
            }
        }

        // The selection is cleared in every case so that the next click starts fresh.
        selectedIndex = -1;
        selectedActivity = null;
    }

    /**
     * 释放View及广播接收器
     */
    @Override
    public void onDestroy() {
        // Turning is stopped and the banner reference dropped, so a later showBanner on the same
        // instance would inflate a new banner.
        if (banner != null) {
            banner.destroyDrawingCache();
            banner.removeAllViews();
            banner.stopTurning();
            banner = null;
        }

        if (bookingPopup != null) {
            bookingPopup.release();
        }

        if (rootView != null) {
            rootView.destroyDrawingCache();
            rootView = null;
        }

        if (loadingView != null) {
            loadingView.destroyDrawingCache();
            loadingView = null;
        }

        if (loadingText != null) {
            loadingText.destroyDrawingCache();
            loadingText = null;
        }

        if (loadingBar != null) {
            loadingBar.destroyDrawingCache();
            loadingBar = null;
        }

        if (swipeRefresh != null) {
            swipeRefresh.destroyDrawingCache();
            swipeRefresh = null;
        }

        if (recyclerView != null) {
            recyclerView.destroyDrawingCache();
            recyclerView = null;
        }

        selectedActivity = null;

        // The receiver may already have been removed in onDestroyView; any exception from
        // unregistering again is printed and ignored.
        try {
            if (loginReceiver != null) {
                broadcastManager.unregisterReceiver(loginReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The receiver is registered again in onCreateView when the kept root view is reused.
        try {
            if (loginReceiver != null) {
                broadcastManager.unregisterReceiver(loginReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    /**
     * 暂停时停止刷新动画
     */
    @Override
    public void onPause() {
        super.onPause();

        // Keeps the spinner from still running when the page comes back.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * 从活动预定页返回后重新加载活动
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1015 is the request code used when the booking logo opens ActivityBookingActivity; on
        // success, only page "302" reloads its activities.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            if ("302".equals(getPageId())) {
                selectedIndex = -1;
                selectedActivity = null;
                presenter.loadActivities();
            }
        }
    }

    /**
     * 权限请求结果的回调
     *
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 操作结果
     */
    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are passed to ActionResultHelper together with this fragment, which also
        // supplies the dialogs above.
        ActionResultHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * 权限请求失败时显示说明对话框
     *
     * @param e 权限
     */
    public void showPermissionDialog(PermissionDeniedException e) {
        PermissionUtil.showDeniedMessage(getHostContext(), e, getResources().getString(R.string.permission_calendar));
    }

    /**
     * 预定请求结果的回调
     *
     * @param responseCode 响应码
     * @param message      返回信息
     */
    @Override
    public void onActionResult(int responseCode, String message, ActivityBookingBean.SubActivityBean source) {
        // The helper receives the response code and the source activity to decide how to report
        // the result.
        ActionResultHelper.handleActionResult(this, responseCode, message, source);
    }

    /**
     * 处理活动预定条目及取消预定弹框的点击
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        // The item views carry their index into activities as an Integer tag, set in
        // populateReserveFlipper.
        switch (view.getId()) {
            case R.id.buOk:
                int index = (int) view.getTag();

                if (activities != null && index >= 0 && index < activities.size()) {
                    ActivityBookingBean.SubActivityBean activity = activities.get(index);

                    // Status 2 items are ignored, and status 1 items open the master's live room
                    // instead of changing a reservation.
                    if (activity.getStatus() == 2) {
                        break;
                    } else if (activity.getStatus() == 1) {
                        performAction(0L, activity.getMasterNo(), 1);
                        break;
                    }

                    selectedIndex = index;

                    // A reserved item asks for confirmation before cancelling; an unreserved one
                    // is reserved at once with action type 0.
                    if (activity.isReservation()) {
                        selectedActivity = activity;
                        showCancelBookingPopup();
                    } else {
                        presenter.changeReservation(activity, 0);
                    }
                }
                break;

            case R.id.bt_Ok:
                // The popup's confirm button cancels the reservation held in selectedActivity,
                // using action type 1.
                dismissBookingPopup();
                presenter.changeReservation(selectedActivity, 1);
                break;

            case R.id.bt_cancel:
                // Only the index is cleared here; selectedActivity keeps its value until the next
                // result or reload.
                selectedIndex = -1;
                dismissBookingPopup();
                break;

            case R.id.llItem:
                index = (int) view.getTag();

                if (activities != null && index >= 0 && index < activities.size()) {
                    ActivityBookingBean.SubActivityBean activity = activities.get(index);
                    String page_url = activity.getPage_url();

                    // Items that are not in status 1 and have a page URL open that page in the web
                    // activity; all others open the master's live room.
                    if (activity.getStatus() != 1 && !StringUtil.isEmpty(page_url)) {
                        CYContentInformation info = new CYContentInformation();
                        info.setContentUrl(page_url + "?openInner=openInner&dzappbbshub=1");
                        info.setComment(false);
                        ConstantValue.contentInfo = info;
                        Intent intent = new Intent(getActivity(), CyjWebActivity.class);
                        intent.putExtra("pageTitle", activity.getTitle());
                        startActivity(intent);
                    } else {
                        performAction(0L, activity.getMasterNo(), 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 用于创建Fragment的view
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return Fragment View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared so that the lazy load waits for onViewCreated of this new view.
        viewCreated = false;

        // The inflated root is kept and returned again on later calls. Views and listeners are set
        // up only on the first call; later calls register the login receiver again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cxgsubpage, null);
            initViews();
            bindListeners();
        } else if (loginReceiver != null) {
            // onDestroyView unregistered the receiver, so a reused root view needs it registered
            // again.
            broadcastManager.registerReceiver(loginReceiver, new IntentFilter("cxg_login_success_action"));
        }

        return rootView;
    }

    /**
     * 设置Presenter
     *
     * @param presenter Presenter
     */
    @Override
    public void setPresenter(CxgHomePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 设置加载状态
     *
     * @param loadType 加载类型
     */
    @Override
    public void setLoadingState(int loadType) {
        // Any type other than 9 or 33 clears the failure flag, which turns off tap-to-retry.
        loadFailed = false;

        switch (loadType) {
            // Types 33 and 9 both show the error text without a spinner and enable tap-to-retry.
            case 33:
            case 9 :
                loadFailed = true;

                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }

                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }

                if (loadingText != null) {
                    loadingText.setText(errorMessage);
                }
                break;

            case 3:
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }

                if (loadingBar != null) {
                    loadingBar.setVisibility(View.VISIBLE);
                }

                if (loadingText != null) {
                    loadingText.setText(loadingMessage);
                }
                break;

            // Type 6 hides the loading view entirely, for when content is shown.
            case 6:
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }

                if (loadingText != null) {
                    loadingText.setText("");
                }
                break;

            // Type 10 shows a no-data message without a spinner; tapping does not retry.
            case 10:
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }

                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }

                if (loadingText != null) {
                    loadingText.setText("暂无数据");
                }
                break;

            // Unknown types leave the views unchanged; only the failure flag is reset.
            default:
        }
    }

    /**
     * 设置RecyclerView加载状态度
     *
     * @param loadType 加载状态
     */
    @Override
    public void setLoadType2(int loadType) {
        // Unlike setLoadingState, this calls the list directly and needs the view to exist.
        recyclerView.setLoadType(loadType);
    }

    /**
     * 清除活动预定部件的所有元素
     */
    public final void clearReserveFlipper() {
        if (reserveFlipper == null) {
            return;
        }

        // Flipping is stopped before the children are removed, so the flipper does not animate
        // between views being dropped.
        if (reserveFlipper.isFlipping()) {
            reserveFlipper.stopFlipping();
        }

        if (reserveFlipper.getChildCount() > 0) {
            reserveFlipper.removeAllViews();
        }
    }

    /**
     * 添加活动预定数据到活动预定部件
     */
    public final void populateReserveFlipper() {
        if (reserveFlipper == null || activities == null || activities.size() == 0) {
            return;
        }

        // Tags keep the original list index even when items are skipped, so a click still maps to
        // the right activity. For example, statuses 0, 2, 1 add two views tagged 0 and 2.
        int size = activities.size();
        int itemCount = 0;

        for (int i = 0; i < size; i++) {
            // The item is inflated before the null and status checks, so a skipped entry leaves an
            // unused view behind.
            View item = View.inflate(getActivity(), R.layout.item_activityreserve, null);
            LinearLayout llItem = (LinearLayout) item.findViewById(R.id.llItem);
            TextView tvTitle = (TextView) item.findViewById(R.id.tvTitle);
            TextView tvTime = (TextView) item.findViewById(R.id.tvTime);
            TextView buOk = (TextView) item.findViewById(R.id.buOk);
            ActivityBookingBean.SubActivityBean activity = activities.get(i);

            if (activity == null) {
                continue;
            }

            tvTitle.setText(activity.getTitle());
            tvTime.setText(TimeUtil.formatTime(activity.getStart_time() * 1000L) + "开始");

            // Status 2 items are not shown; status 1, reserved and unreserved items each get a
            // different button image.
            if (activity.getStatus() == 2) {
                continue;
            } else if (activity.getStatus() == 1) {
                buOk.setBackgroundResource(R.drawable.img_activitying);
            } else if (activity.isReservation()) {
                buOk.setBackgroundResource(R.drawable.img_activityed);
            } else {
                buOk.setBackgroundResource(R.drawable.img_activityreserve);
            }

            itemCount++;

            buOk.setTag(i);
            buOk.setOnClickListener(this);

            llItem.setTag(i);
            llItem.setOnClickListener(this);

            reserveFlipper.addView(item);
        }

        // The flipper turns only with two or more items; with one or none it stays still.
        if (itemCount <= 1) {
            reserveFlipper.stopFlipping();
        } else if (itemCount > 1 && !reserveFlipper.isFlipping()) {
            reserveFlipper.startFlipping();
        }
    }

    /**
     * 显示活动预定
     */
    public final void showActivityBooking(List<ActivityBookingBean.SubActivityBean> activities) {
        // The header is inflated once, provided the fragment is attached, and added after any
        // banner so that it appears below it.
        if (headerView == null && getActivity() != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            headerView = inflater.inflate(R.layout.layout_activity_booking, null);
            logoImage = (ImageView) headerView.findViewById(R.id.imgLogo);
            reserveFlipper = (ViewFlipper) headerView.findViewById(R.id.vfpReserve);
            logoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Result code 1015 is handled in onActivityResult, which reloads the
                    // activities.
                    Intent intent = new Intent(getActivity(), ActivityBookingActivity.class);
                    startActivityForResult(intent, 1015);
                }
            });

            recyclerView.addHeaderView(headerView);
        }

        // The flipper is rebuilt from scratch on every call, so old items never mix with new ones.
        this.activities = activities;
        clearReserveFlipper();
        populateReserveFlipper();
    }

    /**
     * 隐藏预定弹框
     */
    public final void dismissBookingPopup() {
        if (bookingPopup != null && bookingPopup.isShowing()) {
            bookingPopup.dismiss();
        }
    }

    /**
     * 显示取消预定弹框
     */
    public void showCancelBookingPopup() {
        // Prevents stacking a second popup over one that is still open.
        if (bookingPopup != null && bookingPopup.isShowing()) {
            return;
        }

        try {
            bookingPopup = new CancelBookingPopup(getActivity(), this, "取消预定", "您将无法再收到该活动的提醒," +
                    "是否取消预定?");
            bookingPopup.setCancelable(true);
            // The popup is centred over the host activity's rlRoot view. Any failure is reported
            // to Bugly and printed, not thrown.
            bookingPopup.showAtLocation((View) getActivity().findViewById(R.id.rlRoot), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * 更新预定按钮的状态
     *
     * @param reservationStatus 预定状态
     */
    public final void updateReserveButton(boolean reservationStatus) {
        if (reserveFlipper != null) {
            try {
                // An index with no matching button in the flipper, including -1, is ignored.
                for (int i = 0; selectedIndex >= 0 && i < reserveFlipper.getChildCount(); i++) {
                    View buOk = reserveFlipper.getChildAt(i).findViewById(R.id.buOk);
                    // Matches the button whose Integer tag equals selectedIndex, so it must run
                    // before onReserveResult clears the index.
                    if (buOk == null || !Integer.valueOf(selectedIndex).equals(buOk.getTag())) {
                        continue;
                    }
                    if (reservationStatus) {
                        buOk.setBackgroundResource(R.drawable.img_activityed);
                    } else {
                        buOk.setBackgroundResource(R.drawable.img_activityreserve);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * May be set to null; the refresh listener and most performAction paths tolerate that.
     */
    public void setActionHandler(CxgHomeCallback actionHandler) {
        this.actionHandler = actionHandler;
    }
}
