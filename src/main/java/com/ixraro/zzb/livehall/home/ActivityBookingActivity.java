/*
 * Shows a paged, pull-to-refresh list of activities and lets the user open, book, reserve or
 * cancel a reservation for each one. loadData fetches one page at a time, and it is driven by the
 * page, isLoading and isRefreshing fields, which the scroll listener, the swipe refresh and the
 * retry click all set before calling it. Responses either replace the adapter list (page 1) or
 * append to it, with items of status 2 dropped. Reservation changes go through reserveActivity,
 * which flips the item's flag and passes the calendar step to PermissionHelper. When any
 * reservation changes, finish returns RESULT_OK.
 */
package com.ixraro.zzb.livehall.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.CYContentInformation;
import com.ixraro.zzb.livehall.adapater.ActivityBookingAdapter;
import com.ixraro.zzb.livehall.home.bean.ActivityBookingBean;
import com.ixraro.zzb.livehall.home.bean.BaseBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseRecyclerAdapter;
import com.ixraro.zzb.selfview.baseRecycler.OnRcvScrollListener;
import com.ixraro.zzb.selfview.baseRecycler.WrapRecyclerView;
import com.ixraro.zzb.wxapi.CyjWebActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityApi;
import unnamed.ApiClient;
import unnamed.ApiSubscriber;
import unnamed.AppSettings;
import unnamed.CalendarHelper;
import unnamed.IntentNavigator;
import unnamed.LoginChecker;
import unnamed.NetworkUtil;
import unnamed.PermissionDeniedException;
import unnamed.PermissionHelper;
import unnamed.PermissionUtil;
import unnamed.RxSchedulers;
import unnamed.StringUtil;
import unnamed.ToastUtil;

public class ActivityBookingActivity extends BaseActivity {

    /**
     * True while a list request is in flight, so scroll, refresh and retry never start a second
     * one.
     */
    public boolean isLoading;
    /**
     * Set only by pull-to-refresh; while it is true, page-1 results update the list without
     * switching the full-screen loading view.
     */
    public boolean isRefreshing = false;
    public int page = 1, pageSize = 20;
    public SwipeRefreshLayout swipeRefreshLayout;
    public WrapRecyclerView recyclerView;
    public View loadingView;
    public ProgressBar loadingProgressBar;
    public TextView loadingText;
    public boolean canRetry;
    /**
     * Item count reported by the server with page 1; it is compared against page * pageSize to
     * decide whether more pages exist.
     */
    public int totalCount;
    public ActivityBookingAdapter adapter;
    /**
     * Adapter index of the item awaiting cancel confirmation in the tip dialog, or -1 when none is
     * pending.
     */
    public int pendingCancelPosition = -1;
    /**
     * Set after any successful reserve or cancel, so that finish reports RESULT_OK to the caller.
     */
    public boolean reservationChanged = false;

    public OnRcvScrollListener scrollListener = new OnRcvScrollListener() {
        @Override
        public void onLoadMore() {
            super.onLoadMore();
            // The enabled flag, once set true below, blocks further paging; a refresh that
            // succeeds clears it again.
            if (!isLoading && !isLoadMoreEnabled()) {
                // With totalCount 45 and pageSize 20: after page 1, 45 > 20, so page 2 loads;
                // after page 2, 45 > 40, so page 3 loads; after page 3, 45 <= 60, so paging ends
                // here.
                if (totalCount <= page * pageSize) {//加载完毕
                    recyclerView.setLoadType(9);
                    setLoadMoreEnabled(true);
                    return;
                }
                isLoading = true;
                recyclerView.setLoadType(3);
                // The page is advanced before the request; loadData moves it back on failure so
                // the same page is fetched again next time.
                page++;
                loadData();
            }
        }
    };

    @Override
    public void finish() {
        // Passes back the launching intent unchanged, so the caller only learns that some
        // reservation changed.
        if (reservationChanged) setResult(RESULT_OK, getIntent());
        super.finish();
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the helper that issued the calendar permission request.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void showPermissionDenied(PermissionDeniedException e) {
        PermissionUtil.showPermissionRationale(this, e, getResources().getString(R.string.permission_calendar));
    }

    public void showCalendarPermissionDenied() {
        PermissionUtil.showPermissionRefused(this, getResources().getString(R.string.permission_calendar_refuse), false);
    }

    public void showCalendarPermissionRejected() {
        PermissionUtil.showPermissionRefused(this, getResources().getString(R.string.permission_calendar_refuse), false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_Ok:
                // bt_Ok is the confirm button of the cancel dialog; the bounds check guards
                // against the list shrinking after a refresh while the dialog was open.
                if (pendingCancelPosition >= 0 && adapter.getDataList() != null && adapter.getDataList().size() > pendingCancelPosition) {
                    ActivityBookingBean.SubActivityBean bean = adapter.getDataList().get(pendingCancelPosition);
                    // Type 1 means cancel, which matches the cancel toasts in reserveActivity.
                    reserveActivity(bean, 1, pendingCancelPosition);
                }
                break;
        }
        // Cleared for every click, so dismissing the dialog any other way also drops the pending
        // cancel.
        pendingCancelPosition = -1;
        super.onClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields must be set before super.onCreate, which reads them to build the layout.
        layoutResId = R.layout.layout_cxgactivitybooking;
        title = "活动";
        subTitle = "活动";
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
        // The full-screen loading view is shown only for the first load; later loads use the
        // recycler footer or the swipe spinner.
        showLoadState(3);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any cancel left pending while the activity was in the background is discarded.
        pendingCancelPosition = -1;
    }

    public final void loadData() {
        ApiClient.create(ActivityApi.class).getActivityList(page, pageSize)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber<ActivityBookingBean>(null) {
                    @Override
                    public void onError(Throwable e) {
                        // On failure, only a first, non-refresh load shows the tap-to-retry error;
                        // a failed refresh keeps the list it already has.
                        super.onError(e);
                        if (page == 1 && !isRefreshing)
                            showLoadState(33);
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        // Undoes the increment made by the scroll listener, so the next load-more
                        // asks for the same page again.
                        if (page > 1) page--;
                        isRefreshing = false;
                    }

                    @Override
                    public void onSuccess(ActivityBookingBean data) {
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        // A null body is treated like an error: it rolls back paging or shows the
                        // retry state.
                        if (data == null) {
                            if (page > 1) page--;
                            else if (page == 1 && !isRefreshing)
                                showLoadState(33);
                            isRefreshing = false;
                            return;
                        }
                        // The total is read only from page 1, whatever the response code, and is
                        // used by the scroll listener for every later page.
                        if (page == 1)
                            totalCount = data.getCount();
                        // Items are shown only when the response code equals this fixed string;
                        // any other code is handled like a failure further down.
                        if ("000000".equals(data.getCode())) {
                            // A refresh that succeeds re-enables paging after an earlier
                            // end-of-list.
                            if (isRefreshing) scrollListener.setLoadMoreEnabled(false);
                            List<ActivityBookingBean.SubActivityBean> listBeans = data.getObj();
                            if (listBeans != null && listBeans.size() > 0) {
                                int size = listBeans.size();
                                List<ActivityBookingBean.SubActivityBean> list = new ArrayList<>();
                                for (int i = 0; i < size; i++) {
                                    // Items with status 2 are never shown, so a page can hold
                                    // fewer than pageSize rows while totalCount still counts them.
                                    if (listBeans.get(i).getStatus() != 2)
                                        list.add(listBeans.get(i));
                                }
                                if (page == 1 && !isRefreshing)
                                    showLoadState(6);
                                if (page == 1)
                                    adapter.setDataList(list);
                                else
                                    adapter.addDataList(list);
                                adapter.notifyDataSetChanged();
                            } else if (page == 1 && !isRefreshing)
                                showLoadState(9);
                            else if (page == 1) {
                                adapter.setDataList(new ArrayList<ActivityBookingBean.SubActivityBean>());
                                adapter.notifyDataSetChanged();
                            } else page--;
                        } else if (page > 1) page--;
                        else if (!isRefreshing) showLoadState(33);
                        isRefreshing = false;
                    }
                });
    }

    public final void initViews() {
        loadingView = findViewById(R.id.loadingView);
        loadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        loadingText = (TextView) findViewById(R.id.loadingText);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipView);
        recyclerView = (WrapRecyclerView) findViewById(R.id.selfRecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A one-column grid gives a vertical single list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.initFooter();
        recyclerView.setLoadType(6);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // The adapter receives the screen width in pixels.
        adapter = new ActivityBookingAdapter(this, screenWidth);
        recyclerView.setAdapter(adapter);
    }

    public final void initListeners() {
        swipeRefreshLayout.setColorSchemeResources(
                R.color.google_blue,
                R.color.google_green,
                R.color.google_red,
                R.color.google_yellow
        );
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While another load is running, the refresh gesture is dropped and its spinner is
                // hidden at once.
                if (!isLoading) {
                    isLoading = true;
                    isRefreshing = true;
                    // A refresh always restarts from page 1, and onSuccess then replaces the
                    // adapter data instead of appending.
                    page = 1;
                    recyclerView.setLoadType(6);
                    loadData();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canRetry is true only after showLoadState(33), so taps on the loading or no-data
                // text do nothing.
                if (canRetry) {
                    showLoadState(3);
                    isLoading = true;
                    recyclerView.setLoadType(3);
                    loadData();
                }
            }
        });
        adapter.setOnRecyclerViewListener(new BaseRecyclerAdapter.OnRecyclerViewListener() {

            @Override
            public void onItemClick(View view, int position) {
                ActivityBookingBean.SubActivityBean bean = adapter.getDataList().get(
                        position);
                // Status 2 items are ignored here as well, matching the filter in loadData.
                if (bean == null || bean.getStatus() == 2) return;
                if (view.getId() == R.id.itemRoot) {
                    String url = bean.getPage_url();

                    // Status 1, or an item with no page URL, goes straight to the live room;
                    // otherwise the item page opens in the web activity.
                    if (bean.getStatus() == 1 || StringUtil.isEmpty(url))
                        bookActivity(bean.getMasterNo());
                    else {
                        CYContentInformation cyjContentInformation = new CYContentInformation();
                        cyjContentInformation
                                .setContentUrl(url + "?openInner=openInner&dzappbbshub=1");
                        cyjContentInformation.setComment(false);
                        ConstantValue.contentInfo = cyjContentInformation;
                        Intent web = new Intent(ActivityBookingActivity.this,
                                CyjWebActivity.class);
                        web.putExtra("pageTitle", bean.getTitle());
                        startActivity(web);
                    }
                } else {
                    // Clicks on child views: status 1 books; otherwise a reserved item asks for
                    // confirmation before cancelling, and an unreserved one is reserved at once
                    // with type 0.
                    if (bean.getStatus() == 1)
                        bookActivity(bean.getMasterNo());
                    else {
                        if (bean.isReservation()) {
                            // The dialog result arrives later in onClick(bt_Ok), which reads this
                            // index.
                            pendingCancelPosition = position;
                            showTipDialog(ActivityBookingActivity.this, "取消预定",
                                    "您将无法再收到该活动的提醒,是否取消预定?", R.id.llRoot, 6);
                        } else {
                            reserveActivity(bean, 0, position);
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
    }

    public final void bookActivity(long id) {
        // Checks run in order (login, network, bound phone), and the first one that fails stops
        // the booking.
        if (!LoginChecker.isLoggedIn()) {
            pendingCancelPosition = -1;
            showTipDialog(this, "提示",
                    "您的账号已退出秀场登录", R.id.llRoot, 6);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToastRes(R.string.NoteNetwork);
            return;
        }
        if (checkAccountBound()) return;
        // Passes 0L as the first id and the activity's master number as the second.
        IntentNavigator.startLiveRoom(this, 0L, id);
    }

    public final boolean checkAccountBound() {
        String phone = AppSettings.getPhone();
        String bindPhone = AppSettings.getBindPhone();
        boolean phoneBind = AppSettings.isPhoneBind();
        // Returns false, meaning the account may continue, when a phone is stored and it is either
        // marked bound or has a bind phone; otherwise it shows the hint and returns true, which
        // callers read as stop.
        if (!"".equals(phone) && (phoneBind || !StringUtil.isEmpty(bindPhone))) return false;
        pendingCancelPosition = -1;
        showHintDialog(this, "提示",
                "您的账号已绑定到其他手机", R.id.llRoot, 6);
        return true;
    }

    public void reserveActivity(final ActivityBookingBean.SubActivityBean bean,
                                final int type, final int position) {
        // Type 0 reserves and type 1 cancels; the same type picks the toast text and the calendar
        // action.
        if (bean == null) return;
        ApiClient.create(ActivityApi.class)
                .updateReservation(bean.getId(), type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber<BaseBean>(null) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showToast(type == 1 ? "取消预定失败" : "活动预定失败");
                    }

                    @Override
                    public void onSuccess(BaseBean bbb) {
                        if (bbb == null) {
                            ToastUtil.showToast(type == 1 ? "取消预定失败" : "活动预定失败");
                            return;
                        }
                        if ("000000".equals(bbb.getCode())) {
                            reservationChanged = true;
                            ToastUtil.showToast(type == 1 ? "已取消预定" : "活动预定成功");
                            // The reservation flag is flipped in place rather than reloaded, so
                            // the row updates without another list request.
                            if (adapter.getDataList() != null && adapter.getDataList().size() > position) {
                                boolean temp = adapter.getDataList().get(position).isReservation();
                                adapter.getDataList().get(position).setReservation(!temp);
                                adapter.notifyDataSetChanged();
                                // The calendar add or remove is run through the permission helper;
                                // the show-permission methods above handle a denied request.
                                PermissionHelper.addActivityToCalendarWithPermissionCheck(ActivityBookingActivity.this, bean, type);
                            }
                        } else {
                            // A server message, when present, is shown in place of the generic
                            // failure text.
                            ToastUtil.showToast(StringUtil.isNotEmpty(bbb.getMsg()) ? bbb.getMsg() :
                                    (type == 1 ? "取消预定失败" : "活动预定失败"));
                        }
                    }
                });
    }

    public void addActivityToCalendar(ActivityBookingBean.SubActivityBean bean, int type) {
        if (type == 1) {
            // Cancelling removes calendar events found by the activity title.
            CalendarHelper.deleteCalendarEvent(this, bean.getTitle());
        } else {
            // Start and end times are multiplied by 1000 to turn seconds into the milliseconds the
            // calendar call takes.
            CalendarHelper.addCalendarEvent(this, bean.getTitle(), bean.getContent(),
                    bean.getStart_time() * 1000L, bean.getEnd_time() * 1000L,
                    10);
        }
    }

    public void showLoadState(int type) {
        // Retry is turned off for every state, and only the error state turns it back on.
        canRetry = false;
        switch (type) {
            case 6://取消loading
                loadingView.setVisibility(View.GONE);
                loadingText.setText("");
                break;
            case 3://loading state
                loadingView.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.VISIBLE);
                loadingText.setText(getResources().getString(R.string.loading));
                break;
            // Empty-list state: the spinner is hidden and a no-data text is shown, without retry.
            case 9:
                loadingView.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);
                loadingText.setText("暂无数据");
                break;
            case 33://load error
                canRetry = true;
                loadingView.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);
                loadingText.setText("数据加载失败，点击加载");
                break;
        }
    }

}
