// Stand-in for the Alipay security SDK (com.alipay.tscenter), which is not served: device data report reply.
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

public class DataReportResult {
    public boolean success;
    public String resultCode;
    public String apdid;
    public String token;
    public String currentTime;
    public String version;
    public String vkeySwitch;
    public String bugTrackSwitch;
    public String appListVer;
    public Map<String, String> dynamicKey;
}
