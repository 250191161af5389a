// Stand-in for the Alipay security SDK (com.alipay.tscenter), which is not served: device data report request.
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

public class DataReportRequest {
    public String os;
    public String bizType;
    public String apdidToken;
    public Map<String, String> bizData;
    public Map<String, String> deviceData;
}
