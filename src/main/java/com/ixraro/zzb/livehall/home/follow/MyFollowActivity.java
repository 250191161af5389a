/*
 * Shows the signed-in user's followed anchors in a two-column grid with pull-to-refresh and
 * paging, and serves as the view for a MyFollowPresenter. initViews builds the presenter, and the
 * presenter drives the screen back through showState, showNoMore and hideRefresh. Refresh, retry
 * and load-more gestures are passed on to it. Choosing an anchor goes through handleRoomEnter:
 * status 0 fetches anchor info on a pool thread and posts message 18042718 to the handler, which
 * handleMsgBean turns into a toast or a CYSecurity_AnchorInfo page.
 */
package com.ixraro.zzb.livehall.home.follow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.CYSecurity_AnchorInfo;
import com.ixraro.zzb.selfview.baseRecycler.OnRcvScrollListener;
import com.ixraro.zzb.selfview.baseRecycler.WrapRecyclerView;

import unnamed.IntentNavigator;
import unnamed.LoginChecker;
import unnamed.MyFollowPresenter;
import unnamed.MyFollowPresenterImpl;
import unnamed.MyFollowView;
import unnamed.NetworkUtil;
import unnamed.RoomApi;
import unnamed.ThreadPoolHelper;
import unnamed.ToastUtil;
import unnamed.AppSettings;

public class MyFollowActivity extends BaseActivity implements MyFollowView {

    /**
     * Assigned only in setPresenter, yet every listener dereferences it, so it must be set before
     * presenter.start() in initViews runs and before any gesture arrives.
     */
    public MyFollowPresenter presenter;

    public View loadingView;
    public TextView loadingText;
    public ProgressBar progressBar;
    public ImageView defaultImage;

    public SwipeRefreshLayout swipeRefresh;
    public WrapRecyclerView recyclerView;

    /**
     * loadMore is called only while this listener's load-more flag is false and no request is
     * running. showNoMore(true) sets the flag and pull-to-refresh clears it, so after the last
     * page, scrolling requests nothing until the next refresh.
     */
    public OnRcvScrollListener scrollListener = new OnRcvScrollListener() {
        @Override
        public void onLoadMore() {
            super.onLoadMore();
            if (!presenter.isLoading() && !isLoadMoreEnabled()) {
                // Puts the list in load type 3 before asking for the next page; refresh restores 6
                // and the last page sets 9.
                recyclerView.setLoadType(3);
                presenter.loadMore();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId=R.layout.layout_myfollow;
        titleText=pageName="我的关注";
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        if (progressBar != null) {
            progressBar.cancelLongPress();
        }
        dismissTipDialog();
        // Drops anchor-info results from requestAnchorInfo that are still queued on the handler.
        if (handler != null) {
            handler.removeMessages(18042718);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.loadingView:
                // Taps on the loading panel are ignored while a request is running, so repeated
                // taps never start overlapping loads.
                if (!presenter.isLoading()) {
                    presenter.retry();
                }
                break;
            case R.id.bt_Ok:
                dismissTipDialog();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public WrapRecyclerView getListView() {
        return recyclerView;
    }

    public final void initViews() {
        // The instance is not kept here; the presenter field is filled only if this constructor
        // calls setPresenter back, and presenter.start() below depends on that.
        new MyFollowPresenterImpl(this);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipView);
        recyclerView = (WrapRecyclerView) findViewById(R.id.selfRecycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.enableLoadMore();
        recyclerView.setLoadType(6);

        loadingView = findViewById(R.id.loadingView);
        defaultImage = (ImageView) findViewById(R.id.imgDefault);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        loadingText= (TextView) findViewById(R.id.loadingText);

        // Started only after every view that showState and the other callbacks touch has been
        // looked up.
        presenter.start();
    }

    public final void bindListeners() {
        loadingView.setOnClickListener(this);
        swipeRefresh.setColorSchemeResources(R.color.google_blue, R.color.google_green, R.color.google_red,
                R.color.google_yellow);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
                // Clearing the flag reopens paging after a refresh, undoing an earlier
                // showNoMore(true).
                scrollListener.setLoadMoreEnabled(false);
                recyclerView.setLoadType(6);
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public int getScreenWidth() {
        return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    @Override
    public void hideRefresh() {
        // 让进度条消失
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showState(int type) {
        // The spinner, image and text are reset first so each branch turns on only what it needs.
        // For example, type 9 after type 1 leaves no spinner, only the default image and its text.
        // Any type other than 1, 3 or 9 hides the whole panel.
        defaultImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadingText.setText("");

        if (type == 1) {
            progressBar.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadingText.setText("数据加载中...");
        } else if (type == 3) {
            loadingView.setVisibility(View.VISIBLE);
            loadingText.setText("数据加载失败，点击加载");
        } else if (type == 9) {
            loadingView.setVisibility(View.VISIBLE);
            defaultImage.setVisibility(View.VISIBLE);
            defaultImage.setBackgroundResource(R.drawable.imgcxgdefault);
            loadingText.setText("还没有关注的主播");
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoMore(boolean type) {
        // false changes nothing; only true sets load type 9 and the flag that stops onLoadMore.
        if (type) {
            recyclerView.setLoadType(9);
            scrollListener.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void setPresenter(MyFollowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 处理房间进入
     *
     * @param uid    主播ID
     * @param rid    房间ID
     * @param status 主播状态
     */
    @Override
    public void handleRoomEnter(long uid, long rid, int status) {
        // Status 0 takes the anchor-info path instead of entering a room. Other statuses check
        // login, then network, then phone, and the room opens only when all three pass.
        // checkPhoneBound shows its own dialog when it returns true.
        if (status == 0) {
            requestAnchorInfo(uid);
        } else {
            if (!LoginChecker.isLoggedIn()) {
                showTipDialog(this, "提示", "您的账号已退出秀场登录", R.id.ll_root, 6);
            } else {
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show(R.string.NoteNetwork);
                } else if (!checkPhoneBound()) {
                    IntentNavigator.openLiveRoom(this, uid, rid);
                }
            }
        }
    }

    /**
     * 检查手机号是否绑定
     */
    public boolean checkPhoneBound() {
        String phone = AppSettings.getPhone();
        final long uid = AppSettings.getUserId();
        // Returns true after showing a tip dialog when the stored phone is the empty string or the
        // stored user id is 0 or below; false lets handleRoomEnter open the room.
        if ("".equals(phone) || uid <= 0) {
            showTipDialog(this, "提示"
                    , "您的账号已绑定到其他手机",
                    R.id.llRoot, 6);
            return true;
        }
        return false;
    }

    // 请求主播信息
    public void requestAnchorInfo(final long uid) {
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // This runs on a pool thread, so the result reaches the UI thread only through the
                // handler message.
                AtomRetBean m = RoomApi.getAnchorInfo(uid);
                // Only a non-null result with ret 27 forwards its message text; null or any other
                // ret posts the literal "failed".
                if (m != null && m.getRet() == 27) {
                    handler.obtainMessage(18042718,
                            m.getMsg()).sendToTarget();
                } else {
                    handler.obtainMessage(18042718,
                            "failed").sendToTarget();
                }
            }
        });
    }

    @Override
    public void handleMsgBean(final AtomMsgIDBean m, int msgType) {
        switch (msgType) {
            // 主播信息请求结果
            case 18042718:
                String data = m.getMsg();
                // The "failed" text from requestAnchorInfo becomes a toast saying the anchor is
                // not live; any other text is passed unchanged as the AnchorInfo extra.
                if ("failed".equals(data)) {
                    ToastUtil.show("该主播未开播");
                    return;
                }
                Intent intent = new Intent(context, CYSecurity_AnchorInfo.class);
                intent.putExtra("AnchorInfo", data);
                startActivity(intent);
                break;
            default:
                super.handleMsgBean(m, msgType);
        }
    }

	@Override
	public void initData() {
	}

	@Override
	public void refreshData() {
	}
}
