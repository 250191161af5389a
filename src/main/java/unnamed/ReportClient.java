package unnamed;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * RPC client of the device security report.
 */
public interface ReportClient {
    DataReportResult reportData(DataReportRequest request);

    boolean logCollect(String log);
}
