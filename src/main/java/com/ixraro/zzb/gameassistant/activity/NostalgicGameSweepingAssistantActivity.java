/*
 * Shows a paged list of sweeping entries with pull-to-refresh and load-more. Refresh resets the
 * page counter to 1; load-more asks the presenter for the next page. The presenter answers through
 * showSweepingResults with the page number, where page 1 replaces the list and later pages append.
 * The counter is read and then incremented, so it always holds the page to request next.
 */
package com.ixraro.zzb.gameassistant.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.adapter.NostalgicGameSweepingAssistantAdapter;
import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameSweepingAssistantContract$View;
import com.ixraro.zzb.livehall.home.bean.NostalgicGameSweepingAssistantBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.PopupBuilder;
import unnamed.ResultTask;
import unnamed.ResultListener;
import unnamed.ResultListener2;
import unnamed.NostalgicSweepingPresenter;

public class NostalgicGameSweepingAssistantActivity extends BaseMvpActivity<ResultTask>
        implements NostalgicGameSweepingAssistantContract$View, ResultListener2, ResultListener {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public NostalgicGameSweepingAssistantAdapter adapter;
    /**
     * Holds the next page to request. For example, after a refresh page 1 is requested and this
     * becomes 2, and the next load-more requests 2 and leaves 3.
     */
    public int page = 1;

    @Override
    public void onResult(@NonNull PopupBuilder builder) {
        // Post-increment sends the current value and moves the counter on for the following
        // load-more.
        int currentPage = page++;
        presenter.onIndexChanged(currentPage);
    }

    @Override
    public int getLayoutId() {
        // Sets the title text as well as returning the layout.
        titleText="扫荡";
        return R.layout.activity_nostalgic_game_sweeping_assistant;
    }

    @Override
    public void onResult2(@NonNull PopupBuilder builder) {
        // A refresh restarts paging: page 1 is requested and the counter is left at 2.
        page = 1;
        int currentPage = page++;
        presenter.onIndexChanged(currentPage);
    }


    @Override
    public void initView() {
        if (titleTextView != null) {
            titleTextView.setTextColor(getResources().getColor(R.color.white));
        }
        refreshLayout=(SmartRefreshLayout)findViewById(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        recyclerView=(RecyclerView)findViewById(R.id.recycler);
        initRecycler();
    }

    @Override
    public void initData() {
        // The activity is both listeners; the casts pick which interface each registration uses.
        refreshLayout.setOnRefreshListener((ResultListener2) this);
        refreshLayout.setOnLoadMoreListener((ResultListener) this);
    }

    public final void initRecycler(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        ArrayList<NostalgicGameSweepingAssistantBean> beans = new ArrayList<>();
        // The adapter starts with an empty list and is filled by showSweepingResults.
        adapter = new NostalgicGameSweepingAssistantAdapter(beans, this,getSupportFragmentManager());
        // Inflated with no parent and added as a header row above the entries.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_sweeping_copy, null);
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running refresh or load-more animation when the screen goes away.
        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public ResultTask createPresenter() {
        // Constructing the presenter also consumes page 1, so the counter is 2 afterwards unless a
        // refresh resets it.
        return new NostalgicSweepingPresenter(page ++);
    }

    @Override
    public void showSweepingResults(List<NostalgicGameSweepingAssistantBean> list, int page) {
        // Both indicators are closed before the data is applied, whichever action started the
        // request.
        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
            refreshLayout.finishLoadMore();
        }
        // Page 1 replaces the adapter's data, for example on a refresh; any other page number
        // appends to it.
        if(page==1){
            adapter.setNewData(list);
        }else{
            adapter.addData(list);
        }

    }
}
