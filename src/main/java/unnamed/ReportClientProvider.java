/*
 * Lazily builds a single static ReportService backed by a static ReportClient, and forwards
 * reports and logs to that client. report converts the request data through ReportMapper on the
 * way in and on the way out.
 */
package unnamed;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import org.json.JSONException;

public class ReportClientProvider implements ReportService {
    public static ReportClient reporter;
    public static ReportService instance;

    public static ReportService getInstance(Context context, String productName) {
        if (context == null) {
            return null;
        }
        // Only the first call with a non-null context creates the client. Later calls return the
        // same instance whatever productName they pass. report and logCollect rely on the reporter
        // set here.
        if (instance == null) {
            reporter = ReportClientFactory.create(context, productName);
            instance = new ReportClientProvider();
        }
        return instance;
    }

    @Override
    public ReportResponse report(ReportRequestData requestData) throws InterruptedException {
        DataReportRequest request = ReportMapper.toDataReportRequest(requestData);
        return ReportMapper.toReportResponse(reporter.reportData(request));
    }

    @Override
    public boolean logCollect(String log) throws JSONException {
        return reporter.logCollect(log);
    }
}
