/*
 * Lists the anchors the user guards in a pull-to-refresh list and opens the chosen anchor's live
 * room. The presenter drives loading through the GuardView callbacks: onLoadStart lays a loading
 * overlay over the list, onGuardsLoaded builds or updates the adapter, onLoadError turns the
 * overlay into a retry or empty-state view, and onLoadEnd removes it. Tapping an item runs login,
 * network and phone-binding checks before entering the room. For items not marked live, room info
 * is fetched on a pool thread and posted to handler under code 18042718, which handleMsgBean then
 * reads back to open the room.
 */
package com.ixraro.zzb.livehall.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.personalcenter.adapter.CxgGuardAdapter;
import com.ixraro.zzb.livehall.personalcenter.bean.GuardListBean;
import com.ixraro.zzb.selfview.baseRecycler.OnRcvScrollListener;

import java.util.List;

import unnamed.DensityUtil;
import unnamed.NetworkUtil;
import unnamed.IntentNavigator;
import unnamed.ListUtil;
import unnamed.GuardPresenter;
import unnamed.GuardPresenterImpl;
import unnamed.GuardView;
import unnamed.LoginChecker;
import unnamed.ThreadPoolHelper;
import unnamed.RoomApi;
import unnamed.ToastUtil;
import unnamed.OnItemClickListener;
import unnamed.AppSettings;

public class CxgGuardActivity extends BaseActivity implements GuardView {
    /**
     * Created on the first non-empty result and reused afterwards; null until then.
     */
    public CxgGuardAdapter adapter;
    public GuardPresenter presenter;
    /**
     * Non-null only while the overlay is attached; loadingText, loadingBar and defaultImage are
     * set and cleared together with it.
     */
    public View loadingView;
    public TextView loadingText;
    public ProgressBar loadingBar;
    public ImageView defaultImage;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout rootLayout;
    /**
     * Read from the "cnMaster" extra and passed to every load and refresh call.
     */
    public String masterName;
    /**
     * Only errorState 1 sets this to true; showLoading and hideLoading both reset it.
     */
    public boolean retryable; //是否可以重新加载

    @Override
    public void onLoadStart() {
        showLoading();
    }

    @Override
    public void initAdapter(List<GuardListBean.SubGuardBean> datas) {
        adapter = new CxgGuardAdapter(CxgGuardActivity.this, datas, new OnItemClickListener<GuardListBean.SubGuardBean>() {
            @Override
            public void onItemClick(View view, int position, GuardListBean.SubGuardBean item) {
                jumpToLive(item);

            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onGuardsLoaded(List<GuardListBean.SubGuardBean> datas) {
        // An empty result keeps whatever list is already shown and only toasts a failure.
        if (ListUtil.isEmpty(datas)) {
            ToastUtil.show("数据刷新失败");
        } else {
            // On the first success initAdapter already receives datas, so setGuards then assigns
            // the same list again.
            if (adapter == null) {
                initAdapter(datas);
            }
            adapter.setGuards(datas);
            adapter.notifyDataSetChanged();
        }
        // Runs in both branches so the swipe spinner always stops once a result arrives.
        refreshLayout.setRefreshing(false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.layout_cxgguard;
        toolbarTitle = "我的守护";
        this.title = toolbarTitle;
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
    }

    @Override
    public void onDestroy() {
        onLoadEnd();
        // Drops a pending room-info reply so handleMsgBean cannot open a room after the screen is
        // gone.
        if (handler != null) {
            handler.removeMessages(18042718);
        }
        super.onDestroy();
    }

    @Override
    public void onLoadError(int errorState) {
        // Errors only change the overlay while it is shown: state 1 makes it tappable for retry,
        // state 3 shows the empty image and hint, and any other state just hides the bar and
        // image.
        if (loadingView != null) {
            loadingBar.setVisibility(View.GONE);
            defaultImage.setVisibility(View.GONE);
            if (errorState == 1) {
                loadingText.setText("加载失败点击我重试");
                retryable = true;
            } else if (errorState == 3) {
                defaultImage.setVisibility(View.VISIBLE);
                defaultImage.setBackgroundResource(R.drawable.imgcxgdefault);
                loadingText.setText("您还没有守护的主播\n请到直播间开通");
            }
        }
    }

    @Override
    public void onLoadEnd() {
        hideLoading();
    }


    public void showLoading() {
        // The overlay is inflated once per show cycle; later calls while it is attached only reset
        // its state.
        if (null == loadingView) {
            loadingView = LayoutInflater.from(this).inflate(R.layout.layout_cxgloading, null);
            loadingBar = (ProgressBar) loadingView.findViewById(R.id.pb_loading);
            defaultImage = (ImageView) loadingView.findViewById(R.id.imgDefault);
            loadingText = (TextView) loadingView.findViewById(R.id.loadingText);
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果状态是失败状态才能重试
                    if (retryable) {
                        presenter.loadGuards(masterName);
                    }
                }
            });
            // The overlay is added only when rootLayout's parent is a FrameLayout, filling it
            // below a 50dp top margin; removing it first keeps it from being added twice.
            ViewParent parent = rootLayout.getParent();
            if (parent instanceof FrameLayout) {
                FrameLayout container = (FrameLayout) parent;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, DensityUtil.dip2px(CxgGuardActivity.this, 50.0F), 0, 0);
                container.removeView(loadingView);
                container.addView(loadingView, params);
            }
        }
        // Each call returns to the plain loading state, so taps during a load do not start another
        // one.
        retryable = false;
        loadingBar.setVisibility(View.VISIBLE);
        loadingText.setText(getResources().getString(R.string.loading));
    }

    public final void initViews() {
        masterName = getIntent().getStringExtra("cnMaster");
        // 构造时通过 setPresenter 回传 presenter
        new GuardPresenterImpl(this);
        rootLayout = (LinearLayout) findViewById(R.id.llRoot);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipView);
        recyclerView = (RecyclerView) findViewById(R.id.selfRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Relies on presenter having been assigned through setPresenter by the constructor call
        // above.
        presenter.loadGuards(masterName);
    }


    public void hideLoading() {
        if (loadingView != null) {
            // Casts without a type check, unlike showLoading.
            FrameLayout container = (FrameLayout) rootLayout.getParent();
            container.removeView(loadingView);
            // Clearing the fields makes the next showLoading inflate a new overlay.
            loadingView = null;
            defaultImage = null;
            loadingBar = null;
            loadingText = null;
            retryable = false;
        }
    }

    public final void initListeners() {
        refreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_green,
                R.color.google_red, R.color.google_yellow
        );
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during an ongoing load is ignored.
                if (!presenter.isLoading()) {
                    presenter.refreshGuards(masterName);
                }
            }
        });
        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onLoadMore() {
                // There is no paging; reaching the end only shows a toast when nothing is loading.
                super.onLoadMore();
                if (!presenter.isLoading()) {
                    ToastUtil.show("数据全部加载");
                }
            }
        });
    }

    @Override
    public void setPresenter(GuardPresenter presenter) {
        this.presenter = presenter;
    }

    public final void jumpToLive(GuardListBean.SubGuardBean bean) {
        // Checks run in order (item, login, network, phone binding) and the first failure shows
        // its message and stops the jump.
        if (bean == null) {
            ToastUtil.show("直播间跳转失败");
            return;
        }
        if (!LoginChecker.isLoggedIn()) {  //检测登录状态
            showLoginNoticeDialog(this, "提示", "您的账号已退出秀场登录", R.id.llRoot, false, 6);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable((Context) CxgGuardActivity.this)) {
            ToastUtil.showRes(R.string.NoteNetwork);
            return;
        }
        if(checkAccountBound()) return;

        // isLive equal to 1 enters the room directly with masterId and masterNo; any other value
        // looks up the room first through openLiveRoom.
        if (bean.getIsLive() != 1) {
            openLiveRoom(bean.getMasterId());
        } else {
            IntentNavigator.enterLiveRoom((Context) CxgGuardActivity.this, bean.getMasterId(), bean.getMasterNo());
        }
    }
    /**
     * 检测在线时手机绑定状态
     *
     * @return true 手机绑定信息异常，false 绑定信息正常
     */
    public final boolean checkAccountBound() {
        String mAccountPhoneInit = AppSettings.getAccountPhone();
        long uphoneNum = AppSettings.getPhoneNumber();

        // 检测手机绑定状态
        if (!"".equals(mAccountPhoneInit) && uphoneNum > 0) {
            return false;
        } else {
            showNoticeDialog(this, "提示", "您的账号已绑定到其他手机", R.id.llRoot, 6);
            return true;
        }
    }

    public void openLiveRoom(final long roomId) {
        ThreadPoolHelper.getInstance()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the pool instead of the calling thread; a null result or any
                        // return code other than 27 sends "failed", and only code 27 forwards the
                        // bean's message.
                        AtomRetBean atomRetbean = RoomApi.getRoomInfo(roomId);
                        if (atomRetbean == null) {
                            handler.obtainMessage(18042718, "failed").sendToTarget();
                        } else {
                            if (atomRetbean.getRet() == 27) {
                                //直播间跳转获取直播ID成功
                                handler.obtainMessage(18042718, atomRetbean.getMsg()).sendToTarget();
                            } else {
                                handler.obtainMessage(18042718, "failed").sendToTarget();
                            }
                        }
                    }
                });
    }

    @Override
    public void handleMsgBean(AtomMsgIDBean msgIDBean, int reqType) {
        switch (reqType) {
            case 18042718:
                String result = msgIDBean.getMsg();
                // "failed" is the marker set by openLiveRoom; any other string is treated as the
                // room identifier for enterLiveRoomById.
                if ("failed".equals(result)) {   //跳转失败
                    ToastUtil.show("该主播未开播");
                } else {
                    IntentNavigator.enterLiveRoomById(activity, result);
                }
                break;
            default:
                // Codes other than 18042718 fall through to the base class.
                super.handleMsgBean(msgIDBean, reqType);
                break;
        }
    }

}
