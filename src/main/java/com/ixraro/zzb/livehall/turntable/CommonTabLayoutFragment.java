/*
 * Shows one of three turntable-lottery lists, chosen by the "TYPE" argument: 0 is the public win
 * list, 1 is task progress and 2 is the user's own prize records. Every branch fetches the
 * turntable home data through TurnTableApi, hides the loading view and fills its list or shows the
 * empty text. Types 0 and 2 also register a local broadcast receiver that adds each pushed prize
 * to the list and scrolls to the top. In type 1, the first task row runs a per-second countdown
 * toward 20 minutes in the live room. onDestroy unregisters the receiver, posts "close_action" on
 * RxBus and stops any countdown.
 */
package com.ixraro.zzb.livehall.turntable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.zzb.BaseFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.LotteryPriceBean;
import com.ixraro.zzb.cxgbean.LotteryTaskBean;
import com.ixraro.zzb.cxgbean.TurnTableHomeBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.RecyclerViewHolder;
import com.ixraro.zzb.selfview.baseRecycler.SwipeRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AccountUtil;
import io.reactivex.functions.Action;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.Consumer;
import io.reactivex.disposables.Disposable;
import unnamed.HttpManager;
import unnamed.ListUtil;
import unnamed.Observable;
import unnamed.ResponseObserver;
import unnamed.RxBus;
import unnamed.RxSchedulers;
import unnamed.SpUtil;
import unnamed.ToastUtil;
import unnamed.TurnTableApi;

public class CommonTabLayoutFragment extends BaseFragment {

    public View rootView;
    /**
     * Picks the branch in onCreateView. Only 0, 1 and 2 load content; any other value just binds
     * the views.
     */
    public int type;
    public RecyclerView listRv;
    public LinearLayout llLoading;
    public TextView emptyTv;
    public SwipeRefreshRecyclerView refreshRecyclerView;
    /**
     * Only one receiver is held at a time. It is unregistered before being replaced and again in
     * onDestroy.
     */
    public BroadcastReceiver tableListReceiver;
    /**
     * Page number for win-list load-more. It starts at 1 for the initial fetch and is increased
     * before each further request.
     */
    public int page = 1;
    /**
     * Handle to the running countdown, so a new countdown or onDestroy can stop the previous one.
     */
    public Disposable countdownDisposable;
    /**
     * When false, the first task row shows "已结束" and no countdown runs. It defaults to true if the
     * argument is missing.
     */
    public boolean lotteryFlag;
    /**
     * Seconds already spent, used when no value is saved for the current uid.
     */
    public long cumulativeTime;
    public Context context;
    /**
     * 20 * 60 = 1200 seconds, the target the first task's countdown runs toward.
     */
    public long taskSeconds = 20*60;  // 中奖任务，开始假定进入再直播间20分钟（20*60）秒


    /**
     * Packs the arguments under the keys that onCreate reads back. Use this rather than the bare
     * constructor so those fields get set.
     */
    public static CommonTabLayoutFragment newInstance(int type, boolean lotteryflag,long cumulativeTime) {
        CommonTabLayoutFragment fragment = new CommonTabLayoutFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        bundle.putBoolean("lotteryflag", lotteryflag);
        bundle.putLong("cumulativeTime", cumulativeTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building adapters, resolving strings and colours and reaching
        // LocalBroadcastManager in the callbacks below.
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("TYPE", 0);
            lotteryFlag = getArguments().getBoolean("lotteryflag", true);
            cumulativeTime = getArguments().getLong("cumulativeTime", 0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_common_tab_layout, container, false);
        initViews();
        // Runs after initViews, because each branch uses the views it binds.
        switch (type) {
            case 0:
                initWinPrize();
                break;
            case 1:
                initLotteryTask();
                break;
            case 2:
                initPriceRecord();
                break;
        }
        return rootView;
    }

    public final void initViews() {
        listRv = rootView.findViewById(R.id.listRv);
        refreshRecyclerView = rootView.findViewById(R.id.recyclerview);
        llLoading = rootView.findViewById(R.id.ll_loading);
        emptyTv = rootView.findViewById(R.id.emptyTv);
    }

    /**
     * 中奖名单
     */
    public final void initWinPrize() {
        // The win list uses the refreshable list view with swipe-refresh turned off, so new pages
        // arrive only through load-more.
        listRv.setVisibility(View.GONE);
        refreshRecyclerView.setVisibility(View.VISIBLE);
        refreshRecyclerView.setEnabled(false);
        refreshRecyclerView.setAutoRefresh(true);
        final WinPrizeAdapter winPrizeAdapter = new WinPrizeAdapter(context);
        refreshRecyclerView.setAdapter(winPrizeAdapter);
        HttpManager.create(TurnTableApi.class).request()
                .compose(RxSchedulers.main())
                .subscribe(new ResponseObserver<TurnTableHomeBean>(null) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        llLoading.setVisibility(View.GONE);
                        ToastUtil.show(context.getString(R.string.turntable_error));
                    }

                    @Override
                    public void onSuccess(TurnTableHomeBean bean) {
                        llLoading.setVisibility(View.GONE);
                        // With a null obj, the handler returns and leaves the empty text as it
                        // was. setData still runs for an empty list, with page still at 1.
                        if (null != bean.getObj()) {
                            if (ListUtil.isEmpty(bean.getObj().getLottery_detail())) {
                                emptyTv.setVisibility(View.VISIBLE);
                                emptyTv.setText("暂无中奖名单");
                                refreshRecyclerView.setVisibility(View.GONE);
                            } else {
                                refreshRecyclerView.setVisibility(View.VISIBLE);
                                emptyTv.setVisibility(View.GONE);
                            }
                            refreshRecyclerView.setData(bean.getObj().getLottery_detail(), page);
                        } else {
                            return;
                        }
                    }
                });
        // Removes any earlier receiver so a second call does not deliver each broadcast twice.
        if (null != tableListReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(tableListReceiver);
        }
        tableListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Assumes the intent carries extras with a serializable "bean" Price. A null Price
                // is ignored.
                TurnTableHomeBean.Price price = (TurnTableHomeBean.Price) intent.getExtras().getSerializable("bean");
                if (null == price) {
                    return;
                }
                if (null == winPrizeAdapter) {
                    return;
                }
                emptyTv.setVisibility(View.GONE);
                llLoading.setVisibility(View.GONE);
                refreshRecyclerView.setVisibility(View.VISIBLE);
                WinPrizeAdapter adapter = winPrizeAdapter;
                adapter.addData(price);
                // The scroll to position 0 is posted so it runs on a later message-loop pass,
                // after addData's change has been handed to the list.
                refreshRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshRecyclerView.getRecyclerView().scrollToPosition(0);
                    }
                });
            }
        };
        // The win list listens on "table_list_action" and the record list on
        // "my_table_list_action", so each receives only its own pushes.
        LocalBroadcastManager.getInstance(context).registerReceiver(tableListReceiver, new IntentFilter("table_list_action"));
        refreshRecyclerView.setOnRefreshListener(new SwipeRefreshRecyclerView.OnRefreshListener2() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The first load-more raises page from 1 to 2 and requests page "2" with a page
                // size of "20".
                page++;
                HttpManager.create(TurnTableApi.class).request("" + page, "20")
                        .compose(RxSchedulers.main())
                        .subscribe(new ResponseObserver<LotteryPriceBean>(null) {
                            @Override
                            public void onSuccess(LotteryPriceBean bean) {
                                if (null == bean) {
                                    return;
                                }
                                emptyTv.setVisibility(View.GONE);
                                llLoading.setVisibility(View.GONE);
                                refreshRecyclerView.setVisibility(View.VISIBLE);
                                // The current page is passed along so the list view gets the same
                                // page number used in the request.
                                refreshRecyclerView.setData(bean.getObj(), page);
                            }
                        });
            }
        });
    }

    /**
     * 获奖记录
     */
    public final void initPriceRecord() {
        // The record list uses the plain listRv instead of the refreshable view and has no paging.
        refreshRecyclerView.setVisibility(View.GONE);
        listRv.setLayoutManager(new LinearLayoutManager(context));
        final BaseCommonAdapter<TurnTableHomeBean.Price> priceAdapter = new BaseCommonAdapter<TurnTableHomeBean.Price>(context, R.layout.item_price_record) {

            @Override
            public void convert(RecyclerViewHolder holder, TurnTableHomeBean.Price price) {
                holder.setText(R.id.priceDesTv, price.getAwardname());
                holder.setText(R.id.priceTimeTv, price.getTime());
                RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.price_record_rela);
                // Alternates row backgrounds by adapter position: position 0 gets color_fff9f3,
                // position 1 gets color_f8f8f8, and so on.
                if (holder.getAdapterPosition() % 2 == 0) {
                    relativeLayout.setBackgroundColor(getResources().getColor(R.color.color_fff9f3));
                } else {
                    relativeLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
                }
            }
        };
        listRv.setAdapter(priceAdapter);

        if (null != tableListReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(tableListReceiver);
        }
        tableListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TurnTableHomeBean.Price price = (TurnTableHomeBean.Price) intent.getExtras().getSerializable("bean");
                if (null == price) {
                    return;
                }
                if (null == priceAdapter) {
                    return;
                }
                emptyTv.setVisibility(View.GONE);
                llLoading.setVisibility(View.GONE);
                priceAdapter.addData(price);
                // Scrolls to the top on a later pass, then notifyDataSetChanged refreshes every
                // row, including the alternating colours, which depend on position.
                listRv.post(new Runnable() {
                    @Override
                    public void run() {
                        listRv.scrollToPosition(0);
                    }
                });
                priceAdapter.notifyDataSetChanged();
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(tableListReceiver, new IntentFilter("my_table_list_action"));

        HttpManager.create(TurnTableApi.class).request()
                .compose(RxSchedulers.main())
                .subscribe(new ResponseObserver<TurnTableHomeBean>(null) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        llLoading.setVisibility(View.GONE);
                        ToastUtil.show(context.getString(R.string.turntable_error));
                    }

                    @Override
                    public void onSuccess(TurnTableHomeBean bean) {
                        llLoading.setVisibility(View.GONE);
                        if (null == bean.getObj()) {
                            return;
                        }
                        // An empty record list only changes the empty text. Visibility is left as
                        // the layout set it.
                        if (ListUtil.isEmpty(bean.getObj().getLottery_mydetail())) {
                            emptyTv.setText("暂无获奖记录");
                        } else {
                            listRv.setVisibility(View.VISIBLE);
                            emptyTv.setVisibility(View.GONE);
                            priceAdapter.setData(bean.getObj().getLottery_mydetail());
                        }
                    }
                });
    }

    /**
     * 任务进度
     */
    public final void initLotteryTask() {
        refreshRecyclerView.setVisibility(View.GONE);
        listRv.setLayoutManager(new LinearLayoutManager(context));
        // Rows come in a fixed order from onSuccess, so layout position 0 is always the "stay 20
        // minutes" task.
        BaseCommonAdapter<LotteryTaskBean.WrapBean> adapter = new BaseCommonAdapter<LotteryTaskBean.WrapBean>(context, R.layout.item_lottery_task) {
            @Override
            public void convert(RecyclerViewHolder holder, LotteryTaskBean.WrapBean taskBean) {
                holder.setText(R.id.completeDesTv, taskBean.getDes());
                TextView tv = (TextView) holder.getView(R.id.completeSumTv);
                // A positive cNum from the server means the task is done, whatever its position.
                if (taskBean.getcNum() > 0) {
                    tv.setText("已完成");
                    tv.setBackground(null);
                    tv.setTextColor(Color.parseColor("#BBBBBB"));
                } else {
                    tv.setTextColor(context.getResources().getColor(R.color.color_ff6d14));
                    // Unfinished rows after the first only show "未完成". The first row alone can
                    // show a live countdown.
                    if (holder.getLayoutPosition() > 0) {
                        tv.setBackground(null);
                        tv.setText("未完成");

                    }
                    else {
                        if (!lotteryFlag) {
                            tv.setBackground(null);
                            tv.setTextColor(Color.parseColor("#BBBBBB"));
                            tv.setText("已结束");
                            return;
                        }
                        // Seconds stored under the user's uid. A stored 0 means nothing is saved,
                        // so the value passed in is used instead.
                        long savedCountdown = SpUtil.getLong(AccountUtil.getUid(), 0);
                        if (0 == savedCountdown) {
                            savedCountdown = cumulativeTime;
                        }
                        // Example: nothing saved and cumulativeTime 300 gives 300 < 1200, so the
                        // countdown starts at 900 seconds. A value of 1200 or more shows done at
                        // once.
                        if (savedCountdown >= taskSeconds) {
                            tv.setText("已完成");
                            tv.setBackground(null);
                            tv.setTextColor(Color.parseColor("#BBBBBB"));
                        } else {
                            tv.setBackgroundResource(R.drawable.bg_ffffff_fa9027_ee5042);
                            startCountdown(taskSeconds - savedCountdown, tv);
                        }
                    }
                }
            }
        };
        listRv.setAdapter(adapter);
        HttpManager.create(TurnTableApi.class).request()
                                    .compose(RxSchedulers.main())
                                    .subscribe(new ResponseObserver<TurnTableHomeBean>(null) {
                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            llLoading.setVisibility(View.GONE);
                                            emptyTv.setVisibility(View.GONE);
                                            ToastUtil.show(context.getString(R.string.turntable_error));
                                        }

                                        @Override
                                        public void onSuccess(TurnTableHomeBean bean) {
                                            // A null obj returns before the loading view is
                                            // hidden, so it stays visible.
                                            if (null == bean.getObj()) {
                                                return;
                                            }
                                            llLoading.setVisibility(View.GONE);
                                            emptyTv.setVisibility(View.GONE);
                                            // Without task data, only the empty text is shown,
                                            // using whatever text the layout gives it.
                                            if (null == bean.getObj().getLottery_task()) {
                                                emptyTv.setVisibility(View.VISIBLE);
                                            } else {
                                                // Builds four fixed rows. Each cNum comes from the
                                                // matching server counter, and maxNum is 1, 6, 9 or
                                                // 12.
                                                LotteryTaskBean.WrapBean wrapBean1 = new LotteryTaskBean.WrapBean();
                                                wrapBean1.setDes("在直播间连续停留时长超过20分钟");
                                                wrapBean1.setcNum(bean.getObj().getLottery_task().getVIDEO());
                                                wrapBean1.setMaxNum(1);
                                                LotteryTaskBean.WrapBean wrapBean2 = new LotteryTaskBean.WrapBean();
                                                wrapBean2.setDes("累计答对6道题");
                                                wrapBean2.setcNum(bean.getObj().getLottery_task().getANSWER6());
                                                wrapBean2.setMaxNum(6);
                                                LotteryTaskBean.WrapBean wrapBean3 = new LotteryTaskBean.WrapBean();
                                                wrapBean3.setDes("累计答对9道题");
                                                wrapBean3.setcNum(bean.getObj().getLottery_task().getANSWER9());
                                                wrapBean3.setMaxNum(9);
                                                LotteryTaskBean.WrapBean wrapBean4 = new LotteryTaskBean.WrapBean();
                                                wrapBean4.setDes("累计答对12道题");
                                                wrapBean4.setcNum(bean.getObj().getLottery_task().getANSWER12());
                                                wrapBean4.setMaxNum(12);

                                                List<LotteryTaskBean.WrapBean> wrapBeans = new ArrayList<LotteryTaskBean.WrapBean>();
                                                wrapBeans.add(wrapBean1);
                                                wrapBeans.add(wrapBean2);
                                                wrapBeans.add(wrapBean3);
                                                wrapBeans.add(wrapBean4);
                                                ((BaseCommonAdapter<LotteryTaskBean.WrapBean>) listRv.getAdapter()).setData(wrapBeans);
                                            }
                                        }
                                    });

    }

    /**
     * 任务倒计时，按 分:秒 显示，结束后显示已完成
     */
    public final void startCountdown(long seconds, final TextView tv) {
        // convert can run again when the row is rebound, so the old timer is stopped first to keep
        // a single countdown writing to the row.
        if (null != countdownDisposable) {
            countdownDisposable.dispose();
        }

        // Emits 0 to seconds-1, the first value at once and then one per second, and completes
        // after the last. For example, 900 seconds gives 900 ticks.
        countdownDisposable = Observable.intervalRange(0, seconds, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Seconds left on this tick: 900 at the first tick, down to 1 at the last.
                        int diff = (int) (seconds - aLong);
                        String h = "";
                        String m = "";
                        // Whole minutes. ml is the remaining seconds. Example: 900 gives hl 15 and
                        // ml 0, shown as "15:00". 65 gives "01:05".
                        int hl = diff / 60;
                        int ml = (diff - hl * 60) % 60;

                        // Pads minutes below 10 with a leading zero. Minutes above 99 would show
                        // three digits.
                        h = hl < 10 ? "0" + hl : hl + "";
                        m = ml < 10 ? ":0" + ml : ":" + ml;
                        String time = h + m;
                        tv.setText(time);
                    }

                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // After the last tick the row switches to the same "已完成" style used for
                        // finished tasks.
                        tv.setText("已完成");
                        tv.setBackground(null);
                        tv.setTextColor(Color.parseColor("#BBBBBB"));
                    }
                }).subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes whichever receiver was registered last, for type 0 or type 2.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(tableListReceiver);
        // Tells RxBus listeners of "close_action", with the value 0, that this fragment is being
        // destroyed.
        RxBus.getDefault().post("close_action", 0);
        if (null != countdownDisposable) {
            countdownDisposable.dispose();
        }
    }
}
