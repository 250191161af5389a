/*
 * Holds the ReportClient used to send the report, either built from a context by
 * ReportClientFactory or passed in. It also holds one report result shared by every instance;
 * getResult and setResult both lock the class, so a value set on a worker thread is seen by
 * readers.
 */
package unnamed;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Sends the device data report on a worker (ReportTask) and keeps the last result.
 */
public class DataReporter {
    /**
     * Static, so there is one result per process, not one per reporter; null until setResult is
     * first called.
     */
    private static DataReportResult result;
    private final ReportClient client;

    public DataReporter(Context context) {
        this.client = ReportClientFactory.create(context, "DataReporter");
    }

    public DataReporter(ReportClient client) {
        this.client = client;
    }

    public static ReportClient getRpcService(DataReporter reporter) {
        return reporter.client;
    }

    public static synchronized DataReportResult getResult() {
        return result;
    }

    public static synchronized void setResult(DataReportResult value) {
        result = value;
    }
}
