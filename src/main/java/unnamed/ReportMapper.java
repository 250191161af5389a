/*
 * Copies fields one to one between the app's report types and the SDK's RPC models, in both
 * directions. Each method returns null for null input rather than an empty object.
 */
package unnamed;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Converts between the app's report objects and the security SDK's RPC models.
 */
public class ReportMapper {

    public static DataReportRequest toDataReportRequest(ReportRequestData data) {
        if (data == null) {
            return null;
        }
        DataReportRequest request = new DataReportRequest();
        request.os = data.os;
        request.bizType = data.bizType;
        // The app's token goes into apdidToken. On the way back, the result's token and apdid stay
        // separate fields.
        request.apdidToken = data.token;
        // The maps are assigned, not copied, so the request and the app object share the same map
        // instances.
        request.bizData = data.bizData;
        request.deviceData = data.deviceData;
        return request;
    }

    public static ReportResponse toReportResponse(DataReportResult result) {
        if (result == null) {
            return null;
        }
        ReportResponse response = new ReportResponse();
        response.success = result.success;
        response.resultCode = result.resultCode;
        response.apdid = result.apdid;
        response.token = result.token;
        response.currentTime = result.currentTime;
        return response;
    }
}
