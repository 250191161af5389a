/*
 * Shows a paged list of the live rooms the user manages, reusing a search layout with its search
 * bar hidden. onCreate reads the role and client extras, initViews binds an adapter to the shared
 * resultList, and initListeners wires pull-to-refresh, load-more and a retry tap. Each of these
 * sets pageNum and the isRefreshing/isLoadingMore flags before loadData starts a ManagedRoomTask.
 * The task's onPostExecute reads those flags to decide whether to replace or append rows and which
 * placeholder to show, then clears them. Tapping a room either opens it directly or, when its
 * start flag is 0, checks live status on a pool thread and answers through the handler into
 * handleMsgBean.
 */
package com.ixraro.zzb.livehall;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgParams;
import com.ixraro.zzb.cxgbean.CxgSearchBeen;
import com.ixraro.zzb.livehall.home.CYSecurity_AnchorInfo;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.PullToRefreshListView;

import deer.milu.freejava.bean.MNameValuePair;

import java.util.ArrayList;
import java.util.List;

import unnamed.IntentNavigator;
import unnamed.NetworkUtil;
import unnamed.RoomApi;
import unnamed.RoomListAdapter;
import unnamed.StringUtil;
import unnamed.ThreadPoolHelper;
import unnamed.ToastUtil;

public class CxgMyManagement extends BaseActivity implements RoomListAdapter.OnRoomActionListener {

    /**
     * One-based page that the next task requests; load-more advances it, refresh and retry reset
     * it to 1, and onPostExecute corrects it after an empty or failed reply.
     */
    public int pageNum = 1;
    public int pageSize = 20;
    public RoomListAdapter resultAdapter;
    public RelativeLayout editSearchLayout;
    public PullRefreshAndLoadMoreListView resultListView;
    /**
     * At most one of isRefreshing and isLoadingMore is true, because every listener clears the
     * other one. Both false marks a first or retry load, which is the only case that uses the
     * full-screen placeholder.
     */
    public boolean isRefreshing = false;
    public boolean isLoadingMore =false;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    public ArrayList<CxgSearchBeen> resultList = new ArrayList<CxgSearchBeen>();
    public View errorOrLoadingView;
    public ProgressBar loadingProgress;
    public TextView loadingTextView;
    /**
     * Set only when a first or retry load fails; it gates the retry tap on the placeholder.
     */
    public boolean isLoadFailed = false;
    public int extraId;

    public String clientType;

    public String roleName;
    public String roleAvatar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        clientType = getIntent().getStringExtra("clientType");
        roleName = getIntent().getStringExtra("RoleInfoName");
        roleAvatar = getIntent().getStringExtra("RoleInfoAvatar");

        layoutResId = R.layout.layout_cxg_search;
        titleText = "我管理的直播间";
        pageName = "我管理的直播间";
        super.onCreate(savedInstanceState);

        // initViews must run before initListeners, because the listeners attach to views it looks
        // up, and loadData comes last so the adapter exists before any rows arrive.
        initViews();
        initListeners();
        loadData();

    }

    public final void loadData(){
        new ManagedRoomTask().execute();
    }

    public final void initViews(){
        editSearchLayout = (RelativeLayout)findViewById(R.id.ll_editSearch);
        // The list and the placeholder start hidden; the first task's onPreExecute or
        // onPostExecute decides which one appears.
        editSearchLayout.setVisibility(View.GONE);

        resultListView = (PullRefreshAndLoadMoreListView)findViewById(R.id.lv_search);
        resultListView.setVisibility(View.GONE);

        errorOrLoadingView = findViewById(R.id.ic_errorOrLoading);
        loadingProgress = (ProgressBar)findViewById(R.id.pb_loading);
        loadingTextView = (TextView)findViewById(R.id.loadingText);

        errorOrLoadingView.setVisibility(View.GONE);;
        loadingTextView.setText("正在搜索");
        WindowManager wm = (WindowManager) getSystemService(BaseActivity.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        resultAdapter = new RoomListAdapter(CxgMyManagement.this,resultList,screenWidth);
        resultAdapter.setOnRoomActionListener(this);
        resultListView.setAdapter(resultAdapter);

    }


    public final void initListeners(){
        resultListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the pull animation is ended without a reload, so the old rows
                // stay as they are.
                if (!NetworkUtil.isNetworkConnected((Context) CxgMyManagement.this)) {
                    ToastUtil.show(R.string.NoteNetwork);
                    resultListView.onRefreshComplete();
                } else {
                    isRefreshing = true;
                    isLoadingMore = false;
                    pageNum = 1;
                    loadData();
                }
            }
        });
        resultListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener(){
            @Override
            public void onLoadMore() {
                if (!NetworkUtil.isNetworkConnected((Context) CxgMyManagement.this)){
                    ToastUtil.show(R.string.NoteNetwork);
                    resultListView.onLoadMoreComplete(true);
                } else if (extraId <= (pageNum * pageSize)) {
                    // extraId holds the total item count reported by the server
                    ToastUtil.show("已加载全部数据");
                    resultListView.onLoadMoreComplete(false);
                } else {
                    pageNum += 1;
                    isRefreshing = false;
                    isLoadingMore = true;
                    loadData();
                }
            }
        });

        errorOrLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkConnected((Context) CxgMyManagement.this)){
                    ToastUtil.show(R.string.NoteNetwork);
                    resultListView.onLoadMoreComplete(true);
                } else if (CxgMyManagement.this.isLoadFailed) {
                    pageNum = 1;
                    isRefreshing = false;
                    isLoadingMore = false;
                    loadData();
                }
            }
        });
    }

    public class ManagedRoomTask extends AsyncTask<Void, Void, AtomRetBean> {

        @Override
        public void onCancelled() {
            cancel(true);
            super.onCancelled();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Cleared at the start so that taps on the placeholder during this load do not start a
            // second task.
            isLoadFailed = false;
            // Refresh and load-more rely on the list's own header and footer indicators instead of
            // the placeholder.
            if (!isLoadingMore && !isRefreshing){
                errorOrLoadingView.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                loadingTextView.setText("正在加载");
            }
        }

        @Override
        public AtomRetBean doInBackground(Void... params) {
            try{
                // Runs on the background thread and reads pageNum and pageSize as they are when
                // the task starts.
                List<MNameValuePair> mNameValuePairs = CxgParams.initParam(clientType);
                mNameValuePairs.add(new MNameValuePair("pageNum",""+pageNum));
                mNameValuePairs.add(new MNameValuePair("pageSize",""+pageSize));
                return RoomApi.getManagedRooms(mNameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception becomes null, which onPostExecute handles on the same path as a
                // failed reply.
                return null;
            }
        }

        @Override
        public void onPostExecute(AtomRetBean result) {
            super.onPostExecute(result);

            // Both indicators are ended before branching, so neither keeps spinning whichever case
            // follows.
            resultListView.onRefreshComplete();
            resultListView.onLoadMoreComplete(true);
            // Only a ret of 27 takes the data path; the same value marks success in checkRoomLive.
            if (null != result && result.getRet() == 27){
                ArrayList<CxgSearchBeen> tempList = (ArrayList<CxgSearchBeen>)result.getStrewObj();
                // Refreshed on every reply that takes this path, so the load-more limit follows
                // the server's latest total.
                CxgMyManagement.this.extraId = result.getExtraid();

                if (null != tempList && tempList.size() > 0){
                    // A first load, retry or refresh replaces the rows, while load-more appends to
                    // them.
                    if (!isLoadingMore) {
                        resultList.clear();
                    }

                    resultList.addAll(tempList);
                    resultAdapter.notifyDataSetChanged();

                    if (resultListView.getVisibility() == View.GONE){
                        resultListView.setVisibility(View.VISIBLE);
                    }
                    errorOrLoadingView.setVisibility(View.GONE);
                } else {
                    // An empty page on a first load shows the message text with the spinner
                    // hidden; on refresh or load-more the rows already shown are kept.
                    if (!isLoadingMore && !isRefreshing){
                        errorOrLoadingView.setVisibility(View.VISIBLE);
                        loadingProgress.setVisibility(View.GONE);
                        loadingTextView.setText("您还未成为直播间的管理员\n请向主播申请");
                    } else {
                        errorOrLoadingView.setVisibility(View.GONE);
                        if (isRefreshing) {
                            // Restores pageNum from the rows still held. Example: 45 rows with
                            // pageSize 20 gives (45+19)/20 = 3, and 0 rows gives max(1, 0) = 1.
                            pageNum = Math.max(1, (resultList.size() + pageSize - 1) / pageSize);
                        }
                    }

                    if (StringUtil.isNotEmpty(result.getMsg())){
                        ToastUtil.show(result.getMsg());
                    }
                }

            }else {
                // Only a failed first or retry load shows the tappable retry text, and it arms
                // isLoadFailed.
                if (!isLoadingMore && !isRefreshing){
                    errorOrLoadingView.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.GONE);
                    isLoadFailed = true;
                    loadingTextView.setText("数据加载失败点击我从新加载");
                } else {
                    errorOrLoadingView.setVisibility(View.GONE);
                    if (isLoadingMore) {
                        // Undoes the increment made in onLoadMore, so the next load-more asks for
                        // the same page again (3 back to 2).
                        pageNum -= 1;
                    } else {
                        // Refresh had reset pageNum to 1; it is rebuilt from the kept rows in the
                        // same way as in the empty case.
                        pageNum = Math.max(1, (resultList.size() + pageSize - 1) / pageSize);
                    }
                }
                if (null != result && StringUtil.isNotEmpty(result.getMsg())){
                    ToastUtil.show(result.getMsg());
                }
            }

            // Clearing both flags makes the next task count as a first load unless a listener sets
            // one of them.
            isLoadingMore = false;
            isRefreshing = false;
        }
    }


    @Override
    public void onItemClick(CxgSearchBeen room) {
        enterRoom(room.getAnchorUid(), room.getCuteNumber(), room.getRoomCapacity(), room.getStartFlag());
    }

    @Override
    public void onItemEnter(CxgSearchBeen room) {
        enterRoom(room.getAnchorUid(), room.getCuteNumber(), room.getRoomCapacity(), room.getStartFlag());
    }

    /**
     * A start_flag of 0 sends the room through a live check first. Any other value opens the room
     * at once with request code 524, provided a network connection exists.
     */
    public void enterRoom(long anchorUid, long cuteNumber, int roomType, int start_flag) {
        if (start_flag == 0) {
            checkRoomLive(anchorUid);
        } else {
            if (!NetworkUtil.isNetworkConnected((Context) this)) {
                ToastUtil.show(R.string.NoteNetwork);
            } else {
                startActivityForResult(IntentNavigator.getRoomIntent(this, anchorUid, cuteNumber, roleAvatar, roleName), 524);
            }
        }
    }

    public void checkRoomLive(final long anchorUid) {
        // The blocking checkLive call runs on the pool, and its answer comes back through the
        // handler to handleMsgBean.
        ThreadPoolHelper.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                AtomRetBean retBean = RoomApi.checkLive(anchorUid);

                // 18042718 is the message id of the anchor live-status check
                if (retBean != null && retBean.getRet() == 27) {
                    handler.obtainMessage(18042718, retBean.getMsg()).sendToTarget();
                } else {
                    // "failed" is the marker handleMsgBean compares against, so a server message that
                    // is exactly "failed" also reads as not live.
                    handler.obtainMessage(18042718, "failed").sendToTarget();
                }
            }
        });
    }

    @Override
    public void handleMsgBean(AtomMsgIDBean msgBean, int messageId) {
        // Only the live-check id is handled here; every other id goes to the base class.
        if (messageId != 18042718) {
            super.handleMsgBean(msgBean, messageId);
        } else {
            String result = msgBean.getMsg();
            if ("failed".equals(result)) {
                ToastUtil.show("该主播未开播");
            } else {
                // The message text from a successful check is passed unchanged as the AnchorInfo
                // extra.
                Intent intent = new Intent(context, CYSecurity_AnchorInfo.class);
                intent.putExtra("AnchorInfo", result);
                startActivity(intent);
            }
        }
    }
}
