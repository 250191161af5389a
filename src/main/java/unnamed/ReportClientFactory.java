package unnamed;

import android.content.Context;
import android.util.Log;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Makes the report client. The security report server of the payment SDK is not part of the app,
 * so the client answers every report as failed and writes collected logs to the Android log.
 */
public class ReportClientFactory {

    public static ReportClient create(Context context, final String productName) {
        return new ReportClient() {
            @Override
            public DataReportResult reportData(DataReportRequest request) {
                DataReportResult result = new DataReportResult();
                result.success = false;
                result.resultCode = "report service not available";
                return result;
            }

            @Override
            public boolean logCollect(String log) {
                Log.i(productName == null ? "ReportClient" : productName, String.valueOf(log));
                return true;
            }
        };
    }
}
