/*
 * Shows the user's quiz records as a paged list, with pull-to-refresh and load-more. loadReport
 * fetches one page on a pool thread and stores it in the shared quizReport field. It then posts
 * message 18051517 on success or 28 on null to the activity handler. handleMsgBean runs on that
 * handler: it dismisses the loading dialog and then calls refreshView, or undoes the page step on
 * failure. The page field is shared by the two list listeners, the fetch and the merge. Refresh
 * resets it to 1 and load-more increments it before each fetch.
 */
package com.ixraro.zzb.livehall;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import unnamed.ThreadPools;
import unnamed.TextUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zzb.common.QuizReportApi;
import com.ixraro.zzb.cxgbean.CxgConstantValue;
import com.ixraro.zzb.cxgbean.CxgQuizReport;
import com.ixraro.zzb.cxgbean.CxgQuizReportInfo;
import unnamed.QuizReportAdapter;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView.OnLoadMoreListener;
import com.ixraro.zzb.selfview.PullToRefreshListViewWithoutFeel.OnRefreshListener;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;

import java.util.ArrayList;

public class CYSecurity_QuizReport extends BaseActivity {
    private PullRefreshAndLoadMoreListView reportList;
    private RelativeLayout failView;
    private QuizReportAdapter adapter;
    /**
     * Backing list handed to the adapter once; refreshView clears and appends to it in place and
     * then notifies the adapter, so it must never be replaced by a new list.
     */
    private ArrayList<CxgQuizReport> reports;
    /**
     * Written on the pool thread in loadReport and read on the handler side; a failed fetch sets
     * it back to null, which makes onClick do nothing.
     */
    CxgQuizReportInfo quizReport;
    /**
     * One-based page number sent with each request; refreshView and the failure branch both
     * compare it with 1.
     */
    int page = 1;
    int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are filled in before super.onCreate is called, and the views are looked up
        // only afterwards in initViews.
        pageName = "竞猜记录页";
        layoutResId = R.layout.layout_quiz_report;
        titleText = "我的竞猜";
        super.onCreate(savedInstanceState);
        initViews();
        loadReport();
    }

    private void initViews() {
        failView = (RelativeLayout) findViewById(R.id.rlFail);
        reports = new ArrayList<>();
        reportList = (PullRefreshAndLoadMoreListView) findViewById(R.id.lvReport);
        adapter = new QuizReportAdapter(this, reports);
        reportList.setAdapter(adapter);
        reportList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes refreshView clear the old rows before the new first
                // page is added.
                page = 1;
                loadReport();
            }
        });
        reportList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before the fetch; if the fetch returns null, handleMsgBean steps it
                // back so the same page is asked for next time.
                page++;
                loadReport();
            }
        });
    }

    /**
     * Merges the last response into the list: page 1 replaces the rows, later pages append. A page
     * shorter than pageSize ends paging, so 7 rows with pageSize 20 sets no-more-data, while
     * exactly 20 leaves load-more enabled.
     */
    public final void refreshView() {
        if (quizReport!=null) {
            if (quizReport.getReports()!=null) {
                if (page == 1) {
                    reports.clear();
                }
                // a short page means there is nothing more to load
                if (quizReport.getReports().size() < pageSize) {
                    reportList.setNoMoreData(true);
                } else {
                    reportList.setNoMoreData(false);
                }
                reports.addAll(quizReport.getReports());
                adapter.notifyDataSetChanged();
            }
            // The unit record is passed to the adapter even when the response carries no report
            // list.
            adapter.setUnitRecord(quizReport.getUnitRecord());
        }
        reportList.onRefreshComplete();
        // The decision uses the accumulated list, so an empty later page still leaves the earlier
        // rows visible.
        if (reports.size() == 0) {
            failView.setVisibility(View.VISIBLE);
        } else {
            failView.setVisibility(View.GONE);
            reportList.setVisibility(View.VISIBLE);
        }
    }

    final void loadReport() {
        showLoadingDialog();
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The field is set before the message is posted, so the handler reads the fresh
                // value.
                quizReport = QuizReportApi.getQuizReport(page, pageSize);
                if (quizReport == null) {
                    handler.obtainMessage(28).sendToTarget();
                } else {
                    handler.obtainMessage(18051517).sendToTarget();
                }
            }
        });
    }

    @Override
    public void handleMsgBean(AtomMsgIDBean message, int what) {
        // The dialog is dismissed for every message code, including ones handed to the base class.
        dismissLoadingDialog();
        switch (what) {
            case 18051517:
                // The corner name becomes the help button text only when the response gives a
                // non-empty one.
                if (quizReport != null && TextUtil.isNotEmpty(quizReport.getNameCorner())) {
                    setHelpButtonText(quizReport.getNameCorner());
                }
                refreshView();
                break;
            case 28:
                reportList.onRefreshComplete();
                // A failure on the first page shows the fail view. On later pages the list stays
                // and the page number goes back so the same page is requested again.
                if(page == 1) {
                    failView.setVisibility(View.VISIBLE);
                } else {
                    page--;
                }
                break;
            default:
                super.handleMsgBean(message, what);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_helpbtn_new:
                // Uses the corner URL and name of the last successful response; before any success
                // the tap is ignored.
                if (quizReport!=null) {
                    StatService.onEvent(context, "xiu_jcjldj", "竞猜记录兑奖", 1);

                    CxgConstantValue.openCxgH5(context, quizReport.getUrlCorner(),quizReport.getNameCorner(),"");
                }
                break;
            default:
                super.onClick(v);
        }
    }
}
