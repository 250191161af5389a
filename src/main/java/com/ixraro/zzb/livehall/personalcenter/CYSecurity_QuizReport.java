/*
 * Shows the user's quiz records as a paged pull-to-refresh list. onCreate sets the base activity's
 * category, layout and title, builds the list and requests page 1. Pull-to-refresh resets page to
 * 1, and load-more raises it; both then call fetchReports. A successful response is stored in
 * reportInfo and merged into the shared reports list by refreshView, while failures go to
 * showLoadError. The page field is shared state: refreshView clears rows only on page 1, and
 * showLoadError rolls page back on later pages.
 */
package com.ixraro.zzb.livehall.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgConstantValue;
import com.ixraro.zzb.cxgbean.CxgQuizReport;
import com.ixraro.zzb.cxgbean.CxgQuizReportInfo;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.PullToRefreshListView;

import java.util.ArrayList;

import unnamed.QuizApi;
import unnamed.QuizReportAdapter;
import unnamed.TextUtil;

/**
 * 竞猜记录界面
 */
public class CYSecurity_QuizReport extends BaseActivity {
    /**
     * 竞猜记录列表服务器返回信息
     */
    public CxgQuizReportInfo reportInfo;

    public PullRefreshAndLoadMoreListView listView;

    public QuizReportAdapter adapter;
    /**
     * 当前页码
     */
    public int page = 1;

    /**
     * 每页记录条数
     */
    public int pageSize = 20;

    /**
     * 竞猜记录集合
     */
    public ArrayList<CxgQuizReport> reports;

    public RelativeLayout failLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so they already hold these values when the base class's
        // onCreate runs.
        categaryName = "竞猜记录页";
        contentLayout = R.layout.layout_quiz_report;
        title = "我的竞猜";
        super.onCreate(savedInstanceState);

        // initViews must come first, because the response callbacks use the listView, adapter and
        // reports list it creates.
        initViews();
        fetchReports();
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        failLayout = (RelativeLayout) findViewById(R.id.rlFail);
        // The adapter holds this same list, so refreshView fills it in place and
        // notifyDataSetChanged shows the change.
        reports = new ArrayList<>();

        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lvReport);
        adapter = new QuizReportAdapter(this, reports);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                fetchReports();
            }
        });
        listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The page is raised before the request, and showLoadError lowers it again if that
                // request fails.
                page++;
                fetchReports();
            }
        });
    }

    /**
     * 获取竞猜记录
     */
    public final void fetchReports() {
        // The four callbacks take the result, an error, completion and subscription, so
        // showLoading runs when the request starts and hideLoading runs on completion. A response
        // whose isSuccess is false is handled like an error.
        QuizApi.getQuizReports(this, page, pageSize)
                .subscribe(reportInfo -> {
                    if (reportInfo.isSuccess()) {
                        hideLoading();
                        CYSecurity_QuizReport.this.reportInfo = reportInfo;
                        // The corner text changes only when the response carries a non-empty name;
                        // otherwise the earlier text stays.
                        if (TextUtil.isNotEmpty(reportInfo.getNameCorner()))
                            setRightText(CYSecurity_QuizReport.this.reportInfo.getNameCorner());//设置右上角
                        refreshView();
                    } else {
                        showLoadError();
                    }
                }, error -> showLoadError()
                , () -> hideLoading()
                , subscription -> showLoading());
    }

    public final void showLoadError() {
        hideLoading();
        listView.onRefreshComplete();
        // A failed first page shows the fail layout. A failed later page keeps the loaded rows and
        // steps the page back so the next load-more asks for it again.
        if (page == 1) {
            failLayout.setVisibility(View.VISIBLE);
        } else {
            page--;
        }
    }

    /**
     * 刷新数据
     */
    public final void refreshView() {
        if (reportInfo != null) {

            if (reportInfo.getReports() != null) {
                // Only a first-page load replaces the rows; later pages are appended.
                if (page == 1)
                    reports.clear();

                // A short page ends paging. With pageSize 20, a response of 15 rows sets
                // no-more-data, but exactly 20 leaves load-more on even if no further rows exist.
                if (reportInfo.getReports().size() < pageSize) {//数据小于一页
                    listView.setNoMoreData(true);
                } else {
                    listView.setNoMoreData(false);
                }

                reports.addAll(reportInfo.getReports());
                adapter.notifyDataSetChanged();
            }
            // The unit record is passed on even when the response has no report list.
            adapter.setUnitRecord(reportInfo.getUnitRecord());

        }

        listView.onRefreshComplete();


        // The fail layout also serves as the empty view, shown whenever no rows are held after the
        // update.
        if (reports.size() == 0) {
            failLayout.setVisibility(View.VISIBLE);
        } else {
            failLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_helpbtn_new:
                // Nothing opens until a response has arrived, since the URL and name come from
                // reportInfo.
                if (reportInfo == null) {
                    return;
                }
                // A failure in the analytics call is caught, so the page still opens.
                try {
                    StatService.onEvent(context, "xiu_jcjldj", "竞猜记录兑奖", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CxgConstantValue.openCxgH5(context, reportInfo.getUrlCorner(),
                        reportInfo.getNameCorner(), "");
                break;

            default:
                super.onClick(view);
                break;
        }
    }

}
