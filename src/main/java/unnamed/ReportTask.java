/*
 * Runs one data report through DataReporter's RPC service and stores the outcome in DataReporter's
 * static result, so each run replaces whatever result an earlier task left there.
 */
package unnamed;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public class ReportTask implements Runnable {
    
    public final DataReporter reporter;
    public final DataReportRequest request;
    
    public ReportTask(DataReporter reporter, DataReportRequest request) {
        this.reporter = reporter;
        this.request = request;
    }
    
    @Override
    public void run() {
        try {
            DataReporter.setResult(DataReporter.getRpcService(reporter).reportData(request));
        } catch (Throwable e) {
            // Any Throwable, including one from getRpcService, replaces the result with a new
            // failed DataReportResult whose resultCode carries the formatted error.
            DataReporter.setResult(new DataReportResult());
            DataReporter.getResult().success = false;
            DataReporter.getResult().resultCode = "static data rpc upload error, " + ErrorFormatter.format(e);
            
            new StringBuilder("rpc failed:").append(ErrorFormatter.format(e));
        }
    }
}
