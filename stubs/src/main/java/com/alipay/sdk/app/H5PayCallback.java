// Stand-in for the Alipay payment SDK: receives the result of an H5 payment taken over by the SDK.
package com.alipay.sdk.app;

import unnamed.PayResult;

public interface H5PayCallback {
    void onPayResult(PayResult result);
}
