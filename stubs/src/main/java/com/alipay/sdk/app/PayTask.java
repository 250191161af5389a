// Stand-in for the Alipay payment SDK: no payment is made; every order answers unpaid
// (resultStatus 6001, cancelled by the user) unless a test sets PayTask.testResult, and no H5 pay
// URL is intercepted.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answer a test sets for the next payV2 calls (e.g. resultStatus 9000); null answers unpaid. */
    public static Map<String, String> testResult;

    /** The order string of the last payV2 call. */
    public static String lastOrderInfo;

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        if (testResult != null) {
            return new HashMap<String, String>(testResult);
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    /** Whether the URL was an Alipay H5 payment taken over by the SDK; never here. */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }

    public String getVersion() {
        return "stand-in";
    }
}
